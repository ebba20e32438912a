/*
 * Stand-in for the ad service's AdRequest, which no registry serves: the app only builds one and
 * hands it to InterstitialAd.loadAd. It asks nothing of any network.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
