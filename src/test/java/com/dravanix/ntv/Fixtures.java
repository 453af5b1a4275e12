/*
 * Runs a mock HTTP server whose dispatcher answers each request from the replies map by path,
 * starting with a settings reply, and records every request for next to take in arrival order. The
 * static helpers poll the Robolectric main looper until a condition holds, then read or click the
 * visible text views of an activity's window; click and texts share collect's walk of the view
 * tree.
 */
package com.dravanix.ntv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A scripted backend on the port that api_base_url names, and waits for Robolectric's main looper.
 */
public class Fixtures {

    /**
     * Tests swap the version code by replacing the text 30, so that text must occur only once in
     * this JSON.
     */
    public static final String SETTINGS = "{\"force_update\":0,\"force_version_code\":30,\"force_title\":\"Update\","
            + "\"force_message\":\"New version\",\"force_yes_button\":\"Update now\",\"force_no_button\":\"Later\","
            + "\"force_apk_link\":\"\",\"youtube_dev_api\":\"dev-key\",\"mandatory_login\":0}";

    public final MockWebServer server = new MockWebServer();
    /** Reply bodies by path; a path without one answers 404. */
    public final Map<String, String> replies = new ConcurrentHashMap<>();

    public Fixtures() throws Exception {
        // The settings are wrapped with status "0" under data; a test can overwrite this entry
        // before the screen asks for it.
        replies.put("/api/get_settings", "{\"status\":\"0\",\"data\":" + SETTINGS + "}");
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The whole request path is the key, so a path with a query string needs its own
                // entry.
                String body = replies.get(request.getPath());
                return body == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(body);
            }
        });
        // The port is fixed, so only one instance can listen at a time and the caller must shut
        // the server down between tests.
        server.start(8089);
    }

    /**
     * The extra text is placed inside the single post, so it must start with a comma or be empty.
     * Both links point at stream paths on this server, which answer 404 unless a test adds a reply
     * for them.
     */
    public static String channel(String type, String extra) {
        return "{\"status\":\"0\",\"posts\":[{\"channel_name\":\"Local News 24\",\"channel_type\":\"" + type + "\","
                + "\"channel_description\":\"<p>All day news</p>\",\"channel_url\":\"http://localhost:8089/stream/one.m3u8\","
                + "\"channel_url_two\":\"http://localhost:8089/stream/two.m3u8\",\"link1_label\":\"Link 1\","
                + "\"link2_label\":\"Link 2\",\"total_count\":120" + extra + "}]}";
    }

    /** Takes the recorded requests until one for the path turns up. */
    public RecordedRequest next(String path) throws Exception {
        RecordedRequest request;
        do {
            // Requests for other paths that are taken on the way are dropped, so calls must follow
            // the order in which the requests arrive; a 10 second wait with no request fails the
            // test.
            request = server.takeRequest(10, java.util.concurrent.TimeUnit.SECONDS);
            assertTrue("no request for " + path, request != null);
        } while (!request.getPath().equals(path));
        return request;
    }

    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Each round advances the looper's clock by 20 ms and sleeps 20 ms of real time for
        // network threads, so up to 500 rounds give about ten seconds before the final check
        // fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Waits for a shown button with the text, DialogX's included, and clicks it. */
    public static void click(Activity activity, String text) throws InterruptedException {
        idleUntil(() -> texts(activity).contains(text));
        for (View view : activity.getWindow().getDecorView().getTouchables()) {
            if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reached when the text is shown but no touchable text view carries it.
        throw new AssertionError("no button " + text);
    }

    /** The texts of the shown TextViews in the activity's window, DialogX's dialogs included. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // An invisible view ends the walk for its whole subtree, so a visible child of a hidden
        // parent is not listed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
