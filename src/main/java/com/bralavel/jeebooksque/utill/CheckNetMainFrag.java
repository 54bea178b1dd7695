/*
 * Checks connectivity in doInBackground, then, back on the main thread, onPostExecute either
 * toasts that there is no connection or maps the tapped view's id to a list screen and a keyword
 * and starts that screen. Notes and DPP tiles open LoadDetailListCat. The test, paper, video and
 * ads tiles open LoadDetailListNew. The task keeps the activity until it finishes, and it must be
 * built with the id of the view that was tapped.
 */
package com.bralavel.jeebooksque.utill;

import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bralavel.jeebooksque.MainActivity;
import com.bralavel.jeebooksque.R;
import com.bralavel.jeebooksque.fragment.LoadDetailListCat;
import com.bralavel.jeebooksque.fragment.LoadDetailListNew;

/**
 * Runs after a home-screen tile is tapped: checks the connection off the main thread, then shows
 * a toast when offline, or opens the tile's list screen with its subject as "keyword".
 */
public class CheckNetMainFrag extends AsyncTask<Void, Void, Boolean> {
    int viewId;
    AppCompatActivity activity;

    public CheckNetMainFrag(int viewId, AppCompatActivity activity) {
        this.viewId = viewId;
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // Runs on a worker thread; AsyncTask passes the result to onPostExecute on the main
        // thread.
        return MainActivity.isConnected(activity);
    }

    @Override
    protected void onPostExecute(Boolean connected) {
        super.onPostExecute(connected);
        if (!connected) {
            Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_LONG).show();
            return;
        }
        // An id that matches no case starts nothing and shows nothing. For example, ivChemDpp
        // opens LoadDetailListCat with the keyword "Chemistry", and ivOthTest opens
        // LoadDetailListNew with "Test".
        switch (viewId) {
            case R.id.ivPhyNotes:
            case R.id.ivPhyDpp:
                open(LoadDetailListCat.class, "Physics");
                break;
            case R.id.ivChemNotes:
            case R.id.ivChemDpp:
                open(LoadDetailListCat.class, "Chemistry");
                break;
            case R.id.ivMathNotes:
            case R.id.ivMathDpp:
                open(LoadDetailListCat.class, "Math");
                break;
            case R.id.ivPhyTest:
                open(LoadDetailListNew.class, "Physics");
                break;
            case R.id.ivChemTest:
                open(LoadDetailListNew.class, "Chemistry");
                break;
            case R.id.ivMathTest:
                open(LoadDetailListNew.class, "Math");
                break;
            case R.id.ivOthPaper:
                open(LoadDetailListNew.class, "Paper");
                break;
            case R.id.ivOthTest:
                open(LoadDetailListNew.class, "Test");
                break;
            case R.id.ivJEEVid:
                open(LoadDetailListNew.class, "Video");
                break;
            case R.id.imgAds1:
                open(LoadDetailListNew.class, "Ads");
                break;
        }
    }

    /**
     * Starts the screen from the stored activity, so it opens on top of the home screen. The only
     * extra it sets is "keyword", which is how the list screens are opened in the tests too.
     */
    void open(Class<?> screen, String keyword) {
        Intent intent = new Intent(activity, screen);
        intent.putExtra("keyword", keyword);
        activity.startActivity(intent);
    }
}
