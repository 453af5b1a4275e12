// Stand-in for a device's launcher, started by stubs/run (not a test: surefire's test run does not
// pick it up). Robolectric has created the Application named in the manifest; this starts the
// MAIN/LAUNCHER activity as a launcher would, runs the main looper past the splash delay, follows
// the activity that the splash starts and prints the screen it reached.
package com.dravanix.ntv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity splash = start(intent);
        settle(3000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = next == null ? splash : start(next);
        settle(3000);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        for (String text : Fixtures.texts(screen)) {
            System.out.println("  " + text);
        }
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Runs the main looper for the given time while the network calls answer. */
    private static void settle(long millis) throws InterruptedException {
        for (long waited = 0; waited < millis; waited += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
