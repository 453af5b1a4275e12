// Stand-in for Play Core 1.x's AppUpdateManager (not served here). There is no store: the
// answer is "no update available" unless a test set one with
// AppUpdateManagerFactory.setUpdateAvailability.
package com.google.android.play.core.appupdate;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;

import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;

public class AppUpdateManager {

    /** Action of the intent the update flow is started with. */
    public static final String ACTION_UPDATE_FLOW = "com.google.android.play.core.appupdate.STAND_IN_UPDATE_FLOW";
    /** Extra of that intent holding the requested AppUpdateType. */
    public static final String EXTRA_UPDATE_TYPE = "update_type";

    static final String KEY_AVAILABILITY = "update_availability";

    private final Context context;

    AppUpdateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("play_core_stand_in", Context.MODE_PRIVATE);
    }

    /**
     * Already complete: its success listener runs at once.
     */
    public Task<AppUpdateInfo> getAppUpdateInfo() {
        return new Task<>(new AppUpdateInfo(prefs(context).getInt(KEY_AVAILABILITY, UpdateAvailability.UPDATE_NOT_AVAILABLE)));
    }

    /**
     * Starts the update flow as an activity for result. It answers false, starting nothing, when
     * the info does not allow the type.
     */
    public boolean startUpdateFlowForResult(AppUpdateInfo appUpdateInfo, int appUpdateType, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!appUpdateInfo.isUpdateTypeAllowed(appUpdateType)) {
            return false;
        }
        try {
            activity.startActivityForResult(new Intent(ACTION_UPDATE_FLOW).putExtra(EXTRA_UPDATE_TYPE, appUpdateType), requestCode);
        } catch (ActivityNotFoundException e) {
            // Nothing handles the stand-in's intent outside tests.
            throw new IntentSender.SendIntentException(e);
        }
        return true;
    }
}
