/*
 * Static helpers for DialogX message dialogs and inline field errors; the variants without an
 * activity rely on DialogX.init having run in App.
 */
package com.dravanix.ntv.managers;

import android.app.Activity;
import android.widget.EditText;

import com.dravanix.ntv.R;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.kongzue.dialogx.interfaces.BaseDialog;

public class DialogManager {

    /**
     * Marks the field with the message and moves focus to it, so the user lands on the field to
     * fill.
     */
    public static void checkEmptyFields(String message, EditText field) {
        field.setError(message);
        field.requestFocus();
    }

    public static void showOKDialog(String title, String message) {
        // Takes the OK label from DialogX's application context, so this variant needs no
        // activity.
        MessageDialog.show(title, message, BaseDialog.getApplicationContext().getString(R.string.lblOK));
    }

    /**
     * OK closes the activity when done is true, i.e. when the change was made.
     */
    public static void showOKDialog(Activity activity, String title, String message, boolean done) {
        MessageDialog.show(title, message, activity.getString(R.string.lblOK))
                .setOkButtonClickListener((dialog, view) -> {
                    if (done) {
                        activity.finish();
                    }
                    // Returns false in both cases; done only decides whether the activity
                    // finishes.
                    return false;
                });
    }

    public static void showNoInternetDialog() {
        MessageDialog.show(R.string.lblNoInternet, R.string.no_internet_text, R.string.lblOK);
    }
}
