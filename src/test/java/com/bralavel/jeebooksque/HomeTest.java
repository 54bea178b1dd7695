/*
 * Robolectric tests of MainActivity's home screen. They check that the tiles and the
 * medium-rectangle banner are laid out, that a tile tapped while online starts the right list
 * screen with the right keyword, that a tile tapped while offline only toasts, and that the rate
 * and share menu items start their intents.
 */
package com.bralavel.jeebooksque;

import static com.bralavel.jeebooksque.AppRun.TILES;
import static com.bralavel.jeebooksque.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.bralavel.jeebooksque.fragment.LoadDetailListCat;
import com.bralavel.jeebooksque.fragment.LoadDetailListNew;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * setup drives the activity through create, start, resume and visible, so the fragment is
     * added and laid out when this returns.
     */
    static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsHomeWithItsTilesAndBanner() throws Exception {
        MainActivity home = start();
        assertEquals("Home", home.getTitle().toString());
        for (int tile : TILES)
            assertTrue(home.findViewById(tile).isShown());
        // The banner is measured only after every tile shows its image.
        idleUntil(() -> AppRun.tilesLoaded(home));

        ViewGroup adContainer = home.findViewById(R.id.rlAdContainer);
        AdView banner = (AdView) adContainer.getChildAt(0);
        float density = home.getResources().getDisplayMetrics().density;
        // A medium rectangle is 300 by 250 dp, so at density 1.0 the banner measures 300 by 250
        // px, and at 2.0 it measures 600 by 500.
        assertEquals(Math.round(300 * density), banner.getWidth());
        assertEquals(Math.round(250 * density), banner.getHeight());
    }

    static Intent tap(MainActivity home, int tile) throws Exception {
        home.findViewById(tile).performClick();
        // The tile starts its activity only after CheckNetMainFrag's background check returns, so
        // the test waits for the intent. getNextStartedActivity then removes it, so the next tap's
        // intent cannot be mistaken for this one.
        idleUntil(() -> shadowOf(home).peekNextStartedActivity() != null);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tilesOpenTheirListScreensWhenOnline() throws Exception {
        MainActivity home = start();
        Intent notes = tap(home, R.id.ivPhyNotes);
        assertEquals(LoadDetailListCat.class.getName(), notes.getComponent().getClassName());
        assertEquals("Physics", notes.getStringExtra("keyword"));
        Intent test = tap(home, R.id.ivMathTest);
        assertEquals(LoadDetailListNew.class.getName(), test.getComponent().getClassName());
        assertEquals("Math", test.getStringExtra("keyword"));
        Intent paper = tap(home, R.id.ivOthPaper);
        assertEquals(LoadDetailListNew.class.getName(), paper.getComponent().getClassName());
        assertEquals("Paper", paper.getStringExtra("keyword"));

        // With no active network isConnected gives false, so the Chemistry DPP tile only shows the
        // toast.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        home.findViewById(R.id.ivChemDpp).performClick();
        idleUntil(() -> ShadowToast.showedToast("No Internet Connection"));
        // Null shows that nothing was started after the toast, since tap already consumed every
        // earlier intent.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void menuRatesAndShares() {
        MainActivity home = start();
        // clickMenuItem runs the activity's menu handler at once, so the intent is already
        // recorded by the next line without idling.
        shadowOf(home).clickMenuItem(R.id.action_star);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The rate item opens the store page for this package through a market: link.
        assertEquals("market://details?id=com.bralavel.jeebooksque", rate.getDataString());

        shadowOf(home).clickMenuItem(R.id.action_addgroup);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith(home.getString(R.string.app_name)));
        assertTrue(text.contains("https://play.google.com/store/apps/details?id=com.bralavel.jeebooksque"));
    }
}
