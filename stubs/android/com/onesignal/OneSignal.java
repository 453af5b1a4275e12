// Stand-in for the OneSignal push SDK (not served here): only what MainActivity and
// NotificationUtils call. No network: the device's push token is a random id made once per
// install, and it and the push subscription are kept in the app's SharedPreferences.
package com.onesignal;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class OneSignal {

    public enum LOG_LEVEL {
        NONE, VERBOSE
    }

    private static final String KEY_PUSH_TOKEN = "push_token";
    private static final String KEY_PUSH_DISABLED = "push_disabled";

    private static Context appContext;
    private static String appId;
    private static LOG_LEVEL logLevel = LOG_LEVEL.NONE;

    /**
     * The stand-in logs its own calls to logcat at VERBOSE. It shows nothing on screen, so
     * visualLevel is unused.
     */
    public static void setLogLevel(LOG_LEVEL logCatLevel, LOG_LEVEL visualLevel) {
        logLevel = logCatLevel;
    }

    /**
     * Makes the push token on the first call of an install.
     */
    public static void initWithContext(Context context) {
        appContext = context.getApplicationContext();
        SharedPreferences prefs = prefs();
        if (prefs.getString(KEY_PUSH_TOKEN, null) == null) {
            prefs.edit().putString(KEY_PUSH_TOKEN, UUID.randomUUID().toString()).apply();
        }
        log("initWithContext, push token " + getPushToken());
    }

    public static void setAppId(String newAppId) {
        appId = newAppId;
        log("setAppId " + appId);
    }

    /**
     * The device's push token, or null before initWithContext.
     */
    public static String getPushToken() {
        return appContext == null ? null : prefs().getString(KEY_PUSH_TOKEN, null);
    }

    /**
     * Ignored before initWithContext.
     */
    public static void disablePush(boolean disable) {
        if (appContext == null) {
            return;
        }
        prefs().edit().putBoolean(KEY_PUSH_DISABLED, disable).apply();
        log("disablePush " + disable);
    }

    /**
     * False before initWithContext.
     */
    public static boolean isPushDisabled() {
        return appContext != null && prefs().getBoolean(KEY_PUSH_DISABLED, false);
    }

    private static SharedPreferences prefs() {
        return appContext.getSharedPreferences("onesignal_stand_in", Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (logLevel == LOG_LEVEL.VERBOSE) {
            Log.v("OneSignal", message);
        }
    }
}
