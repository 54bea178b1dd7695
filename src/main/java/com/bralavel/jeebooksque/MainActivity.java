/*
 * Sets up the launcher screen by adding MainFragment to the container of activity_main, and offers
 * isConnected. CheckNetMainFrag calls isConnected off the main thread before a tapped home tile
 * may open its list.
 */
package com.bralavel.jeebooksque;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.jeebooksque.fragment.MainFragment;

/**
 * Launcher activity: hosts the home screen, MainFragment.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new MainFragment()).commit();
        }
    }

    /**
     * True only when there is an active network and it reports itself connected. With no active
     * network getActiveNetworkInfo returns null, so this gives false; the tests reach that case by
     * clearing the shadow's network info.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }
}
