// Stand-in for Play Core 1.x's AppUpdateManagerFactory (not served here), plus one setter for
// tests.
package com.google.android.play.core.appupdate;

import android.content.Context;

public final class AppUpdateManagerFactory {

    private AppUpdateManagerFactory() {
    }

    public static AppUpdateManager create(Context context) {
        return new AppUpdateManager(context);
    }

    /**
     * For tests: makes every manager of this install answer with the given
     * {@link com.google.android.play.core.install.model.UpdateAvailability} value. It is kept in
     * the app's SharedPreferences, so it lasts until the app's data is cleared (a new test starts
     * without it). Until it is called the answer is UPDATE_NOT_AVAILABLE.
     */
    public static void setUpdateAvailability(Context context, int updateAvailability) {
        AppUpdateManager.prefs(context).edit()
                .putInt(AppUpdateManager.KEY_AVAILABILITY, updateAvailability)
                .apply();
    }
}
