/*
 * Sign-in screen: the login button validates the username and password and posts them to the
 * server together with the fixed platform value "Android". The registration button opens
 * RegistrationActivity. On status "0", the returned user is stored in the session, the session is
 * marked logged in with notifications switched on, and MainActivity is opened through
 * Screens.showClearTopScreen. Other replies and network failures go through onFailRequest, and
 * onDestroy cancels a call that is still running.
 */
package com.dravanix.ntv.activities;

import android.content.Intent;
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

public class LoginActivity extends BaseAppActivity implements View.OnClickListener {

    private EditText txtUsername, txtPassword;
    private String strUsername, strPassword;

    private Call<CallbackUser> callbackCall = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setImmersionBarTheme();

        txtUsername = findViewById(R.id.txtUsername);
        txtPassword = findViewById(R.id.txtPassword);

        TextView btnLogin = findViewById(R.id.btnLogin);
        TextView btnRegistration = findViewById(R.id.btnRegistration);

        btnLogin.setOnClickListener(this);
        btnRegistration.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // One listener serves both buttons and picks its branch by view id; any other id does
        // nothing.
        if (view.getId() == R.id.btnLogin) {
            try {
                strUsername = txtUsername.getText().toString().trim();
                strPassword = txtPassword.getText().toString().trim();
                // The username is checked before the password, so with both fields blank only the
                // username message appears.
                if (TextUtils.isEmpty(strUsername)) {
                    DialogManager.checkEmptyFields(getString(R.string.err_username_not_found), txtUsername);
                } else if (TextUtils.isEmpty(strPassword)) {
                    DialogManager.checkEmptyFields(getString(R.string.err_password), txtPassword);
                } else {
                    callAPIRequest();
                }
            } catch (Exception e) {
                Utils.getErrors(e);
            }
        } else if (view.getId() == R.id.btnRegistration) {
            startActivity(new Intent(mActivity, RegistrationActivity.class));
        }
    }

    private void callAPIRequest() {
        showWaitDialog();
        try {
            // The last argument is the constant "Android" on every login request.
            callbackCall = RestAdapter
                    .createAPI(mActivity)
                    .login(Utils.getAPIKey(mActivity), strUsername, strPassword, "Android");

            callbackCall.enqueue(new Callback<CallbackUser>() {
                @Override
                public void onResponse(Call<CallbackUser> call, Response<CallbackUser> resp) {
                    hideWaitDialog();
                    CallbackUser callbackUser = resp.body();
                    // All three session writes happen before the next screen opens.
                    if (callbackUser != null && callbackUser.status.equals("0")) {
                        SessionManager.get().setUserModel(callbackUser.data);
                        SessionManager.get().setLogin(true);
                        SessionManager.get().setOnOffNotification(true);
                        Screens.showClearTopScreen(mActivity, MainActivity.class);
                    } else {
                        // Only a missing body falls back to the generic string; a body with an
                        // empty or null message passes that message on unchanged.
                        onFailRequest(callbackUser != null ? callbackUser.message : getString(R.string.err_failed_to_load));
                    }
                }

                @Override
                public void onFailure(Call<CallbackUser> call, Throwable t) {
                    hideWaitDialog();
                    // The failure text is logged before the cancel check, so calls cancelled by
                    // onDestroy are logged as well.
                    Utils.sout(t.getMessage());
                    // Cancellation from onDestroy also arrives here and is silenced so that no
                    // dialog opens on a closing screen.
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
            // Connectivity is checked at display time; when offline, the no-internet dialog
            // replaces the server message.
            if (Utils.isOnline(mActivity)) {
                DialogManager.showOKDialog(getString(R.string.lblLogin), message);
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
            if (callbackCall != null && callbackCall.isExecuted()) {
                callbackCall.cancel();
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }
}
