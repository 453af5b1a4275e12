/*
 * Exercises the Weplan.Sdk entry points under Robolectric. Enabling depends on
 * ACCESS_FINE_LOCATION. Without it, enable and requestEnable start AppStartActivity from the
 * activity behind the given context, and the SDK starts only after the answer helper gives that
 * screen a permission result. With the permission already granted, the SDK starts at once. Results
 * are read from WeplanSdk.isEnabled and from the SharedPreferences in engine (client id and
 * consent flags).
 */
package com.zalrobex.utils.init;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import com.zalrobex.utils.init.android.AppStartActivity;
import com.zalrobex.utils.init.repository.config.BuildSdkConfigRepositoryKt;
import com.zalrobex.weplansdk.WeplanSdk;
import com.zalrobex.weplansdk.WeplanSdkCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeplanTest {
    private Application app;
    private Activity activity;
    private SharedPreferences engine; // the engine stand-in's state

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        engine = app.getSharedPreferences("WeplanSdkStandIn", 0);
    }

    /**
     * Builds the screen from the intent the SDK started, checks that it asks for fine location
     * first, answers with the given result, and expects the screen to finish whether the
     * permission was granted or denied.
     */
    private AppStartActivity answer(Intent intent, int result) {
        AppStartActivity screen = Robolectric.buildActivity(AppStartActivity.class, intent).setup().get();
        assertEquals(ACCESS_FINE_LOCATION, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        screen.onRequestPermissionsResult(1, new String[] {ACCESS_FINE_LOCATION}, new int[] {result});
        assertTrue(screen.isFinishing());
        return screen;
    }

    private boolean enabled() {
        return WeplanSdk.INSTANCE.isEnabled(app);
    }

    @Test
    public void enableOpensScreenWithoutLocationElseStartsWithAppCredentials() {
        // The activity is wrapped, so enable must unwrap the context to reach it; that is why the
        // screen's intent is recorded on the activity itself.
        Weplan.Sdk.enable(new ContextWrapper(activity));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppStartActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(enabled());

        // With the permission granted, enable starts the SDK at once, using the client id from the
        // app's resources, and opens no screen.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        int[] started = {0};
        WeplanSdkCallback listener = new WeplanSdkCallback() {
            @Override public void onSdkStarted() { started[0]++; }
            @Override public void onSdkFailed(String reason) { }
        };
        // Only the first enable reaches the listener; once it is removed, the second enable does
        // not, so started ends at 1.
        Weplan.Sdk.addSdkInitListener(listener);
        Weplan.Sdk.enable(activity);
        Weplan.Sdk.removeSdkInitListener(listener);
        Weplan.Sdk.enable(activity);
        assertEquals(1, started[0]);
        assertTrue(enabled());
        assertEquals("YOUR_WEPLAN_SDK_CLIENT_ID", engine.getString("clientId", null));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void enableWithGivenCredentials() {
        // The given credentials are carried through the permission screen and stored once the
        // permission is granted.
        Weplan.Sdk.enable(new ContextWrapper(activity), "id", "secret", false);
        answer(shadowOf(activity).getNextStartedActivity(), PERMISSION_GRANTED);
        assertTrue(enabled());
        assertEquals("id", engine.getString("clientId", null));

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        // A later enable with new credentials replaces the stored client id.
        Weplan.Sdk.enable(activity, "id2", "secret2", false);
        assertEquals("id2", engine.getString("clientId", null));
    }

    @Test
    public void requestEnableLogsConsentAndOpensScreenWithUserSession() {
        // requestEnable records that consent was shown before the user answers; the grant then
        // records consent as allowed and sets sdkEnabledByUser.
        Weplan.Sdk.requestEnable(new ContextWrapper(activity));
        assertTrue(engine.getBoolean("userConsentShown", false));
        assertFalse(enabled());
        answer(shadowOf(activity).getNextStartedActivity(), PERMISSION_GRANTED);
        assertTrue(enabled());
        assertTrue(engine.getBoolean("userConsentAllowed", false));
        assertTrue(app.getSharedPreferences("WeplanSDK", 0).getBoolean("sdkEnabledByUser", false));

        // After disable, with the permission now granted, requestEnable turns the SDK back on.
        Weplan.Sdk.disable(activity);
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        Weplan.Sdk.requestEnable(new ContextWrapper(activity));
        assertTrue(enabled());
    }

    @Test
    public void permissionScreenDenialAndGrant() {
        assertFalse(BuildSdkConfigRepositoryKt.hasLocationPermissionBeingDenied(app));
        // With the flag set to true, a denial is remembered, leaves the SDK off and marks it as
        // not allowed.
        answer(AppStartActivity.Companion.getIntent(activity, true), PERMISSION_DENIED);
        assertTrue(BuildSdkConfigRepositoryKt.hasLocationPermissionBeingDenied(app));
        assertFalse(enabled());
        assertFalse(engine.getBoolean("userConsentAllowed", false));
        assertFalse(BuildSdkConfigRepositoryKt.isSdkAllowed(app));

        // With the flag set to false, a grant starts the SDK with the resource credentials but
        // records no consent.
        answer(AppStartActivity.Companion.getIntent(activity, false), PERMISSION_GRANTED);
        assertTrue(enabled());
        assertEquals("YOUR_WEPLAN_SDK_CLIENT_ID", engine.getString("clientId", null));
        assertFalse(engine.getBoolean("userConsentAllowed", false));
    }

    @Test
    public void disableAndCurrentAccountAfterEnable() {
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        Weplan.Sdk.enable(activity);
        Weplan.Account account = Weplan.Sdk.getCurrentAccount(activity);
        assertTrue(account.isRegistered());
        assertTrue(account.isActive());
        int id = account.getAccountId();
        assertNotEquals(0, id);

        // Disabling makes the account inactive but keeps its id.
        Weplan.Sdk.disable(activity);
        assertFalse(enabled());
        account = Weplan.Sdk.getCurrentAccount(activity);
        assertFalse(account.isActive());
        assertEquals(id, account.getAccountId());
    }
}
