/*
 * Checks how the SDK configuration is read from the app's resources, when canEnableSdkOnUpdate
 * allows the SDK to start, and how findActivity walks through context wrappers. The without helper
 * hides one named resource, so each rule can be tested with that entry missing.
 */
package com.zalrobex.utils.init.repository.config;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static com.zalrobex.utils.init.android.InitContextExtensionKt.canEnableSdkOnUpdate;
import static com.zalrobex.utils.init.android.InitContextExtensionKt.findActivity;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import com.zalrobex.utils.init.InitWeplanSdk;
import com.zalrobex.utils.init.domain.config.SdkConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkConfigTest {

    /** An application context whose resources lack the one named. */
    private static Context without(Context app, String missing) {
        // getIdentifier returns 0, the platform's value for a resource that does not exist, only
        // for the hidden name and passes every other name through. getApplicationContext returns
        // the wrapper, so code that switches to the application context still sees the entry as
        // missing.
        Resources r = app.getResources();
        Resources res = new Resources(r.getAssets(), r.getDisplayMetrics(), r.getConfiguration()) {
            @Override public int getIdentifier(String name, String type, String pkg) {
                return name.equals(missing) ? 0 : r.getIdentifier(name, type, pkg);
            }
        };
        return new ContextWrapper(app) {
            @Override public Resources getResources() { return res; }
            @Override public Context getApplicationContext() { return this; }
        };
    }

    @Test
    public void configDefaultsAndCanEnableSdkOnUpdate() {
        Application app = RuntimeEnvironment.getApplication();
        SdkConfig config = BuildSdkConfigRepositoryKt.getSdkConfig(app);
        assertEquals("YOUR_WEPLAN_SDK_CLIENT_SECRET", config.getClientSecret());
        assertTrue(config.startOnUpdate());
        assertTrue(config.areCredentialsValid());
        // Without WEPLAN_SDK_CLIENT_ID, the id falls back to SdkConfig.Default while the secret is
        // still read, and the credentials then count as invalid.
        SdkConfig missing = BuildSdkConfigRepositoryKt.getSdkConfig(without(app, "WEPLAN_SDK_CLIENT_ID"));
        assertEquals(SdkConfig.Default.INSTANCE.getClientId(), missing.getClientId());
        assertEquals("YOUR_WEPLAN_SDK_CLIENT_SECRET", missing.getClientSecret());
        assertFalse(missing.areCredentialsValid());

        // canEnableSdkOnUpdate needs the location permission, the start-on-update and
        // client-secret resources, and an SDK that is not yet enabled; the lines below change
        // these conditions one at a time.
        assertFalse(canEnableSdkOnUpdate(app));
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION);
        assertTrue(canEnableSdkOnUpdate(app));
        assertFalse(canEnableSdkOnUpdate(without(app, "WEPLAN_SDK_START_ON_APP_UPDATE")));
        assertFalse(canEnableSdkOnUpdate(without(app, "WEPLAN_SDK_CLIENT_SECRET")));
        InitWeplanSdk.INSTANCE.enable(app);
        assertFalse(canEnableSdkOnUpdate(app));
    }

    @Test
    public void findActivityUnwrapsOrFails() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two nested wrappers unwrap to the same activity; a bare Application has no activity
        // behind it, so findActivity throws.
        assertSame(activity, findActivity(new ContextWrapper(new ContextWrapper(activity))));
        assertThrows(IllegalStateException.class, () -> findActivity(RuntimeEnvironment.getApplication()));
    }
}
