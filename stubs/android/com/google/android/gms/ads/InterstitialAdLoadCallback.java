// Stand-in for the ad network's interstitial load callback (not served here). Loading never
// fails, so there is only the success call.
package com.google.android.gms.ads;

public interface InterstitialAdLoadCallback {
    void onAdLoaded(InterstitialAd ad);
}
