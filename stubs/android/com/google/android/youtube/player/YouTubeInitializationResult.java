// Stand-in for the YouTube Android Player API's initialisation result (not served here): only
// the failure this stand-in can report.
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;

/**
 * Why the player could not be initialised.
 */
public enum YouTubeInitializationResult {
    /** The developer key was blank. */
    INVALID_DEVELOPER_KEY;

    /**
     * A blank key is the developer's fault, so nothing the user does can fix it.
     */
    public boolean isUserRecoverableError() {
        return false;
    }

    /**
     * A dialog naming the failure. The stand-in has no recovery step, so requestCode is unused.
     */
    public Dialog getErrorDialog(Activity activity, int requestCode) {
        return new AlertDialog.Builder(activity)
                .setMessage(name())
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
