// Stand-in for the ad network's interstitial ad (not served here): loading hands back an ad at
// once, and showing it opens a plain placeholder dialog with the word "Ad" and a close button.
// It contacts no network.
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

public class InterstitialAd {

    private InterstitialAd() {
    }

    /**
     * Calls back at once, on the caller's thread. With no network there is no ad unit to ask,
     * so adUnitId is unused.
     */
    public static void load(Context context, String adUnitId, InterstitialAdLoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage("Ad")
                .setPositiveButton("Close", null)
                .show();
    }
}
