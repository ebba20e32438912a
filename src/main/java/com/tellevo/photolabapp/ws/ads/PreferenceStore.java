/*
 * Opens a private SharedPreferences file and exposes key names as public, mutable strings; no
 * reads or writes are defined here.
 */
package com.tellevo.photolabapp.ws.ads;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {
    private SharedPreferences sp;
    public String acLink = "ac_link";
    public String activeStatus = "active_status";
    public String ratingGiven = "rating_given";
    public String introOver = "is_intro_over";
    public String privacyLink = "privacy_link";
    public String token = "token";
    public String emailReceived = "email_recieved";
    public String userEmail = "user_email";
    private String cachedEmail = "";
    public PreferenceStore(Context context){
        // Every reader of these values must use this same file name.
        sp = context.getSharedPreferences("magic_echo_mirror", Context.MODE_PRIVATE);
    }

}
