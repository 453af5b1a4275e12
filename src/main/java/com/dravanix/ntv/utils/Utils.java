/*
 * Static helpers the screens share: a connectivity check, the settings fetch, interstitial and
 * banner ads, logging, input checks and channel display. requestSettingApi saves the Setting into
 * SessionManager, where isEnabledMandatoryLogin later reads it. The interstitial ad lives in one
 * static field: a load fills it and a show empties it, so each loaded ad is shown at most once.
 */
package com.dravanix.ntv.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravanix.ntv.R;
import com.dravanix.ntv.api.RestAdapter;
import com.dravanix.ntv.callbacks.CallbackSetting;
import com.dravanix.ntv.managers.SessionManager;
import com.dravanix.ntv.models.Channel;
import com.dravanix.ntv.models.Setting;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Utils {

    private static final String TAG = "NTV";

    private static InterstitialAd interstitialAd;

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline.
        return info != null && info.isConnected();
    }

    /**
     * Fetches the settings and stores them. The handler always gets a message: 1 after a stored
     * reply, 0 otherwise.
     */
    public static void requestSettingApi(Context context, Handler handler) {
        RestAdapter.createAPI(context).getSettings(getAPIKey(context)).enqueue(new Callback<CallbackSetting>() {
            @Override
            public void onResponse(Call<CallbackSetting> call, Response<CallbackSetting> response) {
                CallbackSetting resp = response.body();
                // A null body, a status other than "0" or missing data all end in the 0 message,
                // and nothing is stored.
                if (resp != null && resp.status.equals("0") && resp.data != null) {
                    SessionManager.get().setSettingModel(resp.data);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFailure(Call<CallbackSetting> call, Throwable t) {
                // A failure with no message logs the text "null", because sout uses
                // String.valueOf.
                sout(t.getMessage());
                handler.sendEmptyMessage(0);
            }
        });
    }

    public static boolean isEnabledMandatoryLogin() {
        Setting setting = SessionManager.get().getSettingModel();
        // Returns false when no settings were ever stored.
        return setting != null && setting.getMandatory_login() != 0;
    }

    public static void loadFirstTimeInterstitialAds(Activity activity) {
        // The callback keeps the ad for showInterstitialAds; the ad is not shown here.
        InterstitialAd.load(activity, activity.getString(R.string.interstitial_ad_unit_id), ad -> interstitialAd = ad);
    }

    public static void showInterstitialAds(Activity activity) {
        if (interstitialAd != null) {
            interstitialAd.show(activity);
            // The field is cleared after showing, so further calls do nothing until another load
            // fills it.
            interstitialAd = null;
        }
    }

    public static void showBannerAd(Activity activity) {
        ViewGroup adsBottomView = activity.findViewById(R.id.adsBottomView);
        // Removing old views first keeps a single banner when this runs again; the layout must
        // contain adsBottomView.
        adsBottomView.removeAllViews();
        adsBottomView.addView(new AdView(activity));
    }

    public static void getErrors(Exception e) {
        Log.e(TAG, "error", e);
    }

    public static String getAPIKey(Context context) {
        return context.getString(R.string.api_key);
    }

    public static void sout(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static boolean isValidateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    public static int getAppVersionCode(Context context) {
        try {
            // Any lookup failure is logged and reported as 0.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            getErrors(e);
            return 0;
        }
    }

    /**
     * Opens the link in the store or browser, and closes the activity when finish is true.
     */
    public static void openStore(Activity activity, String link, boolean finish) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            getErrors(e);
        }
        // This check sits outside the try, so the activity also finishes when no app could open
        // the link.
        if (finish) {
            activity.finish();
        }
    }

    public static String Format(int count) {
        // Locale.US fixes the comma separator on every device; for example, 1234567 becomes
        // "1,234,567".
        return String.format(Locale.US, "%,d", count);
    }

    public static void setDescriptionWebView(Activity activity, Channel channel, WebView webView) {
        // 0 is fully transparent, so the layout behind the WebView shows through the page.
        webView.setBackgroundColor(0);
        // The description is loaded as HTML text decoded as UTF-8, with no base or history URL.
        webView.loadDataWithBaseURL(null, channel.channel_description, "text/html", "UTF-8", null);
    }

    /**
     * Shows the YouTube thumbnail of videoId when one is given, else the channel's own image.
     */
    public static void setChannelImageView(Activity activity, Channel channel, String videoId, ImageView imageView) {
        // The thumbnail URL comes from a string resource used as a format pattern, with videoId as
        // its argument.
        String image = isEmpty(videoId) ? channel.channel_image
                : String.format(activity.getString(R.string.youtube_thumbnail_url), videoId);
        // The same drawable stands in while loading and when loading fails.
        Glide.with(activity).load(image).placeholder(R.drawable.ic_channel).error(R.drawable.ic_channel).into(imageView);
    }
}
