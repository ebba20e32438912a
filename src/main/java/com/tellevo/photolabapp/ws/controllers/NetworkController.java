package com.tellevo.photolabapp.ws.controllers;

import android.app.Application;

/**
 * Application class that keeps a static reference to its single instance.
 */
public class NetworkController extends Application {

    private static NetworkController mINSTANCE = null;
    private static final String TAG = "NetworkController";

    @Override
    public void onCreate() {
        super.onCreate();
        // Set only here, so the static reference stays null until the application is created.
        mINSTANCE = this;
    }


}
