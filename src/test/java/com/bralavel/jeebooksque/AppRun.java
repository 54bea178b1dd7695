/*
 * Test helpers shared by the suites. startServer starts an ExamServer and stores its /cat and /new
 * URLs in the "values" settings, under the keys the list screens look up through decValues, so
 * those screens talk to it. tilesLoaded and idleUntil let a test wait for asynchronous work.
 * startServer must run before a list screen is opened, and the caller must stop the server.
 */
package com.bralavel.jeebooksque;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import examserver.ExamServer;

/**
 * What a test or a run does around the app: starts the exam server stand-in and points the
 * app's settings at it, and lets the main looper run until a state holds.
 */
public class AppRun {
    // The strings that LoadDetailListCat and LoadDetailListNew pass to MyApplication.decValues.
    static final String CAT_SERVER = "5AopCBzmzbE20bbH8zToolVU0HQZLUa+Ms2NXRsthHrPRDFUawOBgu6honjz0OFVNijKSGNK1ZCVpac+5AiTwg==";
    static final String NEW_SERVER = "5AopCBzmzbE20bbH8zToolVU0HQZLUa+Ms2NXRsthHr1z6Mrw52Tlb7gwVSX6kTK";

    // The home screen's image tiles.
    static final int[] TILES = {R.id.ivPhyNotes, R.id.ivPhyDpp, R.id.ivPhyTest, R.id.ivChemNotes,
            R.id.ivChemDpp, R.id.ivChemTest, R.id.ivMathNotes, R.id.ivMathDpp, R.id.ivMathTest,
            R.id.ivOthPaper, R.id.ivOthTest, R.id.ivJEEVid, R.id.imgAds1};

    /**
     * commit, unlike apply, writes synchronously, so both URLs are stored before the test opens a
     * screen that reads them.
     */
    public static ExamServer startServer() throws IOException {
        ExamServer server = new ExamServer();
        RuntimeEnvironment.getApplication().getSharedPreferences("values", Context.MODE_PRIVATE).edit()
                .putString(CAT_SERVER, server.url("/cat"))
                .putString(NEW_SERVER, server.url("/new"))
                .commit();
        return server;
    }

    /** True when every tile shows its image: the loading and noimage placeholders are 48 px wide. */
    static boolean tilesLoaded(Activity home) {
        for (int tile : TILES) {
            Drawable image = ((ImageView) home.findViewById(tile)).getDrawable();
            // Anything that is not a bitmap, or is a bitmap no wider than 48 px, counts as a tile
            // still showing a placeholder.
            if (!(image instanceof BitmapDrawable) || ((BitmapDrawable) image).getBitmap().getWidth() <= 48)
                return false;
        }
        return true;
    }

    /** Runs the main looper, while other threads answer, until state holds (ten seconds at most). */
    public static void idleUntil(BooleanSupplier state) throws InterruptedException {
        // At most 1000 rounds, each with 10 ms of looper time and 10 ms of real sleep. Worker
        // threads and the server get real time to answer, while main-thread work they post is run.
        for (int i = 0; i < 1000 && !state.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        // Ends with an assertion rather than returning quietly, so a test never carries on from a
        // state that was not reached.
        assertTrue(state.getAsBoolean());
    }
}
