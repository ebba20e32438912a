/*
 * Keeps one InterstitialAd in a static field, built on the first call with the application context
 * and a unit id from a string resource. Each call shows the ad if it has finished loading and then
 * requests another, so an ad can appear at the earliest on the second call.
 */
package com.tellevo.photolabapp.ws.ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tellevo.photolabapp.R;

/**
 * The app's ad rule: one interstitial for the whole app. A loaded one is shown and the next one
 * is loaded; otherwise loading starts.
 */
public class AdsHelper {
    private static InterstitialAd interstitialAd;

    public static void showAdsIfNeeded(Activity activity) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(activity.getApplicationContext());
            interstitialAd.setAdUnitId(activity.getString(R.string.Interstitial));
        }
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
        // Runs whether or not an ad was just shown, so every call starts a load.
        interstitialAd.loadAd(new AdRequest.Builder().build());
    }
}
