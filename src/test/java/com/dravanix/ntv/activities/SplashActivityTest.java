/*
 * Checks where SplashActivity goes once the test backend has delivered the settings: to
 * MainActivity by default, and to LoginActivity when the settings reply sets mandatory_login to 1.
 */
package com.dravanix.ntv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dravanix.ntv.Fixtures;
import com.dravanix.ntv.managers.SessionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Fixtures backend;

    @Before
    public void setUp() throws Exception {
        backend = new Fixtures();
    }

    @After
    public void tearDown() throws Exception {
        // Each test starts its own backend in setUp, so each one is shut down here.
        backend.server.shutdown();
    }

    private Intent runSplash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(Fixtures.texts(splash).contains("Version 1.0.36"));
        // Waits until the settings have arrived, then moves the main looper's clock 2 s ahead so
        // that navigation posted with a delay of up to that length runs.
        Fixtures.idleUntil(() -> SessionManager.get().getSettingModel() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void opensMainAfterTheSettings() throws Exception {
        assertEquals(MainActivity.class.getName(), runSplash().getComponent().getClassName());
    }

    @Test
    public void opensLoginWhenTheServerMakesLoginMandatory() throws Exception {
        // The edit works only if Fixtures.SETTINGS contains exactly "mandatory_login":0; otherwise
        // replace changes nothing and the splash would open MainActivity.
        backend.replies.put("/api/get_settings",
                "{\"status\":\"0\",\"data\":" + Fixtures.SETTINGS.replace("\"mandatory_login\":0", "\"mandatory_login\":1") + "}");
        assertEquals(LoginActivity.class.getName(), runSplash().getComponent().getClassName());
    }
}
