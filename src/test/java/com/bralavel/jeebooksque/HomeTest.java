package com.bralavel.jeebooksque;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    static final int[] TILES = {R.id.ivPhyNotes, R.id.ivPhyDpp, R.id.ivPhyTest, R.id.ivChemNotes,
            R.id.ivChemDpp, R.id.ivChemTest, R.id.ivMathNotes, R.id.ivMathDpp, R.id.ivMathTest,
            R.id.ivOthPaper, R.id.ivOthTest, R.id.ivJEEVid, R.id.imgAds1};

    @Test
    public void startShowsHomeWithItsTiles() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Home", activity.getTitle().toString());
        for (int tile : TILES)
            assertTrue(activity.findViewById(tile).isShown());
    }
}
