package com.zalrobex.utils.init;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.zalrobex.utils.init.android.AppStartActivity;
import com.zalrobex.utils.init.android.InitContextExtensionKt;
import com.zalrobex.weplansdk.WeplanSdkCallback;

/**
 * Static facade: every call delegates to InitWeplanSdk.INSTANCE, and none keeps state here.
 */
public class Weplan {

    public interface Account {
        int getAccountId();
        Boolean isActive();
        Boolean isRegistered();

    }

    public static class Sdk {

        /**
         * Enables WeplanSdk, displaying asociated [Activity]
         *
         * @param context The context
         */
        public static void enable(Context context) {
            // If findActivity throws IllegalStateException, the failure is only logged. The caller
            // gets no signal that the SDK stayed disabled.
            try {
                enable(InitContextExtensionKt.findActivity(context));
            } catch (IllegalStateException e) {
                Log.e("WeplanSdk", "Sdk couldn't be enabled", e);
            }
        }

        /**
         * Enables WeplanSdk, displaying asociated [Activity]
         *
         * @param context The context
         */
        public static void requestEnable(Context context) {
            // Unlike enable(Context), any other exception is also caught and logged here, so this
            // method never throws.
            try {
                Activity activity = InitContextExtensionKt.findActivity(context);
                if (!InitWeplanSdk.INSTANCE.isLocationPermissionEnabled(activity)) {
                    // Logs that consent was shown before opening the permission screen. The screen
                    // is opened with userSession true, where enable() passes false.
                    InitWeplanSdk.INSTANCE.logUserConsentShow(context);
                    openPermissionActivity(activity, true);
                    return;
                }

                InitWeplanSdk.INSTANCE.enable(activity);
            } catch (IllegalStateException e) {
                Log.e("WeplanSdk", "Sdk couldn't be enabled", e);
            } catch (Exception e) {
                Log.e("WeplanSdk", "Error while requesting sdk enable", e);
            }
        }
        /**
         * Enables WeplanSdk, displaying asociated [Activity]
         *
         * @param activity The current [Activity] in the screen
         */
        public static void enable(Activity activity) {
            // Without location permission this opens AppStartActivity and returns. The SDK is not
            // enabled by this call.
            if (!InitWeplanSdk.INSTANCE.isLocationPermissionEnabled(activity)) {
                openPermissionActivity(activity, false);
                return;
            }

            InitWeplanSdk.INSTANCE.enable(activity);
        }


        /**
         * Enables WeplanSdk, displaying asociated [Activity]
         *
         * @param context The context
         */
        public static void enable(Context context, String clientId, String clientSecret, Boolean locationlessInit ) {
            try {
                // Only IllegalStateException is caught. A null locationlessInit fails with an
                // uncaught NullPointerException on unboxing.
                enable(InitContextExtensionKt.findActivity(context), clientId, clientSecret, locationlessInit);
            } catch (IllegalStateException e) {
                Log.e("WeplanSdk", "Sdk couldn't be enabled", e);
            }
        }

        /**
         * Enables WeplanSdk, displaying asociated [Activity]
         *
         * @param activity The current [Activity] in the screen
         * @param clientId The Weplan clientId
         * @param clientSecret The Weplan clientSecret
         * @param locationlessInit locationless init flag
         */
        public static void enable(Activity activity, String clientId, String clientSecret, Boolean locationlessInit ) {
            // Credentials are forwarded to the permission screen. locationlessInit must be
            // non-null, because it is unboxed into that method's boolean parameter.
            if (!InitWeplanSdk.INSTANCE.isLocationPermissionEnabled(activity)) {
                openPermissionActivity(activity, clientId, clientSecret, locationlessInit, false);
                return;
            }

            InitWeplanSdk.INSTANCE.enable(activity, clientId, clientSecret, locationlessInit);
        }

        /**
         * disable WeplanSdk
         *
         * @param context The context
         */
        public static void disable(Context context) {
            InitWeplanSdk.INSTANCE.disable(context);
        }

        /**
         * Register a WeplanSdkCallback
         *
         * @param weplanSdkCallback The callback to be invoked
         */
        public static void addSdkInitListener(WeplanSdkCallback weplanSdkCallback) {
            InitWeplanSdk.INSTANCE.addSdkInitListener(weplanSdkCallback);
        }

        /**
         * Remove a WeplanSdkCallback
         *
         * @param weplanSdkCallback The callback to be removed
         */
        public static void removeSdkInitListener(WeplanSdkCallback weplanSdkCallback) {
            InitWeplanSdk.INSTANCE.removeSdkInitListener(weplanSdkCallback);
        }

        public static Account getCurrentAccount(Context context) {
            return InitWeplanSdk.INSTANCE.getCurrentAccount(context);
        }

        /**
         * userSession is true only when reached from requestEnable.
         */
        private static void openPermissionActivity(Activity activity, boolean userSession) {
            activity.startActivity(AppStartActivity.Companion.getIntent(activity, userSession));
        }

        private static void openPermissionActivity(Activity activity, String clientId, String clientSecret, boolean locationlessInit, boolean userSession) {
            activity.startActivity(AppStartActivity.Companion.getIntent(activity, clientId, clientSecret, locationlessInit, userSession));
        }
    }
}
