package com.zalrobex.sdk.init;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "weplanCorePro";
  public static final int VERSION_CODE = 351;
  public static final String VERSION_NAME = "3.5.13";
  // Field from product flavor: weplanCorePro
  public static final String FLAVOR_flavor = "pro";
  // Field from product flavor: weplanCorePro
  public static final String FLAVOR_mode = "core";
  // Field from product flavor: weplanCorePro
  public static final String FLAVOR_project = "weplan";
  // Field from the variant
  public static final String LIBRARY_PACKAGE_NAME = "com.zalrobex.sdk.init";
}
