/*
 * Stand-in for the ad service's AdListener, which no registry serves. a() is called once an ad
 * has loaded; the name is the one the app's code calls.
 */
package com.google.android.gms.ads;

public class AdListener {

    public void a() {
    }
}
