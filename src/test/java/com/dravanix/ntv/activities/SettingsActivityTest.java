/*
 * Drives the settings screen end to end under Robolectric: from MainActivity's toolbar to
 * SettingsActivity, what the notification and fullscreen switches do to OneSignal and to a newly
 * built MainActivity, and the change-password button, which leads somewhere only once
 * SessionManager holds a login. The second test checks that NotificationUtils copies OneSignal's
 * push token into SessionManager and applies the session's notification flag to OneSignal's push
 * switch.
 */
package com.dravanix.ntv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.dravanix.ntv.Fixtures;
import com.dravanix.ntv.R;
import com.dravanix.ntv.fcm.NotificationUtils;
import com.dravanix.ntv.managers.SessionManager;
import com.dravanix.ntv.models.User;
import com.onesignal.OneSignal;
import com.zalrobex.utils.init.android.AppStartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Test
    public void switchesDriveMainAndPushAndChangePasswordNeedsALogin() throws Exception {
        Fixtures backend = new Fixtures();
        backend.replies.put("/api/get_single_channel", Fixtures.channel("Streaming", ""));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity pops intents in the order they were started, so the
        // AppStartActivity started at launch must be taken off here before the settings intent can
        // be checked.
        assertEquals(AppStartActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.setting, 0);
        assertEquals(SettingsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.imgChannel).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Nobody is logged in yet, so the change-password button stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.btnChangePassword).getVisibility());
        settings.findViewById(R.id.switchNotification).performClick();
        // OneSignal's flag reads false until initWithContext has run, so this relies on that call
        // having happened earlier in this test.
        assertTrue(OneSignal.isPushDisabled());
        settings.findViewById(R.id.switchFullscreen).performClick();

        MainActivity fullscreen = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The fullscreen choice is only seen through a new MainActivity; idleUntil keeps running
        // until that activity's app bar is hidden.
        Fixtures.idleUntil(() -> fullscreen.findViewById(R.id.appbar).getVisibility() == View.GONE);
        backend.server.shutdown();

        // Marks the session as logged in with an empty User, so the button now opens
        // ChangePasswordActivity.
        SessionManager.get().setUserModel(new User());
        SessionManager.get().setLogin(true);
        SettingsActivity loggedIn = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        loggedIn.findViewById(R.id.btnChangePassword).performClick();
        assertEquals(ChangePasswordActivity.class.getName(), shadowOf(loggedIn).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationUtilsKeepsAChangedTokenAndAppliesTheFlag() {
        NotificationUtils utils = new NotificationUtils(RuntimeEnvironment.getApplication());
        // Even with a null argument, the token is taken from OneSignal; the assertion below
        // expects that same token saved in SessionManager.
        utils.checkFCMTokenUpdated(null);
        String token = OneSignal.getPushToken();
        assertTrue(token != null && token.equals(SessionManager.get().getPushToken()));
        assertFalse(OneSignal.isPushDisabled());
        // Switching the session's notification setting off and checking again must turn
        // OneSignal's push off.
        SessionManager.get().setOnOffNotification(false);
        utils.checkFCMTokenUpdated(null);
        assertTrue(OneSignal.isPushDisabled());
    }
}
