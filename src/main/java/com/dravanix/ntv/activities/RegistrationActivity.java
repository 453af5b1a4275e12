/*
 * Sign-up screen that mirrors the login flow. The register button checks username, email (first
 * present, then well-formed through Utils.isValidateEmail) and password in that order, then posts
 * them to the server. On status "0", it stores the returned user, marks the session logged in with
 * notifications on, and opens MainActivity through Screens.showClearTopScreen, just as a
 * successful login does. The login button closes this screen. Failures go through onFailRequest,
 * and onDestroy cancels a pending call.
 */
package com.dravanix.ntv.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dravanix.ntv.R;
import com.dravanix.ntv.api.RestAdapter;
import com.dravanix.ntv.callbacks.CallbackUser;
import com.dravanix.ntv.managers.DialogManager;
import com.dravanix.ntv.managers.Screens;
import com.dravanix.ntv.managers.SessionManager;
import com.dravanix.ntv.utils.Utils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RegistrationActivity extends BaseAppActivity implements View.OnClickListener {

    private EditText txtEmail, txtUsername, txtPassword;
    private String strUsername, strPassword, strEmail;

    private Call<CallbackUser> callbackCall = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        setImmersionBarTheme();

        txtEmail = findViewById(R.id.txtEmail);
        txtUsername = findViewById(R.id.txtUsername);
        txtPassword = findViewById(R.id.txtPassword);

        TextView btnLogin = findViewById(R.id.btnLogin);
        TextView btnRegistration = findViewById(R.id.btnRegistration);

        btnLogin.setOnClickListener(this);
        btnRegistration.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Finishing returns to the screen below; LoginActivity's registration button starts this
        // activity, so no new login screen is created.
        if (view.getId() == R.id.btnLogin) {
            finish();
        } else if (view.getId() == R.id.btnRegistration) {
            try {
                strUsername = txtUsername.getText().toString().trim();
                strEmail = txtEmail.getText().toString().trim();
                strPassword = txtPassword.getText().toString().trim();
                // The checks stop at the first failure. For example, with the username filled and
                // the email blank, the email field gets the not-found message and the password is
                // never checked.
                if (TextUtils.isEmpty(strUsername)) {
                    DialogManager.checkEmptyFields(getString(R.string.err_username_not_found), txtUsername);
                } else if (TextUtils.isEmpty(strEmail)) {
                    DialogManager.checkEmptyFields(getString(R.string.err_email_not_found), txtEmail);
                } else if (!Utils.isValidateEmail(strEmail)) {
                    DialogManager.checkEmptyFields(getString(R.string.err_invalid_email), txtEmail);
                } else if (TextUtils.isEmpty(strPassword)) {
                    DialogManager.checkEmptyFields(getString(R.string.err_password), txtPassword);
                } else {
                    callAPIRequest();
                }
            } catch (Exception e) {
                Utils.getErrors(e);
            }
        }
    }

    private void callAPIRequest() {
        showWaitDialog();
        try {
            // The server call takes username, password, then email, which differs from the order
            // in which the fields are read above.
            callbackCall = RestAdapter
                    .createAPI(mActivity)
                    .register(Utils.getAPIKey(mActivity), strUsername,
                            strPassword, strEmail);

            callbackCall.enqueue(new Callback<CallbackUser>() {
                @Override
                public void onResponse(Call<CallbackUser> call, Response<CallbackUser> resp) {
                    hideWaitDialog();
                    CallbackUser callbackUser = resp.body();
                    // The success path matches LoginActivity: user model, logged-in flag and
                    // notification flag are all written before navigation.
                    if (callbackUser != null && callbackUser.status.equals("0")) {
                        SessionManager.get().setUserModel(callbackUser.data);
                        SessionManager.get().setLogin(true);
                        SessionManager.get().setOnOffNotification(true);
                        Screens.showClearTopScreen(mActivity, MainActivity.class);
                    } else {
                        // Only a missing body falls back to the generic string; a present body
                        // passes its message on even when it is empty.
                        onFailRequest(callbackUser != null ? callbackUser.message : getString(R.string.err_failed_to_load));
                    }
                }

                @Override
                public void onFailure(Call<CallbackUser> call, Throwable t) {
                    hideWaitDialog();
                    // The failure text is logged before the cancel check, so cancelled calls are
                    // logged too.
                    Utils.sout(t.getMessage());
                    // A cancel from onDestroy arrives here and is kept from opening a dialog.
                    if (!call.isCanceled()) {
                        onFailRequest(getString(R.string.lblFailed));
                    }
                }
            });
        } catch (Exception e) {
            hideWaitDialog();
            Utils.getErrors(e);
        }
    }

    private void onFailRequest(String message) {
        try {
            if (Utils.isOnline(mActivity)) {
                // Failure dialogs on this screen use the register button's label as their title.
                DialogManager.showOKDialog(getString(R.string.btnRegister), message);
            } else {
                DialogManager.showNoInternetDialog();
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // An enqueued call reports isExecuted as true, and cancelling it ends in onFailure
            // with isCanceled set.
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }
}
