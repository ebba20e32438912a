/*
 * Stand-in for the ad service's InterstitialAd, which no registry serves. No network and no real
 * ad: loadAd posts to the main looper a step that marks the ad loaded and tells the listener,
 * isLoaded() answers whether one is loaded, and show() logs the showing and clears the loaded
 * mark.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private static final String TAG = "InterstitialAd";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Unlike the library's InterstitialAd, which opens a full-screen ad and reports its opening
     * and closing to the listener, this stub calls no listener method here.
     */
    public void show() {
        Log.i(TAG, "Interstitial shown for " + adUnitId);
        loaded = false;
    }
}
