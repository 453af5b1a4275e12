/*
 * Fetches one channel from the server and plays it in a player picked by the channel's type:
 * ExoPlayer for "Streaming", the YouTube player fragment for "YouTube", and the embedded web view
 * for any other type. onCreate sets up the views, then requestAction posts callAPIRequest; its
 * reply fills channel and runs loadSpinnerData and then openVideo, and the link spinner reruns
 * openVideo with the other URL. Each openVideo ends by reporting a view through insertLinkCount,
 * which refreshes totalCount and the header count. Fullscreen state is split among isFullscreen,
 * isYouTubeFullscreen, isWebViewFullScreen and the requested orientation, and exitApp reads them
 * so a back press leaves fullscreen before the two-press exit. A settings request and a Play
 * in-app update check run alongside and may each ask the user to update.
 */
package com.dravanix.ntv.activities;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.zalrobex.utils.init.Weplan;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.Task;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.dravanix.ntv.R;
import com.dravanix.ntv.api.ApiInterface;
import com.dravanix.ntv.api.RestAdapter;
import com.dravanix.ntv.async.BaseTask;
import com.dravanix.ntv.async.TaskRunner;
import com.dravanix.ntv.callbacks.CallbackChannel;
import com.dravanix.ntv.callbacks.CallbackUser;
import com.dravanix.ntv.fcm.NotificationUtils;
import com.dravanix.ntv.managers.Screens;
import com.dravanix.ntv.managers.SessionManager;
import com.dravanix.ntv.models.Channel;
import com.dravanix.ntv.models.Setting;
import com.dravanix.ntv.utils.Utils;
import com.dravanix.ntv.views.TrackSelectionDialog;
import com.dravanix.ntv.views.spinner.NiceSpinner;
import com.dravanix.ntv.views.webview.VideoEnabledWebChromeClient;
import com.dravanix.ntv.views.webview.VideoEnabledWebView;
import com.kongzue.dialogx.dialogs.MessageDialog;
import com.onesignal.OneSignal;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that also receives the YouTube player's initialization callbacks;
 * onInitializationSuccess stores the player in myPlayer, which openVideo checks to choose between
 * initializing the fragment and reconfiguring the existing player.
 */
public class MainActivity extends BaseAppActivity implements YouTubePlayer.OnInitializedListener {

    // YouTube Video Player
    private View youtubeLayout;
    /**
     * Set only when the layout's youtube_fragment is a YouTubePlayerSupportFragment; otherwise it
     * stays null.
     */
    private YouTubePlayerSupportFragment youTubePlayerFragment;
    /**
     * Null until the YouTube fragment reports successful initialization; after that openVideo
     * reuses it instead of initializing again.
     */
    private YouTubePlayer myPlayer;
    /**
     * Video or playlist ID for the selected link, set by openVideo before setYouTubeConfig reads
     * it together with strType.
     */
    private String strVideoId;
    /**
     * Kind of the YouTube ID: "list" in any letter case loads a playlist, any other value loads a
     * single video.
     */
    private String strType;

    private View mainContainer;
    /**
     * First channel of the API reply; null until showAPIResult runs, so callbacks that read it
     * earlier end in their catch blocks.
     */
    private Channel channel;
    /**
     * URL of the selected link as trimmed by openVideo: channel_url for spinner index 0,
     * channel_url_two for any other index.
     */
    private String streamLinkPlaying;


    /**
     * Handler given to Utils.requestSettingApi; it acts only on message 1. It reads the stored
     * Setting and shows the update dialog only when the installed version code is below
     * force_version_code. Example: installed 5 with force_version_code 6 shows the dialog, while 6
     * against 6 shows nothing.
     */
    private Handler dataHandler = new Handler(msg -> {
        if (msg.what == 1) {
            Setting settingModel = SessionManager.get().getSettingModel();
            // Any nonzero force_update makes the negative button close the whole activity instead
            // of just the dialog.
            boolean forceUpdate = settingModel.getForce_update() != 0;
            int currentVersion = Utils.getAppVersionCode(mActivity.getApplicationContext());

            if (currentVersion < settingModel.getForce_version_code()) {
                String force_title = settingModel.getForce_title();
                String force_message = settingModel.getForce_message();
                String force_yes_button = settingModel.getForce_yes_button();
                String force_no_button = settingModel.getForce_no_button();
                String force_apk_link = settingModel.getForce_apk_link();
                // Store page built from this app's package name; it is used when no direct apk
                // link is configured.
                String appCodePlayStore = "https://play.google.com/store/apps/details?id=" + mActivity.getPackageName();

                MessageDialog dialog = MessageDialog.build()
                        .setTitle(force_title)
                        .setMessage(force_message)
                        .setCancelable(false);

                if (forceUpdate) {
                    // In forced mode, declining finishes the activity with a fade transition, so
                    // the app can't be used below the required version.
                    dialog.setCancelButton(force_no_button, (baseDialog, v) -> {
                        // on force update
                        mActivity.finish();
                        mActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        return false;
                    });
                } else {
                    dialog.setCancelButton(force_no_button, (baseDialog, v) -> {
                        dialog.dismiss();
                        return false;
                    });
                }

                // The yes button opens force_apk_link when it is set and falls back to the store
                // page otherwise.
                dialog.setOkButton(force_yes_button, (baseDialog, v) -> {
                    if (Utils.isEmpty(force_apk_link)) {
                        Utils.openStore(mActivity, appCodePlayStore, true);
                    } else {
                        Utils.openStore(mActivity, force_apk_link, true);
                    }
                    return false;
                });
                dialog.show();
            }
        }
        // Returning true tells the Handler that this callback has handled the message, whatever
        // its what value.
        return true;
    });


    /**
     * Time of the last back press that showed the exit hint; a second press within 2000 ms of it
     * finishes the activity.
     */
    private long exitTime = 0;

    private static final String ONESIGNAL_APP_ID = "YOUR_ONESIGNAL_APP_ID";
    /**
     * Tracks the YouTube player's fullscreen state as set by its listener, by rotation and by the
     * preference; exitApp reads it to leave fullscreen first.
     */
    private boolean isYouTubeFullscreen = false;

    // The view count shown in the header
    private int totalCount = -1;

    private WebView txtDescription;
    private TextView txtChannelName, txtChannelCount;
    private ImageView imgChannel;

    /**
     * Saved fullscreen preference, read once in onCreate; when it is on, each player type opens
     * straight into fullscreen.
     */
    private boolean isFullscreen;
    /**
     * Sensor portrait and sensor landscape, so the sensor still picks which way up within the
     * locked axis.
     */
    private static final int PORTRAIT_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    /**
     * exitApp compares getRequestedOrientation with this value to tell whether the ExoPlayer view
     * is in fullscreen.
     */
    private static final int LANDSCAPE_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;

    // ExoPlayer V2
    private StyledPlayerView exoPlayerView;
    /**
     * An initial player is built in initView; openVideo releases it and builds a new one for every
     * streaming link. It is null after releasePlayer.
     */
    private ExoPlayer simpleExoPlayer;
    /**
     * Stops a second track dialog from opening while one is shown; the dialog's dismiss callback
     * clears it.
     */
    private boolean isShowingTrackSelectionDialog;
    /**
     * Must be the selector that the current player was built with, because the quality dialog
     * reads tracks from it; openVideo replaces both together.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Two-entry link chooser. Index 0 means the first link in openVideo, setYouTubeConfig's inputs
     * and insertLinkCount alike.
     */
    private NiceSpinner niceSpinner;
    private List<String> dataset;

    // Webview
    private View nonVideoLayout;
    private View videoLayout;
    /**
     * Created only when a web channel is opened; it stays null for streaming and YouTube channels.
     */
    private VideoEnabledWebChromeClient webChromeClient;
    private VideoEnabledWebView mWebView;

    // Setting Speed Playback
    String[] speed = new String[]{"0.25x", "0.5x", "Normal", "1.5x", "2x"};

    /**
     * Created in onCreate before inAppUpdate runs, since the update check calls it directly.
     */
    private AppUpdateManager appUpdateManager;

    /**
     * Order matters here: appUpdateManager must exist before inAppUpdate, setContentView must come
     * before initView's view lookups, and initView must finish before requestAction's reply fills
     * those views.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Check In App
        appUpdateManager = AppUpdateManagerFactory.create(getApplicationContext());
        inAppUpdate();

        // Views
        setContentView(R.layout.activity_main);

        // Read before initView and the first openVideo so that the first channel already opens in
        // the preferred mode.
        isFullscreen = SessionManager.get().isFullscreenOn();
        // Unspecified lets the system pick the orientation until a player locks it for fullscreen.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        initView();

        // Logs verbosely to logcat and shows no on-screen alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);
        OneSignal.initWithContext(this);
        OneSignal.setAppId(ONESIGNAL_APP_ID);
        // The channel request and the settings request below run independently, so either reply
        // may arrive first.
        requestAction();
        // The result reaches dataHandler, which may show the forced update dialog.
        Utils.requestSettingApi(getApplicationContext(), dataHandler); // request settings
        Utils.showBannerAd(mActivity);
        Utils.showInterstitialAds(mActivity);
        new NotificationUtils(getApplicationContext()).checkFCMTokenUpdated(mActivity);

        // Weplan Integration
        Weplan.Sdk.enable(MainActivity.this);

    }

    /**
     * Binds the views, builds an initial ExoPlayer and hides all three players, so nothing shows
     * until openVideo picks one for the channel.
     */
    private void initView() {

        // A toolbar failure is logged and does not stop the rest of the view setup.
        try {
            Toolbar toolbar = findViewById(R.id.toolbar);
            toolbar.setTitle(R.string.lblLiveChannel);
            toolbar.inflateMenu(R.menu.menu_setting);
            toolbar.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.setting) {
                    Screens.showCustomScreen(mActivity, SettingsActivity.class);
                }
                // Returning false leaves the menu click unconsumed even after the settings screen
                // is opened.
                return false;
            });
        } catch (Exception e) {
            Utils.getErrors(e);
        }

        mainContainer = findViewById(R.id.mainContainer);
        imgChannel = findViewById(R.id.imgChannel);
        txtChannelName = findViewById(R.id.txtChannelName);
        txtChannelCount = findViewById(R.id.txtChannelCount);
        txtDescription = findViewById(R.id.txtDescription);

        youtubeLayout = findViewById(R.id.youtubeLayout);
        mWebView = findViewById(R.id.embeddedWebView);

        nonVideoLayout = findViewById(R.id.nonVideoLayout);
        videoLayout = findViewById(R.id.videoLayout);

        exoPlayerView = findViewById(R.id.exoPlayerView);
        trackSelector = new DefaultTrackSelector(this);
        // Initial player, so that exoCustomControl has one to read when it wires the controls
        // below.
        simpleExoPlayer = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        exoPlayerView.setPlayer(simpleExoPlayer);

        // The control listeners read the simpleExoPlayer field at click time, so they act on
        // whichever player openVideo built last.
        exoCustomControl(View.VISIBLE);

        //Initializing YouTube Player View
        Fragment youTubeFragment = getSupportFragmentManager().findFragmentById(R.id.youtube_fragment);

        // The instanceof check also covers a missing fragment and leaves youTubePlayerFragment
        // null in that case.
        if (youTubeFragment instanceof YouTubePlayerSupportFragment) {
            youTubePlayerFragment = (YouTubePlayerSupportFragment) youTubeFragment;
        }

        exoPlayerView.setVisibility(View.GONE);
        youtubeLayout.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);


        niceSpinner = findViewById(R.id.nice_spinner);
        dataset = new LinkedList<>();

        // set webview config
        mWebView.setFocusableInTouchMode(false);
        // The web view never takes focus, whether or not the device is in touch mode.
        mWebView.setFocusable(false);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        // JavaScript, script-opened windows, multiple windows and DOM storage are enabled, and
        // media may autoplay without a tap, so embedded players can start by themselves.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setSupportMultipleWindows(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        // openVideo hides the web view, and it only becomes visible once a page has finished
        // loading.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mWebView.setVisibility(View.VISIBLE);
            }
        });


        // Choosing a link reopens the channel with the chosen URL; before the first reply there is
        // no channel, so the choice does nothing.
        niceSpinner.setOnSpinnerItemSelectedListener((parent, view, position, id) -> {
            if (channel != null) {
                openVideo();
            }
        });

        imgChannel.setOnClickListener(v -> Screens.showClearTopScreen(mActivity, MainActivity.class));
    }

    /**
     * Shows or hides the custom controller buttons with the given visibility and wires their
     * listeners again on every call. It is called with VISIBLE at start and when playback becomes
     * ready, and with GONE on a playback error.
     */
    private void exoCustomControl(int status) {
        ImageView fwd = exoPlayerView.findViewById(R.id.fwd);
        ImageView rew = exoPlayerView.findViewById(R.id.rew);

        ImageView set = exoPlayerView.findViewById(R.id.exo_track_selection_view);
        ImageView speed = exoPlayerView.findViewById(R.id.exo_playback_speed);

        ImageView play = exoPlayerView.findViewById(R.id.exo_play);
        ImageView pause = exoPlayerView.findViewById(R.id.exo_pause);
        ImageView fullscreenButton = exoPlayerView.findViewById(R.id.fullscreen);

        // Time views may be missing from the controller layout
        try {
            TextView duration = exoPlayerView.findViewById(R.id.exo_duration);
            TextView textView = exoPlayerView.findViewById(R.id.textView);
            TextView position = exoPlayerView.findViewById(R.id.exo_position);
            duration.setVisibility(status);
            textView.setVisibility(status);
            position.setVisibility(status);
        } catch (Exception ignore) {
        }

        fwd.setVisibility(status);
        rew.setVisibility(status);
        set.setVisibility(status);
        speed.setVisibility(status);
        play.setVisibility(status);
        pause.setVisibility(status);
        fullscreenButton.setVisibility(status);

        // Play and pause each hide themselves and show the other, because the two buttons take the
        // same place in the controller.
        play.setOnClickListener(v -> {
            simpleExoPlayer.play();
            play.setVisibility(View.GONE);
            pause.setVisibility(View.VISIBLE);
        });

        pause.setOnClickListener(v -> {
            simpleExoPlayer.pause();
            pause.setVisibility(View.GONE);
            play.setVisibility(View.VISIBLE);
        });

        // If the player is already playing, pause is shown instead of play so the buttons match
        // its state.
        try {
            if (simpleExoPlayer.isPlaying()) {
                play.setVisibility(View.GONE);
                pause.setVisibility(View.VISIBLE);
            }
        } catch (Exception error) {
            error.printStackTrace();
        }

        //Speed event
        speed.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
            builder.setTitle(R.string.speed_title);
            // MainActivity.this.speed names the label array field, because the local ImageView
            // named speed shadows it.
            builder.setItems(MainActivity.this.speed, (dialogInterface, i) -> {
                // Each position in the list maps to a rate: 0 to 0.25, 1 to 0.5, 2 to 1, 3 to 1.5
                // and 4 to 2, and any other position to normal speed. Example: picking "1.5x" at
                // index 3 sets PlaybackParameters(1.5f).
                float smValue;
                if (i == 0) {
                    smValue = 0.25f;
                } else if (i == 1) {
                    smValue = 0.5f;
                } else if (i == 2) {
                    smValue = 1f;
                } else if (i == 3) {
                    smValue = 1.5f;
                } else if (i == 4) {
                    smValue = 2f;
                } else {
                    smValue = 1f;
                }
                PlaybackParameters parameter = new PlaybackParameters(smValue);
                simpleExoPlayer.setPlaybackParameters(parameter);
            });
            builder.show();
        });


        // Skips forward by 10 s; seekTo receives the raw sum, with no clamp to the duration here.
        fwd.setOnClickListener(v -> {
            simpleExoPlayer.seekTo(simpleExoPlayer.getCurrentPosition() + 10000);
        });

        rew.setOnClickListener(v -> {
            // Skips back by 10 s and clamps at zero: at 4000 ms the target would be -6000, so it
            // seeks to 0 instead.
            if ((simpleExoPlayer.getCurrentPosition() - 10000) < 0)
                simpleExoPlayer.seekTo(0);
            else
                simpleExoPlayer.seekTo(simpleExoPlayer.getCurrentPosition() - 10000);
        });


        // Toggles by the current orientation: portrait enters fullscreen, and any other
        // orientation leaves it.
        fullscreenButton.setOnClickListener(v -> {
            int orientation = this.getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Go to full Screen
                hideShowOtherComponent(View.GONE);
            } else {
                // Reverse the Orientation once we go out of fullScreen.
                hideShowOtherComponent(View.VISIBLE);
            }
        });

        //Quality Event
        set.setOnClickListener(v -> {
            // Opens only when no track dialog is already showing and the selector has tracks it
            // can show.
            if (!isShowingTrackSelectionDialog && TrackSelectionDialog.willHaveContent(trackSelector)) {
                isShowingTrackSelectionDialog = true;
                TrackSelectionDialog trackSelectionDialog =
                        TrackSelectionDialog.createForTrackSelector(
                                trackSelector, (DialogInterface dismissedDialog) -> isShowingTrackSelectionDialog = false);
                // The fragment is shown under the tag string "null".
                trackSelectionDialog.show(getSupportFragmentManager(), "null");
            }
        });

    }

    /**
     * GONE means entering fullscreen: the bars and description are hidden, the video fills the
     * height, landscape is locked, the fullscreen and keep-screen-on flags are set and immersive
     * sticky UI is applied. VISIBLE undoes each of these steps and unlocks the orientation.
     */
    @SuppressLint({"SourceLockedOrientationActivity", "InlinedApi"})
    private void hideShowOtherComponent(int status) {

        try {
            findViewById(R.id.appbar).setVisibility(status);
            findViewById(R.id.topLayout).setVisibility(status);
            findViewById(R.id.descriptionLayout).setVisibility(status);
        } catch (Exception e) {
            Utils.getErrors(e);
        }

        // Any status other than GONE, including INVISIBLE, takes the leave-fullscreen path.
        boolean isFullScreen = status == View.GONE;
        try {
            if (isFullScreen) {
                exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT);
                // Go to full Screen
                setRequestedOrientation(LANDSCAPE_ORIENTATION);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                // The changed attributes have to be set back on the window before the flag changes
                // take effect.
                getWindow().setAttributes(attrs);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                // On Android 9 and later the window may also lay out beyond the screen bounds
                // while in fullscreen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    attrs.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    getWindow().setAttributes(attrs);
                }
            } else {
                exoPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH);
                // Reverse the Orientation once we go out of fullScreen.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                WindowManager.LayoutParams attrs = getWindow().getAttributes();
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                getWindow().setAttributes(attrs);
                // Passing 0 clears all the system UI flags that were set when fullscreen was
                // entered.
                getWindow().getDecorView().setSystemUiVisibility(0);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    attrs.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                    getWindow().setAttributes(attrs);
                }

            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    /**
     * Resets the failed and empty views, then posts callAPIRequest for a later pass of the looper.
     * It is also the retry action for both error layouts.
     */
    private void requestAction() {
        try {
            showFailedView(false, "");
            showNoItemView(false);

            // new Handler() binds to the calling thread's looper, here the main thread, so the
            // request starts from there.
            new Handler().postDelayed(this::callAPIRequest, 1);

        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    private void callAPIRequest() {
        try {
            Call<CallbackChannel> callbackCall = RestAdapter.createAPI(mActivity).getSingleChannel(Utils.getAPIKey(mActivity));
            callbackCall.enqueue(new Callback<CallbackChannel>() {
                @Override
                public void onResponse(Call<CallbackChannel> call, Response<CallbackChannel> response) {
                    CallbackChannel resp = response.body();
                    // Only status "0" counts as success; a null body, any other status or an HTTP
                    // error with no body all go to onFailRequest.
                    if (resp != null && resp.status.equals("0")) {
                        showAPIResult(resp.posts);
                    } else {
                        onFailRequest();
                    }
                }

                @Override
                public void onFailure(Call<CallbackChannel> call, Throwable t) {
                    // A canceled call is not reported as a failure.
                    if (!call.isCanceled()) {
                        onFailRequest();
                    }
                }
            });
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    /**
     * Uses only the first channel in the list, and an empty list shows the no-item view instead.
     */
    private void showAPIResult(List<Channel> items) {
        try {
            if (items.size() == 0) {
                showNoItemView(true);
            } else {
                try {

                    channel = items.get(0);

                    // The spinner has to be filled before openVideo reads its selected index.
                    loadSpinnerData();
                    openVideo();

                } catch (Exception e) {
                    Utils.getErrors(e);
                }
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    /**
     * Needs myPlayer, strType and strVideoId to be set; openVideo sets both strings before calling
     * this method, either directly or through fragment initialization.
     */
    private void setYouTubeConfig() {
        try {
            // Locks orientation to match the player's fullscreen state and records it in
            // isYouTubeFullscreen, which back presses and rotation read.
            myPlayer.setOnFullscreenListener(fullscreen -> {
                if (fullscreen) {
                    // Lock landscape while fullscreen
                    setRequestedOrientation(LANDSCAPE_ORIENTATION);
                    isYouTubeFullscreen = true;
                } else {
                    setRequestedOrientation(PORTRAIT_ORIENTATION);
                    isYouTubeFullscreen = false;
                }

            });

            // With the preference on, the player enters fullscreen now and stays fullscreen
            // whenever the device is in landscape.
            if (isFullscreen) {
                isYouTubeFullscreen = true;
                // always fullscreen in landscape
                myPlayer.addFullscreenControlFlag(YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE);
                myPlayer.setFullscreen(true);
            }

            myPlayer.setPlayerStateChangeListener(new YouTubePlayer.PlayerStateChangeListener() {
                @Override
                public void onLoading() {

                }

                // When a video loads, the channel image is refreshed using the loaded video's ID.
                @Override
                public void onLoaded(String videoId) {
                    // Set YouTube Video Thumbnails
                    Utils.setChannelImageView(mActivity, channel, videoId, imgChannel);
                }

                @Override
                public void onAdStarted() {

                }

                @Override
                public void onVideoStarted() {

                }

                @Override
                public void onVideoEnded() {

                }

                @Override
                public void onError(YouTubePlayer.ErrorReason errorReason) {

                }
            });

            // The comparison ignores case, so a type of "List" also loads a playlist.
            if (strType.equalsIgnoreCase("list")) {
                myPlayer.loadPlaylist(strVideoId);
            } else {
                myPlayer.loadVideo(strVideoId);
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    /**
     * Shows the selected link of channel in the player that matches channel_type, compared
     * case-insensitively. "Streaming" builds a new ExoPlayer, "YouTube" uses the fragment, and any
     * other type loads the URL in the web view. The header text is refreshed first, and
     * insertLinkCount runs in finally even when an earlier step throws.
     */
    public void openVideo() {
        try {
            // Index 0 picks channel_url and any other index picks channel_url_two; trim drops
            // stray whitespace from the stored URL.
            streamLinkPlaying = (niceSpinner.getSelectedIndex() == 0 ? channel.channel_url : channel.channel_url_two).trim();

            // Hide Other Layout
            nonVideoLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);

            // Hide Other Exo Player
            exoPlayerView.setVisibility(View.GONE);
            youtubeLayout.setVisibility(View.GONE);
            mWebView.setVisibility(View.GONE);

            // Set Channel Name, Description and Image
            txtChannelName.setText(channel.channel_name);
            // totalCount starts at -1, so the channel's own count is used until a positive count
            // is held; after that, reopening keeps the server's newer value. Example: -1 with a
            // channel total of 120 shows 120.
            if (totalCount <= 0) totalCount = channel.total_count;
            txtChannelCount.setText(Utils.Format(totalCount));
            Utils.setDescriptionWebView(mActivity, channel, txtDescription);

            try {
                // Load Channel Image
                Utils.setChannelImageView(mActivity, channel, "", imgChannel);
            } catch (Exception e) {
                Utils.getErrors(e);
            }

            if (channel.channel_type.equalsIgnoreCase("Streaming")) // Streaming Link
            {
                setImmersionBarTheme();
                if (simpleExoPlayer != null) {
                    // The previous player is released before a new one is built for this link.
                    releasePlayer();
                }

                findViewById(R.id.ex_error_player).setVisibility(View.GONE);
                exoPlayerView = findViewById(R.id.exoPlayerView);
                exoPlayerView.setVisibility(View.VISIBLE);

                // 'simpleExoPlayer' is initialized with the DefaultTrackSelector
                trackSelector = new DefaultTrackSelector(this);


                // Uses the channel's own user agent when it is set, and otherwise one built from
                // the app name.
                String userAgent = Utils.isEmpty(channel.channel_user_agent) ? Util.getUserAgent(this, getResources().getString(R.string.app_name)) : channel.channel_user_agent;
                // Redirects between http and https are followed, which DefaultHttpDataSource
                // refuses unless this option is enabled.
                HttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true);
                // Every data source made by this factory carries the User-Agent header, so each
                // request for the stream sends it.
                DataSource.Factory dataSourceFactory =
                        () -> {
                            HttpDataSource dataSource = httpDataSourceFactory.createDataSource();
                            // Set the User-Agent request header.
                            dataSource.setRequestProperty("User-Agent", userAgent);
                            return dataSource;
                        };
                DefaultMediaSourceFactory defaultMediaSourceFactory = new DefaultMediaSourceFactory(dataSourceFactory);

                // The player is built with this factory and the fresh trackSelector, so the
                // quality dialog sees this stream's tracks.
                simpleExoPlayer = new ExoPlayer.Builder(this).setMediaSourceFactory(defaultMediaSourceFactory).setTrackSelector(trackSelector).build();
                MediaItem mediaItem = MediaItem.fromUri(streamLinkPlaying);
                simpleExoPlayer.addMediaItem(mediaItem);
                simpleExoPlayer.prepare();

                // Set ExoPlayer
                simpleExoPlayer.setAudioAttributes(AudioAttributes.DEFAULT, true);
                // The audio attributes set just above also turn on audio focus handling, and
                // playback starts as soon as the player is ready.
                simpleExoPlayer.setPlayWhenReady(true);
                exoPlayerView.setPlayer(simpleExoPlayer);


                // Show Error
                simpleExoPlayer.addListener(new Player.Listener() {
                    @Override
                    public void onPlaybackStateChanged(@Player.State int state) {
                        // The controls come back once the player is ready, which undoes a GONE
                        // left by an earlier error.
                        if (state == ExoPlayer.STATE_READY) {
                            exoCustomControl(View.VISIBLE);
                        }
                        Utils.sout("state:: " + state);
                    }

                    @Override
                    public void onPlayerError(PlaybackException error) {
                        Utils.sout("Error STate: " + error.errorCode + " >> " + error.getErrorCodeName());
                        // Falling behind a live window is recovered by jumping to the default
                        // position and preparing again; any other error hides the controls and
                        // shows the error view.
                        if (error.errorCode == PlaybackException.ERROR_CODE_BEHIND_LIVE_WINDOW) {
                            simpleExoPlayer.seekToDefaultPosition();
                            simpleExoPlayer.prepare();
                            simpleExoPlayer.setPlayWhenReady(true);
                        } else {
                            exoCustomControl(View.GONE);
                            findViewById(R.id.ex_error_player).setVisibility(View.VISIBLE);
                        }
                    }
                });

                // Applies the fullscreen preference to this stream each time it opens.
                if (isFullscreen) {
                    hideShowOtherComponent(View.GONE);
                } else {
                    hideShowOtherComponent(View.VISIBLE);
                }

            } else if (channel.channel_type.equalsIgnoreCase("YouTube")) // YouTube Video ID or Play List
            {
                try {
                    setImmersionBarTheme();
                    // Follows the same index rule as the URL: index 0 picks the first video ID and
                    // type, and any other index picks the second.
                    strVideoId = (niceSpinner.getSelectedIndex() == 0 ? channel.channel_video_id : channel.channel_video_id_two).trim();
                    strType = (niceSpinner.getSelectedIndex() == 0 ? channel.channel_type_1 : channel.channel_type_2);
                    youtubeLayout.setVisibility(View.VISIBLE);
                    // The first YouTube open initializes the fragment with the developer key from
                    // settings, and onInitializationSuccess then configures the player. Later
                    // opens reuse myPlayer directly.
                    if (myPlayer == null) {
                        youTubePlayerFragment.initialize(SessionManager.get()
                                .getSettingModel().getYoutube_dev_api(), this);
                    } else {
                        setYouTubeConfig();
                    }
                } catch (Exception e) {
                    Utils.getErrors(e);
                }
            } else {

                // For web channels both layouts are shown, and the chrome client moves page video
                // between them when the page enters or leaves fullscreen.
                nonVideoLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);

                // These locals point at the same views as the fields, typed as the
                // VideoEnabledWebChromeClient constructor takes them.
                View nonVideoLayout = findViewById(R.id.nonVideoLayout);
                ViewGroup videoLayout = findViewById(R.id.videoLayout);

                //noinspection all
                View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);

                // onProgressChanged is overridden with an empty body, so progress updates do
                // nothing here.
                webChromeClient = new VideoEnabledWebChromeClient(nonVideoLayout, videoLayout, loadingView, mWebView)
                {
                    @Override
                    public void onProgressChanged(WebView view, int progress) {
                    }
                };
                // The client reports the page's fullscreen changes to fullscreenCallback.
                webChromeClient.setOnToggledFullscreen(fullscreenCallback);
                mWebView.setWebChromeClient(webChromeClient);
                mWebView.loadUrl(streamLinkPlaying);

                // With the preference on, the layout enters fullscreen right away instead of
                // waiting for the page to ask.
                if (isFullscreen) {
                    fullscreenCallback.toggledFullscreen(true);
                }
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        } finally {
            // Update Count
            insertLinkCount();
        }
    }

    /**
     * Fills the spinner with the two link labels, replacing any earlier entries, and presets
     * streamLinkPlaying to the first link.
     */
    private void loadSpinnerData() {
        streamLinkPlaying = channel.channel_url;
        try {
            dataset.clear();
            dataset.add(channel.link1_label);
            dataset.add(channel.link2_label);
            niceSpinner.attachDataSource(dataset);
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    /**
     * When the device is online but the request failed, the no-item view is shown; when it is
     * offline, the failed view shows the no-connection message.
     */
    private void onFailRequest() {
        try {
            if (Utils.isOnline(mActivity)) {
                showNoItemView(true);
            } else {
                showFailedView(true, getString(R.string.no_internet_text));
            }

        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    /**
     * Switches between mainContainer and the failure layout and sets the retry listener on every
     * call; the retry waits 250 ms before calling requestAction.
     */
    private void showFailedView(boolean show, String message) {
        try {
            View lyt_failed = findViewById(R.id.layoutFailed);
            ((TextView) findViewById(R.id.failedMessage)).setText(message);
            if (show) {
                mainContainer.setVisibility(View.GONE);
                lyt_failed.setVisibility(View.VISIBLE);
            } else {
                mainContainer.setVisibility(View.VISIBLE);
                lyt_failed.setVisibility(View.GONE);
            }
            findViewById(R.id.layoutNoConnection).setOnClickListener(view -> new Handler().postDelayed(this::requestAction, 250));
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    /**
     * Switches between mainContainer and the no-item layout; its retry calls requestAction at
     * once.
     */
    private void showNoItemView(boolean show) {
        try {
            View lyt_no_item = findViewById(R.id.layoutNoItem);
            ((TextView) findViewById(R.id.noItemMessage)).setText(R.string.no_post_found);
            if (show) {
                mainContainer.setVisibility(View.GONE);
                lyt_no_item.setVisibility(View.VISIBLE);
            } else {
                mainContainer.setVisibility(View.VISIBLE);
                lyt_no_item.setVisibility(View.GONE);
            }
            findViewById(R.id.layoutNoItemFound).setOnClickListener(view -> requestAction());
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }


    /**
     * Fullscreen handling for the web view that follows hideShowOtherComponent's window and
     * orientation steps but leaves ExoPlayer alone. It records the state in isWebViewFullScreen
     * for exitApp.
     */
    final VideoEnabledWebChromeClient.ToggledFullscreenCallback fullscreenCallback =
            new VideoEnabledWebChromeClient.ToggledFullscreenCallback() {
                // Only toggles the surrounding views, without touching the player
                private void hideShowOtherComponent(int status) {
                    findViewById(R.id.appbar).setVisibility(status);
                    findViewById(R.id.topLayout).setVisibility(status);
                    findViewById(R.id.descriptionLayout).setVisibility(status);
                }

                @SuppressLint("InlinedApi")
                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    isWebViewFullScreen = fullscreen;
                    if (fullscreen) {
                        setRequestedOrientation(LANDSCAPE_ORIENTATION);
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        hideShowOtherComponent(View.GONE);
                        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            attrs.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                            getWindow().setAttributes(attrs);
                        }
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                        hideShowOtherComponent(View.VISIBLE);
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        getWindow().getDecorView().setSystemUiVisibility(0);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            attrs.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
                            getWindow().setAttributes(attrs);
                        }
                    }
                }
            };


    /**
     * Set only by fullscreenCallback; while it is true, exitApp leaves web fullscreen before
     * anything else.
     */
    private boolean isWebViewFullScreen = false;

    /**
     * Reports a view of the selected link: (1, 0) for the first link, (0, 1) for the second, plus
     * the channel type. call() runs off the main thread, so it waits for the server's reply and
     * returns its total; a failed or refused reply leaves totalCount, the shown count, as it is.
     */
    private void insertLinkCount() {
        BaseTask task = new BaseTask() {
            @Override
            public void setUiForLoading() {
                super.setUiForLoading();
            }

            @Override
            public Object call() {
                try {
                    Call<CallbackUser> callbackCall;
                    ApiInterface apiService = RestAdapter.createAPI(mActivity);
                    if (niceSpinner.getSelectedIndex() == 0) // Add 1 to First Link by Checking UI
                    {
                        callbackCall = apiService.insertLinkCount(Utils.getAPIKey(mActivity), 1, 0, channel.channel_type);
                    } else {
                        callbackCall = apiService.insertLinkCount(Utils.getAPIKey(mActivity), 0, 1, channel.channel_type);
                    }

                    CallbackUser resp = callbackCall.execute().body();
                    if (resp != null && resp.status.equals("0")) {
                        // The reply's total replaces totalCount, and the next openVideo keeps this
                        // value as long as it is positive.
                        totalCount = resp.data.total_count;
                    }

                } catch (Exception e) {
                    Utils.getErrors(e);
                }

                // The count is returned boxed as an Integer, which setDataAfterLoading casts back
                // before formatting it.
                return totalCount;
            }

            @Override
            public void setDataAfterLoading(Object object) {
                txtChannelCount.setText(Utils.Format((Integer) object));
            }
        };
        new TaskRunner().executeAsync(task);
    }


    /**
     * Hides the bottom ad in landscape. For YouTube channels, rotation also drives the player's
     * fullscreen state and isYouTubeFullscreen. Before a channel loads, channel is null and the
     * second block ends in its catch.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                findViewById(R.id.adsBottomView).setVisibility(View.GONE);
            } else {
                findViewById(R.id.adsBottomView).setVisibility(View.VISIBLE);
            }

        } catch (Exception ignored) {
        }

        try {
            if (channel.channel_type.equalsIgnoreCase("YouTube")) {
                // Fullscreen YouTube
                if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    // myPlayer is null before initialization, so rotation changes nothing until
                    // the player exists.
                    if (myPlayer != null) {
                        isYouTubeFullscreen = true;
                        myPlayer.setFullscreen(true);
                    }
                }

                if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (myPlayer != null) {
                        isYouTubeFullscreen = false;
                        myPlayer.setFullscreen(false);
                    }
                }
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    /**
     * Releases the player and clears it together with its selector, so the next streaming open
     * builds both again; onResume and onPause skip a null player.
     */
    protected void releasePlayer() {
        try {
            if (simpleExoPlayer != null) {
                simpleExoPlayer.release();
                simpleExoPlayer = null;
                trackSelector = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
        try {
            if (mWebView != null) {
                mWebView.loadUrl("");
            }
        } catch (Exception ignored) {
        }

    }

    /**
     * Every back press goes through exitApp instead of the default finish.
     */
    @Override
    public void onBackPressed() {
        exitApp();
    }

    /**
     * A press more than 2000 ms after the last hint first tries to leave fullscreen or step back
     * in web history; if neither applies, it shows the exit hint and records the time. A press
     * within 2000 ms finishes the activity. Example: hint at t=0, then a press at 1500 finishes,
     * while a press at 2500 goes through the checks again.
     */
    private void exitApp() {
        try {
            if (System.currentTimeMillis() - exitTime > 2000) {

                try {
                    // A streaming channel in fullscreen (locked to landscape) only leaves fullscreen on back.
                    if (channel.channel_type.equalsIgnoreCase("Streaming")) {
                        // A requested landscape orientation stands for ExoPlayer fullscreen, as
                        // set by hideShowOtherComponent.
                        int orientation = getRequestedOrientation();
                        if (orientation == LANDSCAPE_ORIENTATION) {
                            hideShowOtherComponent(View.VISIBLE);
                            return;
                        }
                    } else if (channel.channel_type.equalsIgnoreCase("YouTube")) {
                        if (myPlayer != null) {
                            if (isYouTubeFullscreen) {
                                isYouTubeFullscreen = false;
                                myPlayer.setFullscreen(false);
                                return;
                            }
                        }
                    } else {
                        // For web channels, back leaves fullscreen first; otherwise the chrome
                        // client gets the press, and only then does the view step back in history.
                        if (isWebViewFullScreen) {
                            fullscreenCallback.toggledFullscreen(false);
                            return;
                        } else {
                            webChromeClient.onBackPressed();
                            // go back for webview history when a video is not fullscreen
                            if (webChromeClient.onBackPressed() || !mWebView.canGoBack()) {
                                // ignore
                            } else {
                                // Goes back one page only when the chrome client did not take the
                                // press and the web view has history.
                                mWebView.goBack();
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Errors here, such as a null channel before loading, fall through to the exit
                    // hint.
                    Utils.getErrors(e);
                }

                try {
                    // The hint is shown in yellow; the Snackbar's text view is found through the
                    // Material library's id.
                    Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.press_again_to_exit), Snackbar.LENGTH_LONG);
                    TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                    textView.setTextColor(Color.YELLOW);
                    snackbar.show();
                } catch (Exception e) {
                    Utils.getErrors(e);
                    // A Toast with the same text is shown if the Snackbar cannot be built or
                    // styled.
                    Toast.makeText(this, getString(R.string.press_again_to_exit), Toast.LENGTH_SHORT).show();
                }
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    // YouTube Initialization
    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {

        // Stored so that later openVideo calls reconfigure this player instead of initializing the
        // fragment again.
        this.myPlayer = player;

        if (!wasRestored) // Configure the player unless it was restored
        {
            try {
                setYouTubeConfig();
            } catch (Exception e) {
                Utils.getErrors(e);
            }
        }

    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // Recoverable errors show the platform's recovery dialog, whose result comes back to
        // onActivityResult with RECOVERY_REQUEST.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, RECOVERY_REQUEST).show();
        } else {
            Toast.makeText(this, getResources().getString(R.string.error_player), Toast.LENGTH_LONG).show();
        }
    }


    // Request code of the YouTube recovery dialog
    private final int RECOVERY_REQUEST = 101;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Retries initialization with the same developer key through getYouTubePlayerProvider,
        // which returns the stored fragment; any failure is ignored.
        if (requestCode == RECOVERY_REQUEST) {
            // Retry initialization if user performed a recovery action
            try {
                getYouTubePlayerProvider().initialize(SessionManager.get().getSettingModel().getYoutube_dev_api(), this);
            } catch (Exception ignored) {
            }

        }

        /* In App Updates */

        if (requestCode == UPDATE_REQUEST_CODE) {
            // Canceled and OK results only show a message; any other result shows a failure
            // message and starts the update check again.
            if (resultCode == RESULT_CANCELED) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_cancel_update), Toast.LENGTH_SHORT).show();
            } else if (resultCode == RESULT_OK) {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_success_update), Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.msg_failed_update), Toast.LENGTH_SHORT).show();
                inAppUpdate();
            }
        }

    }

    /**
     * Returns the fragment found in initView, which is null when the layout has none.
     */
    protected YouTubePlayer.Provider getYouTubePlayerProvider() {
        return youTubePlayerFragment;
    }

    /**
     * Jumps to the default position, the live edge for live streams, and restarts playback each
     * time the activity resumes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (simpleExoPlayer != null) {
                simpleExoPlayer.seekToDefaultPosition();
                simpleExoPlayer.prepare();
                simpleExoPlayer.setPlayWhenReady(true);
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Pauses only a playing player; onResume restarts it.
            if (simpleExoPlayer != null && simpleExoPlayer.isPlaying()) {
                simpleExoPlayer.pause();
            }
        } catch (Exception e) {
            Utils.getErrors(e);
        }
    }


    /******* IN APP UPDATES *************/
    private static final int UPDATE_REQUEST_CODE = 124;

    /**
     * Asks Play for update info. An available update that allows IMMEDIATE, or a
     * developer-triggered update already in progress, starts the immediate update flow.
     */
    private void inAppUpdate() {
        // Returns an intent object that you use to check for an update.
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        // Checks that the platform will allow the specified type of update.
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                    // For a flexible update, use AppUpdateType.FLEXIBLE
                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                // Request the update.
                startUpdateFlow(appUpdateInfo);
            } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // If an in-app update is already running, resume the update.
                startUpdateFlow(appUpdateInfo);
            }
        });
    }

    private void startUpdateFlow(AppUpdateInfo appUpdateInfo) {
        try {
            // The result comes back to onActivityResult with UPDATE_REQUEST_CODE; a failure to
            // send the intent is only printed.
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, this, UPDATE_REQUEST_CODE);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
        }
    }

}
