/*
 * Drives the registration, login and password-change screens against a backend that runs as a
 * separate Java process, whose state all tests in the class share. Each test makes a fresh user
 * name from System.nanoTime, registering it through the API first when the test starts from login.
 * Replies arrive off the main thread, so the tests wait with Fixtures.idleUntil. Results are read
 * from the session singleton, the activity that was started, field errors or the texts on screen.
 */
package com.dravanix.ntv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.dravanix.ntv.Fixtures;
import com.dravanix.ntv.R;
import com.dravanix.ntv.api.RestAdapter;
import com.dravanix.ntv.managers.SessionManager;
import com.dravanix.ntv.utils.Utils;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * The account screens against the backend stand-in (stubs/server), started once for the class.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static Process server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs the server's single source file with the same JVM as the tests and merges its error
        // output into the stream read below.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/BackendServer.java")
                .redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
        // Blocks until the server prints a line containing listening, so no test runs before the
        // server is ready; if its output ends first, readLine gives null and the setup throws.
        for (String line = output.readLine(); !line.contains("listening"); line = output.readLine()) {
        }
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Registers synchronously through the API with password secret1 and an email built from the
     * name; the reply is not checked, so a later login in the test is what shows the registration
     * worked.
     */
    private static String newUser() throws Exception {
        String user = "user" + System.nanoTime();
        Context context = RuntimeEnvironment.getApplication();
        RestAdapter.createAPI(context).register(Utils.getAPIKey(context), user, "secret1", user + "@mail.test").execute();
        return user;
    }

    private static void type(Activity activity, int field, String text) {
        ((EditText) activity.findViewById(field)).setText(text);
    }

    /**
     * Takes the next intent the activity started from Robolectric's queue; with none, the call
     * throws.
     */
    private static String opened(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void registrationLogsTheNewUserIn() throws Exception {
        String user = "user" + System.nanoTime();
        RegistrationActivity screen = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(screen, R.id.txtUsername, user);
        type(screen, R.id.txtEmail, user + "@mail.test");
        type(screen, R.id.txtPassword, "secret1");
        screen.findViewById(R.id.btnRegistration).performClick();
        // The screen finishes only after the server replies, so the test polls instead of idling
        // once.
        Fixtures.idleUntil(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), opened(screen));
        assertEquals(user, SessionManager.get().getUserModel().getUsername());
        assertTrue(SessionManager.get().isLoggedIn());
    }

    @Test
    public void loginStoresTheUserAndOpensMain() throws Exception {
        String user = newUser();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.txtUsername, user);
        type(screen, R.id.txtPassword, "secret1");
        screen.findViewById(R.id.btnLogin).performClick();
        Fixtures.idleUntil(screen::isFinishing);
        assertEquals(MainActivity.class.getName(), opened(screen));
        // The email was never typed on this screen, so it must come from the login reply.
        assertEquals(user + "@mail.test", SessionManager.get().getUserModel().getEmail());
    }

    @Test
    public void changeOfPasswordIsStoredOnTheServer() throws Exception {
        String user = newUser();
        Context context = RuntimeEnvironment.getApplication();
        // The screen reads the session's user when it is built, so a logged-in user model is set
        // first through the API.
        SessionManager.get().setUserModel(RestAdapter.createAPI(context)
                .login(Utils.getAPIKey(context), user, "secret1", "Android").execute().body().data);
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Checked without waiting, so the handle must be shown while the screen is set up.
        assertTrue(Fixtures.texts(screen).contains("@" + user));
        type(screen, R.id.txtOldPassword, "secret1");
        type(screen, R.id.txtNewPassword, "secret2");
        type(screen, R.id.txtConfirmPassword, "secret2");
        screen.findViewById(R.id.btnUpdate).performClick();
        // Waits for the dialog's OK button, which appears only after the server answers.
        Fixtures.click(screen, "OK");
        assertTrue(screen.isFinishing());
        // Logging in with the new password gives status 0 only if the server stored it.
        assertEquals("0", RestAdapter.createAPI(context)
                .login(Utils.getAPIKey(context), user, "secret2", "Android").execute().body().status);
    }

    /**
     * The errors are read right after each click with no waiting, so these checks must run on the
     * main thread during the click.
     */
    @Test
    public void fieldChecksReportOnTheirField() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.txtUsername, "   ");
        login.findViewById(R.id.btnLogin).performClick();
        assertEquals(login.getString(R.string.err_username_not_found), ((EditText) login.findViewById(R.id.txtUsername)).getError());

        RegistrationActivity register = Robolectric.buildActivity(RegistrationActivity.class).setup().get();
        type(register, R.id.txtUsername, "someone");
        type(register, R.id.txtEmail, "not-an-email");
        type(register, R.id.txtPassword, "secret1");
        register.findViewById(R.id.btnRegistration).performClick();
        assertEquals(register.getString(R.string.err_invalid_email), ((EditText) register.findViewById(R.id.txtEmail)).getError());

        // A blank user is enough for the screen to build; the new and confirm passwords differ, so
        // only the confirm field gets the error.
        SessionManager.get().setUserModel(new com.dravanix.ntv.models.User());
        ChangePasswordActivity change = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(change, R.id.txtOldPassword, "a");
        type(change, R.id.txtNewPassword, "b");
        type(change, R.id.txtConfirmPassword, "c");
        change.findViewById(R.id.btnUpdate).performClick();
        assertEquals(change.getString(R.string.err_both_password), ((EditText) change.findViewById(R.id.txtConfirmPassword)).getError());
        assertNull(((EditText) change.findViewById(R.id.txtNewPassword)).getError());
    }

    @Test
    public void failedRepliesShowTheServerMessageOrNoInternet() throws Exception {
        String user = newUser();
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(screen, R.id.txtUsername, user);
        type(screen, R.id.txtPassword, "wrong");
        screen.findViewById(R.id.btnLogin).performClick();
        Fixtures.idleUntil(() -> Fixtures.texts(screen).contains("Wrong password"));
        assertFalse(SessionManager.get().isLoggedIn());

        // The network is removed right after the second click, and the screen must show the
        // no-internet text and stay open.
        screen.findViewById(R.id.btnLogin).performClick();
        ConnectivityManager manager = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Fixtures.idleUntil(() -> Fixtures.texts(screen).contains(screen.getString(R.string.no_internet_text)));
        assertFalse(screen.isFinishing());
    }
}
