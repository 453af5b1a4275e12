/*
 * Two ways to open an activity: one keeps the back stack, and the other replaces the whole task.
 */
package com.dravanix.ntv.managers;

import android.app.Activity;
import android.content.Intent;

public class Screens {

    public static void showClearTopScreen(Activity activity, Class<?> screen) {
        Intent intent = new Intent(activity, screen);
        // CLEAR_TASK together with NEW_TASK empties the task first, so Back cannot return to
        // earlier screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static void showCustomScreen(Activity activity, Class<?> screen) {
        activity.startActivity(new Intent(activity, screen));
    }
}
