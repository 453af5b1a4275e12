package com.zalrobex.sdk.core.repository.identity.device;

import android.os.Build;

@SuppressWarnings("RedundantIfStatement")
public class OSVersionUtils {

    //android versions
    public static boolean isGreaterOrEqualThanJellyBean() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) { //greater than or equal to api 16
            return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    public static boolean isGreaterOrEqualThanJellyBeanMR1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) { //greater than or equal to api 17
            return true;
        }
        return false;
    }

    public static boolean isGreaterOrEqualThanJellyBeanMR2() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) { //greater than or equal to api 18
            return true;
        }
        return false;
    }

    /**
     * Exact match only: returns false on 19 and later as well as below 18.
     */
    public static boolean isJellyBeanMR2() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2) { //api 18
            return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    public static boolean isGreaterOrEqualThanKitkat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { //greater than or equal to api 19
            return true;
        }
        return false;
    }

    /**
     * Exact match only: returns false on Lollipop and later.
     */
    public static boolean isKitkat() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) { //api 19
            return true;
        }
        return false;
    }

    public static boolean isGreaterOrEqualThanLollipop() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { //greater than or equal to api 21
            return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    public static boolean isGreaterOrEqualThanLollipopMR1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) { //greater than or equal to api 22
            return true;
        }
        return false;
    }

    public static boolean isGreaterOrEqualThanMarshmallow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //greater than or equal to api 23
            return true;
        }
        return false;
    }

    public static boolean isGreaterOrEqualThanNougat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //greater than or equal to api 24
            return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    public static boolean isGreaterOrEqualThanNougatPlusPlus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) { //greater than or equal to api 25
            return true;
        }
        return false;
    }

    public static boolean isGreaterOrEqualThanOreo() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //greater than or equal to api 26
            return true;
        }
        return false;
    }

    public static boolean isGreaterOrEqualThanOreoMR1() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) { //greater than or equal to api 27
            return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    public static boolean isGreaterOrEqualThanPie() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { //greater than or equal to api 28
            return true;
        }
        return false;
    }

    public static boolean isGreaterOrEqualThanQ() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //greater than or equal to api 29
            return true;
        }
        return false;
    }

    public static boolean isGreaterOrEqualThanR() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { //greater than or equal to api 30
            return true;
        }
        return false;
    }

    /**
     * Also true when the build codename is "S", so a preview build counts as S even while SDK_INT
     * still reports a lower level.
     */
    public static boolean isGreaterOrEqualThanS() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S //greater than or equal to api 31
                || Build.VERSION.CODENAME.equals("S")) { //or the S codename
            return true;
        }
        return false;
    }

    /**
     * Unlike the S check there is no codename fallback, and api 32 is skipped: a 32 device is true
     * for S but false for T.
     */
    public static boolean isGreaterOrEqualThanT() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU //greater than or equal to api 33
        ) {
            return true;
        }
        return false;
    }

    @SuppressWarnings("unused")
    public static boolean isGreaterOrEqualThanU() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE //greater than or equal to api 34
        ) {
            return true;
        }
        return false;
    }

    /**
     * Returns "" for null or empty input, never null. Only the first char changes: "beta" becomes
     * "Beta", and "14" stays "14" because a digit has no upper case.
     */
    private static String capitalizeFirstLetter(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        char first = str.charAt(0);
        if (Character.isUpperCase(first)) {
            return str;
        } else {
            return Character.toUpperCase(first) + str.substring(1);
        }
    }

    /**
     * Never returns null. A null or empty RELEASE string gives "", so callers need no null check.
     */
    public static String getAndroidVersion() {
        String version = Build.VERSION.RELEASE;
        return capitalizeFirstLetter(version);
    }
}
