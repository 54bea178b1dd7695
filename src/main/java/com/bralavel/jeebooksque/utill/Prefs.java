/*
 * Reads the two ad unit ids from the private "prefs" settings. Each gives an empty string when
 * nothing is stored under its key.
 */
package com.bralavel.jeebooksque.utill;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings. The ad unit ids are kept encoded and go through MyApplication.decValues.
 */
public class Prefs {
    SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    }

    public String getAds1() {
        return preferences.getString("ads1", "");
    }

    public String getAds2() {
        return preferences.getString("ads2", "");
    }
}
