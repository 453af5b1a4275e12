/*
 * Lets the signed-in user change their password. The screen shows the session user's email and
 * username, checks the three typed fields in a fixed order, and then sends username, email, old
 * and new password to the server. A reply with status "0" replaces the stored user model and shows
 * a success dialog. Any other reply, or a transport failure, shows an error dialog instead. The
 * pending call is kept in a field so that onDestroy can cancel it.
 */
package com.dravanix.ntv.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.dravanix.ntv.R;
import com.dravanix.ntv.api.RestAdapter;
import com.dravanix.ntv.callbacks.CallbackUser;
import com.dravanix.ntv.managers.DialogManager;
import com.dravanix.ntv.managers.SessionManager;
import com.dravanix.ntv.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordActivity extends BaseAppActivity {

    /**
     * The click listener fills the three password strings before it calls callAPIRequest, which
     * reads them; username and email are set once in onCreate.
     */
    private String strUsername, strEmail, strOldPassword, strNewPassword, strConfirmPassword;
    private EditText txtOldPassword, txtNewPassword, txtConfirmPassword;

    private Call<CallbackUser> callbackCall = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setImmersionBarTheme();

        txtOldPassword = findViewById(R.id.txtOldPassword);
        txtNewPassword = findViewById(R.id.txtNewPassword);
        txtConfirmPassword = findViewById(R.id.txtConfirmPassword);

        // Username and email are read from the session only here, so the user model stored on
        // success is not read back into these fields.
        strUsername = SessionManager.get().getUserModel().getUsername();
        strEmail = SessionManager.get().getUserModel().getEmail();

        TextView lblEmail = findViewById(R.id.lblEmail);
        TextView lblUsername = findViewById(R.id.lblUsername);
        lblEmail.setText(SessionManager.get().getUserModel().getEmail());
        // The username is shown with a leading "@", so "sam" is displayed as "@sam".
        lblUsername.setText("@" + SessionManager.get().getUserModel().getUsername());

        TextView btnUpdate = findViewById(R.id.btnUpdate);
        btnUpdate.setOnClickListener(view -> {
            try {
                // The values are trimmed, so spaces around a password are dropped and a field of
                // only spaces counts as empty.
                strOldPassword = txtOldPassword.getText().toString().trim();
                strNewPassword = txtNewPassword.getText().toString().trim();
                strConfirmPassword = txtConfirmPassword.getText().toString().trim();
                // The checks stop at the first failure, so each tap shows at most one message. The
                // match test runs only after all three fields are filled: old "a", new "b1",
                // confirm "b2" fails on the last check and focuses the confirm field.
                if (TextUtils.isEmpty(strOldPassword)) {
                    DialogManager.checkEmptyFields(getString(R.string.err_old_password), txtOldPassword);
                } else if (TextUtils.isEmpty(strNewPassword)) {
                    DialogManager.checkEmptyFields(getString(R.string.err_new_password), txtNewPassword);
                } else if (TextUtils.isEmpty(strConfirmPassword)) {
                    DialogManager.checkEmptyFields(getString(R.string.err_confirm_password), txtConfirmPassword);
                } else if (!strNewPassword.equals(strConfirmPassword)) {
                    DialogManager.checkEmptyFields(getString(R.string.err_both_password), txtConfirmPassword);
                } else {
                    // This is reached only when all fields are filled and the new password equals
                    // the confirmation; nothing compares the new password with the old one.
                    callAPIRequest();
                }
            } catch (Exception e) {
                Utils.getErrors(e);
            }
        });
    }

    private void callAPIRequest() {
        // Each exit path hides this dialog again: onResponse, onFailure and the catch block.
        showWaitDialog();
        try {
            // Every valid tap replaces this field, so onDestroy cancels only the most recent call.
            callbackCall = RestAdapter
                    .createAPI(mActivity)
                    .changePassword(Utils.getAPIKey(mActivity), strUsername, strEmail, strOldPassword, strNewPassword);

            callbackCall.enqueue(new Callback<CallbackUser>() {
                @Override
                public void onResponse(Call<CallbackUser> call, Response<CallbackUser> resp) {
                    hideWaitDialog();
                    CallbackUser callbackUser = resp.body();
                    if (callbackUser != null && callbackUser.status.equals("0")) {
                        SessionManager.get().setUserModel(callbackUser.data);
                        // On success the server message is shown, or the success string when it is
                        // empty.
                        onRequestMessage(!Utils.isEmpty(callbackUser.message) ?
                                callbackUser.message : getString(R.string.msg_password_changed), true);
                    } else {
                        // A missing body, which Retrofit returns for a non-2xx response, or an
                        // empty server message falls back to the generic failure string.
                        onRequestMessage(callbackUser != null && !Utils.isEmpty(callbackUser.message) ?
                                callbackUser.message : getString(R.string.err_failed_to_load), false);
                    }
                }

                @Override
                public void onFailure(Call<CallbackUser> call, Throwable t) {
                    hideWaitDialog();
                    // A call cancelled in onDestroy also ends here; skipping the dialog keeps it
                    // from opening on a screen that is closing.
                    if (!call.isCanceled()) {
                        onRequestMessage(getString(R.string.lblFailed), false);
                    }
                }
            });
        } catch (Exception e) {
            hideWaitDialog();
            Utils.getErrors(e);
        }
    }

    /**
     * Connectivity is checked when the message is about to show, not before the request. When
     * offline, the no-internet dialog replaces whatever message was passed in, even a success
     * message.
     */
    private void onRequestMessage(String message, boolean status) {
        try {
            if (Utils.isOnline(mActivity)) {
                DialogManager.showOKDialog(mActivity, getString(R.string.lblChangePassword), message, status);
            } else {
                DialogManager.showNoInternetDialog();
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }
}
