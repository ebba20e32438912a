/*
 * Stand-in for the ad service's AdListener, which no registry serves. onAdLoaded() is called
 * once an ad has loaded.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void onAdLoaded() {
    }
}
