/*
 * Settings screen that mirrors stored session values: two switches write their flags back to
 * SessionManager, and a change-password entry appears only for a logged-in user.
 */
package com.dravanix.ntv.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dravanix.ntv.R;
import com.dravanix.ntv.fcm.NotificationUtils;
import com.dravanix.ntv.managers.Screens;
import com.dravanix.ntv.managers.SessionManager;

public class SettingsActivity extends BaseAppActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setImmersionBarTheme();

        CompoundButton switchFullscreen = findViewById(R.id.switchFullscreen);
        // The stored value is applied before the listener is attached, so this setChecked does not
        // write it back.
        switchFullscreen.setChecked(SessionManager.get().isFullscreenOn());
        switchFullscreen.setOnCheckedChangeListener((button, checked) -> SessionManager.get().setFullscreen(checked));

        CompoundButton switchNotification = findViewById(R.id.switchNotification);
        switchNotification.setChecked(SessionManager.get().isNotificationOn());
        switchNotification.setOnCheckedChangeListener((button, checked) -> {
            // The flag is saved first because NotificationUtils reads it from SessionManager when
            // it applies the on/off state.
            SessionManager.get().setOnOffNotification(checked);
            new NotificationUtils(getApplicationContext()).checkFCMTokenUpdated(mActivity);
        });

        TextView btnChangePassword = findViewById(R.id.btnChangePassword);
        // GONE rather than INVISIBLE, so a guest sees no gap where the button would be.
        btnChangePassword.setVisibility(SessionManager.get().isLoggedIn() ? View.VISIBLE : View.GONE);
        btnChangePassword.setOnClickListener(view -> Screens.showCustomScreen(mActivity, ChangePasswordActivity.class));
    }
}
