/*
 * Runs MainActivity under Robolectric against a new Fixtures server for each test, which is shut
 * down afterwards so the next test can take the same port. The open helper sets the channel reply,
 * builds the activity through a controller kept for rotate, and waits for the channel name. Each
 * test then drives one feature: playback by channel type, link switching, view counting, update
 * prompts, back handling, failure views with retry, player controls or ads. Requests are checked
 * through Fixtures.next, and results through view state, toasts and dialogs.
 */
package com.dravanix.ntv.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.dravanix.ntv.Fixtures;
import com.dravanix.ntv.R;
import com.dravanix.ntv.managers.SessionManager;
import com.dravanix.ntv.models.Setting;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Link one is a video and link two a playlist, by channel_type_1 and channel_type_2, matching
     * the texts the YouTube test expects.
     */
    private static final String YOUTUBE = Fixtures.channel("YouTube", ",\"channel_video_id\":\"vid123\","
            + "\"channel_video_id_two\":\"list456\",\"channel_type_1\":\"video\",\"channel_type_2\":\"list\"");

    private Fixtures backend;
    /**
     * Set by open, so rotate acts on the activity opened last.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() throws Exception {
        backend = new Fixtures();
        // Default count reply; the tests that check the shown count replace it.
        backend.replies.put("/api/insert_link_count", "{\"status\":\"0\",\"data\":{\"total_count\":7}}");
        // The session holds a settings model from the start, parsed from the same JSON the server
        // serves.
        SessionManager.get().setSettingModel(new Gson().fromJson(Fixtures.SETTINGS, Setting.class));
    }

    @After
    public void tearDown() throws Exception {
        backend.server.shutdown();
    }

    /**
     * Waits until the channel name appears; every reply built by Fixtures.channel carries Local
     * News 24.
     */
    private MainActivity open(String channels) throws Exception {
        backend.replies.put("/api/get_single_channel", channels);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Fixtures.idleUntil(() -> "Local News 24".contentEquals(((TextView) main.findViewById(R.id.txtChannelName)).getText()));
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The spinner lists its links in an alert dialog; index 0 is link one and 1 is link two.
     */
    private static void chooseLink(MainActivity main, int index) {
        main.findViewById(R.id.nice_spinner).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
    }

    /**
     * Copies the current configuration so that only the orientation differs, then hands it to the
     * controller.
     */
    private static void rotate(ActivityController<MainActivity> controller, int orientation) {
        Configuration config = new Configuration(controller.get().getResources().getConfiguration());
        config.orientation = orientation;
        controller.configurationChange(config);
    }

    @Test
    public void streamingPlaysTheChosenLinkWithTheChannelsUserAgentAndCountsTheView() throws Exception {
        // 121 differs from the channel's total of 120, which proves the shown count comes from
        // this reply.
        backend.replies.put("/api/insert_link_count", "{\"status\":\"0\",\"data\":{\"total_count\":121}}");
        MainActivity main = open(Fixtures.channel("Streaming", ",\"channel_user_agent\":\"NtvAgent/1\""));
        // The stream request must be taken before the count request, since next drops the requests
        // it passes.
        assertEquals("NtvAgent/1", backend.next("/stream/one.m3u8").getHeader("User-Agent"));
        // The form body tells which link was counted and for which channel type.
        assertTrue(backend.next("/api/insert_link_count").getBody().readUtf8().contains("link_one=1&link_two=0&channel_type=Streaming"));
        Fixtures.idleUntil(() -> text(main, R.id.txtChannelCount).equals("121"));

        backend.replies.put("/api/insert_link_count", "{\"status\":\"0\",\"data\":{\"total_count\":122}}");
        // A one-element array lets the anonymous listener set a flag that the polling lambda
        // reads.
        boolean[] released = {false};
        ((ExoPlayer) ((StyledPlayerView) main.findViewById(R.id.exoPlayerView)).getPlayer()).addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlayerReleased(EventTime eventTime) {
                released[0] = true;
            }
        });
        chooseLink(main, 1);
        // The test waits for the first player to be released before taking the request for link
        // two.
        Fixtures.idleUntil(() -> released[0]);
        assertEquals("NtvAgent/1", backend.next("/stream/two.m3u8").getHeader("User-Agent"));
        assertTrue(backend.next("/api/insert_link_count").getBody().readUtf8().contains("link_one=0&link_two=1"));
        Fixtures.idleUntil(() -> text(main, R.id.txtChannelCount).equals("122"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.exoPlayerView).getVisibility());
    }

    @Test
    public void youTubeLoadsAVideoOrAPlaylistByType() throws Exception {
        MainActivity main = open(YOUTUBE);
        // The fragment's view is read as a TextView whose text names what was loaded.
        TextView player = (TextView) main.getSupportFragmentManager().findFragmentById(R.id.youtube_fragment).getView();
        assertEquals("video: vid123", player.getText().toString());
        chooseLink(main, 1);
        // Read with no waiting after the choice, so the switch must happen during the click.
        assertEquals("playlist: list456", player.getText().toString());
    }

    @Test
    public void otherTypesOpenTheLinkInTheWebView() throws Exception {
        MainActivity main = open(Fixtures.channel("Web", ""));
        // A Web channel loads link one's URL in the WebView and hides the player.
        assertEquals("http://localhost:8089/stream/one.m3u8", shadowOf((android.webkit.WebView) main.findViewById(R.id.embeddedWebView)).getLastLoadedUrl());
        assertEquals(View.GONE, main.findViewById(R.id.exoPlayerView).getVisibility());
    }

    @Test
    public void forceUpdateShowsOnlyForANewerVersionAndDeclineClosesWhenForced() throws Exception {
        // Only the version code changes here, to 36, and no update message may appear.
        backend.replies.put("/api/get_settings", "{\"status\":\"0\",\"data\":" + Fixtures.SETTINGS.replace("30", "36") + "}");
        MainActivity current = open(YOUTUBE);
        assertFalse(Fixtures.texts(current).contains("New version"));

        backend.replies.put("/api/get_settings", "{\"status\":\"0\",\"data\":"
                + Fixtures.SETTINGS.replace("30", "37").replace("\"force_update\":0", "\"force_update\":1") + "}");
        MainActivity older = open(YOUTUBE);
        Fixtures.click(older, "Later");
        assertTrue(older.isFinishing());
    }

    @Test
    public void inAppUpdateStartsWhenOfferedAndToastsItsResult() throws Exception {
        AppUpdateManagerFactory.setUpdateAvailability(RuntimeEnvironment.getApplication(), UpdateAvailability.UPDATE_AVAILABLE);
        MainActivity main = open(YOUTUBE);
        ShadowActivity.IntentForResult started;
        // Started activities are skipped until the one with request code 124; if none is found,
        // the loop fails with an exception.
        do {
            started = shadowOf(main).getNextStartedActivityForResult();
        } while (started.requestCode != 124);
        // The result is fed back by hand with the same code: OK must give the success toast and
        // CANCELED the cancel toast.
        main.onActivityResult(124, Activity.RESULT_OK, null);
        assertEquals(main.getString(R.string.msg_success_update), ShadowToast.getTextOfLatestToast());
        main.onActivityResult(124, Activity.RESULT_CANCELED, null);
        assertEquals(main.getString(R.string.msg_cancel_update), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backLeavesFullscreenFirstThenExitsOnTheSecondPress() throws Exception {
        MainActivity main = open(Fixtures.channel("Streaming", ""));
        main.findViewById(R.id.fullscreen).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.appbar).getVisibility());
        // Set on the live configuration, so back handling sees landscape without a configuration
        // change.
        main.getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
        main.onBackPressed();
        assertEquals(View.VISIBLE, main.findViewById(R.id.appbar).getVisibility());

        // The device is still held in landscape.
        main.onBackPressed();
        // The second press only shows the exit hint; the third closes the screen.
        Fixtures.idleUntil(() -> Fixtures.texts(main).contains(main.getString(R.string.press_again_to_exit)));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void failureViewsShowNoItemOrOfflineAndRetry() throws Exception {
        // An empty posts list is expected to show the no-item view with the no_post_found message.
        backend.replies.put("/api/get_single_channel", "{\"status\":\"0\",\"posts\":[]}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fixtures.idleUntil(() -> main.findViewById(R.id.layoutNoItem).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.no_post_found), text(main, R.id.noItemMessage));

        // With the reply removed the path answers 404, and with no active network the retry from
        // the no-item view must show the offline view.
        backend.replies.remove("/api/get_single_channel");
        ConnectivityManager manager = main.getSystemService(ConnectivityManager.class);
        shadowOf(manager).setActiveNetworkInfo(null);
        main.findViewById(R.id.layoutNoItemFound).performClick();
        Fixtures.idleUntil(() -> main.findViewById(R.id.layoutFailed).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.no_internet_text), text(main, R.id.failedMessage));

        // Restoring the reply and retrying from the offline view brings the channel back.
        backend.replies.put("/api/get_single_channel", Fixtures.channel("Streaming", ""));
        main.findViewById(R.id.layoutNoConnection).performClick();
        Fixtures.idleUntil(() -> "Local News 24".equals(text(main, R.id.txtChannelName)));
        assertEquals(View.VISIBLE, main.findViewById(R.id.mainContainer).getVisibility());
    }

    @Test
    public void controlsPauseAndSetTheSpeedAndAPlaybackErrorShowsTheErrorView() throws Exception {
        MainActivity main = open(Fixtures.channel("Streaming", ""));
        Player player = ((StyledPlayerView) main.findViewById(R.id.exoPlayerView)).getPlayer();
        main.findViewById(R.id.exo_pause).performClick();
        assertFalse(player.getPlayWhenReady());
        main.findViewById(R.id.exo_play).performClick();
        assertTrue(player.getPlayWhenReady());
        main.findViewById(R.id.rew).performClick();
        assertEquals(0, player.getCurrentPosition());

        main.findViewById(R.id.exo_playback_speed).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 4, 4);
        assertEquals(2f, player.getPlaybackParameters().speed, 0f);

        // The stream paths have no reply and answer 404; the error view is expected to replace the
        // play button.
        Fixtures.idleUntil(() -> main.findViewById(R.id.ex_error_player).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, main.findViewById(R.id.exo_play).getVisibility());
    }

    @Test
    public void adsShowAndTheBannerHidesInLandscapeWhereYouTubeGoesFullscreen() throws Exception {
        // The splash screen runs first, before the main screen is opened.
        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = open(YOUTUBE);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertTrue(Fixtures.texts(main).contains("Ad"));
        rotate(controller, Configuration.ORIENTATION_LANDSCAPE);
        assertEquals(View.GONE, main.findViewById(R.id.adsBottomView).getVisibility());
        // The requested orientation is expected to be 6 in landscape and 7 back in portrait, in
        // step with the banner's visibility.
        assertEquals(6, main.getRequestedOrientation());
        rotate(controller, Configuration.ORIENTATION_PORTRAIT);
        assertEquals(View.VISIBLE, main.findViewById(R.id.adsBottomView).getVisibility());
        assertEquals(7, main.getRequestedOrientation());
    }
}
