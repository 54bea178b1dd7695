/*
 * Robolectric tests of the two list screens, with the exam server started before each test and
 * stopped after it. Screens are opened the way CheckNetMainFrag opens them. The helpers scroll the
 * RecyclerView to trigger paging, use Notices to count adapter notifications against the shared
 * row list, and tap rows to see which test opens. The expectations show the server's paging: the
 * category list gives 30 rows a page, the all-exam list gives 10, a last page is shorter, and a
 * page past the end is answered "false".
 */
package com.bralavel.jeebooksque.fragment;

import static com.bralavel.jeebooksque.AppRun.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralavel.jeebooksque.AppRun;
import com.bralavel.jeebooksque.GkQueDetails;
import com.bralavel.jeebooksque.R;
import com.bralavel.jeebooksque.model.ExamModel;
import com.bralavel.jeebooksque.model.Footer;
import com.bralavel.jeebooksque.model.Item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import examserver.ExamServer;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    ExamServer server;

    @Before
    public void startServer() throws Exception {
        server = AppRun.startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    // Opened as CheckNetMainFrag opens a list screen.
    static <T extends Activity> T open(Class<T> screen, String keyword) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("keyword", keyword);
        // setup brings the screen to resumed and visible, so its first page has already been asked
        // for when this returns.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static String title(ArrayList<Item> list, int row) {
        // Casts the row to ExamModel, so it must only be pointed at exam rows, never at the
        // Footer.
        return ((ExamModel) list.get(row)).geteTitle();
    }

    static boolean footerLast(ArrayList<Item> list) {
        // Needs a non-empty list; an empty one would throw IndexOutOfBoundsException.
        return list.get(list.size() - 1) instanceof Footer;
    }

    // Scrolls the laid-out list down a little at a time, as a finger does, until the Footer is
    // added (the next page is asked for) or the list ends; true when the Footer was added.
    static boolean scrollToFooter(RecyclerView recyclerView, ArrayList<Item> list) throws Exception {
        // Waits for a finished layout, so that canScrollVertically reflects the real content
        // instead of an empty list that cannot scroll.
        idleUntil(() -> !recyclerView.isLayoutRequested());
        // At most 200 steps of 20 px, which is 4000 px in all. It stops as soon as the Footer is
        // the last row or the list cannot scroll further down.
        for (int i = 0; i < 200 && !footerLast(list) && recyclerView.canScrollVertically(1); i++)
            recyclerView.scrollBy(0, 20);
        return footerLast(list);
    }

    // Adds up the rows that an adapter is told of as inserted and removed, to hold against its list.
    static class Notices extends RecyclerView.AdapterDataObserver {
        /**
         * Starts at the adapter's count when registered, so afterwards it equals the list size
         * only if every insert and removal was reported.
         */
        int rows;

        Notices(RecyclerView.Adapter<?> adapter) {
            rows = adapter.getItemCount();
            adapter.registerAdapterDataObserver(this);
        }

        /**
         * Changes that keep the number of rows, such as onItemRangeChanged, need no count, so they
         * are not overridden.
         */
        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            rows += itemCount;
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            rows -= itemCount;
        }
    }

    // Scrolling to the end brings the next page: its rows come in place of the Footer, up to
    // rows in all, and the adapter is told of each.
    static void theNextPageComes(RecyclerView recyclerView, ArrayList<Item> list, int rows, String firstNewTitle) throws Exception {
        // The index where the first new row lands once the Footer is replaced. For example, with
        // 30 rows shown the Footer sits at 30, and then "Mechanics 31" sits at 30.
        int shown = list.size();
        // Registered before scrolling, so the Footer's insertion and removal are both counted: 30
        // + 1 - 1 + 5 = 35.
        Notices notices = new Notices(recyclerView.getAdapter());
        assertTrue(scrollToFooter(recyclerView, list));
        // Both conditions are needed: the size alone could also match while the Footer still takes
        // up a slot.
        idleUntil(() -> list.size() == rows && !footerLast(list));
        assertEquals(firstNewTitle, title(list, shown));
        // A missed or extra notification leaves this count different from the list size.
        assertEquals(rows, notices.rows);
    }

    @Test
    public void categoryListPagesThroughThePickedCategory() throws Exception {
        LoadDetailListCat screen = open(LoadDetailListCat.class, "Physics");
        // Physics has three categories, and Mechanics comes first and is selected at start.
        assertEquals(3, screen.spinner.getCount());
        assertEquals("Mechanics", screen.spinner.getItemAtPosition(0));
        idleUntil(() -> screen.contantList.size() == 30);
        assertEquals("Mechanics 1", title(screen.contantList, 0));

        theNextPageComes(screen.recyclerView, screen.contantList, 35, "Mechanics 31");

        // Offset 60 is answered "false": the Footer goes and no further page is asked for.
        assertTrue(scrollToFooter(screen.recyclerView, screen.contantList));
        // hasMore turning false marks the end, and the Footer must be gone as well.
        idleUntil(() -> !screen.hasMore && !footerLast(screen.contantList));
        // Scrolls back up and then down again, to show that reaching the end a second time asks
        // for nothing.
        screen.recyclerView.scrollBy(0, -200);
        assertFalse(scrollToFooter(screen.recyclerView, screen.contantList));
        assertEquals(35, screen.contantList.size());

        screen.spinner.setSelection(1);
        // Picking Heat replaces the rows instead of adding to them: 3 rows headed by "Heat 1"
        // means no Mechanics row is left.
        idleUntil(() -> screen.contantList.size() == 3 && title(screen.contantList, 0).equals("Heat 1"));

        // Optics has no tests yet: its first page is answered "false".
        screen.spinner.setSelection(2);
        // Also waits for the progress dialog to close, so the empty list is the final state and
        // not the moment before the answer.
        idleUntil(() -> screen.contantList.isEmpty() && !screen.pDialog.isShowing());
        assertFalse(screen.hasMore);

        // A category picked after the end of another pages again.
        screen.spinner.setSelection(0);
        // Mechanics paging again, with 30 rows and then a Footer on scrolling, shows that hasMore
        // was reset after Optics ended with it false.
        idleUntil(() -> screen.contantList.size() == 30);
        assertTrue(scrollToFooter(screen.recyclerView, screen.contantList));
        // Heat, picked while that next page is on its way, lists its own tests alone. The pick is
        // told to the spinner's listener at once: setSelection tells it after a layout pass.
        screen.spinner.getOnItemSelectedListener().onItemSelected(screen.spinner, null, 1, 1);
        // The Mechanics page that was on its way must not end up in Heat's list: 3 rows headed by
        // "Heat 1" is the expected state.
        idleUntil(() -> screen.contantList.size() == 3 && title(screen.contantList, 0).equals("Heat 1"));

        // A RoboMenuItem with the home id goes straight to the handler, as a tap on the up arrow
        // would.
        screen.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void allExamListLoadsTheKeywordsCategoryTenAPage() throws Exception {
        LoadDetailListNew physics = open(LoadDetailListNew.class, "Physics");
        // The title is "All Exam" whatever the keyword.
        assertEquals("All Exam", physics.getSupportActionBar().getTitle());
        idleUntil(() -> physics.contantList.size() == 10);
        assertEquals("Physics Exam 1", title(physics.contantList, 0));
        // 10 rows and then 2 more make 12 in all, with "Physics Exam 11" at index 10.
        theNextPageComes(physics.recyclerView, physics.contantList, 12, "Physics Exam 11");

        LoadDetailListNew other = open(LoadDetailListNew.class, "Paper");
        // Paper has a single short page of 3 rows.
        idleUntil(() -> other.contantList.size() == 3);
        assertEquals("JEE Paper 1", title(other.contantList, 0));
    }

    // An odd row opens its test at once; an even row, while an interstitial is loaded, after it.
    static void opensTheTappedTest(Activity screen, String oddRowEid, String evenRowEid) throws Exception {
        RecyclerView recyclerView = screen.findViewById(R.id.recycle_list);
        // More than one child means rows 0 and 1 are both bound and on screen; at the top of the
        // list, child indices equal adapter positions.
        idleUntil(() -> recyclerView.getChildCount() > 1);
        recyclerView.getChildAt(1).performClick();
        // Position 1 starts GkQueDetails during the tap itself, with the type "que".
        Intent direct = shadowOf(screen).getNextStartedActivity();
        assertEquals(GkQueDetails.class.getName(), direct.getComponent().getClassName());
        assertEquals(oddRowEid, direct.getStringExtra("eid"));
        assertEquals("que", direct.getStringExtra("type"));

        recyclerView.getChildAt(0).performClick();
        // Position 0 first shows a dialog. The activity starts only after the interstitial reports
        // that it was dismissed, and by then the dialog is closed.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Intent afterAd = shadowOf(screen).getNextStartedActivity();
        assertEquals(evenRowEid, afterAd.getStringExtra("eid"));

        // Builds the details screen from the very intent the list started, so the eid is checked
        // from the list all the way to the details screen.
        GkQueDetails details = Robolectric.buildActivity(GkQueDetails.class, afterAd).setup().get();
        ViewGroup content = details.findViewById(android.R.id.content);
        // setContentView makes the TextView the only child of the content frame.
        assertEquals("Test " + evenRowEid, ((TextView) content.getChildAt(0)).getText().toString());
        details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(details.isFinishing());
    }

    @Test
    public void aTappedRowOpensItsTest() throws Exception {
        // A non-empty "ads1" lets the interstitial load, so the even-row tap goes through the ad.
        // commit writes it before the screens are opened.
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", Context.MODE_PRIVATE).edit()
                .putString("ads1", "interstitial").commit();
        // In Chemistry the first row is 20101 and the second 20102; in Math they are 454301 and
        // 454302.
        opensTheTappedTest(open(LoadDetailListCat.class, "Chemistry"), "20102", "20101");
        opensTheTappedTest(open(LoadDetailListNew.class, "Math"), "454302", "454301");
    }

    // A next page that fails takes its Footer away again, so scrolling to the end asks once more.
    static void aFailedPageIsAskedForAgain(RecyclerView recyclerView, ArrayList<Item> list) throws Exception {
        // Runs twice, so the second round shows that the first failure left paging able to ask
        // again.
        for (int i = 0; i < 2; i++) {
            assertTrue(scrollToFooter(recyclerView, list));
            // The Footer is removed after the failure, while further pages can still be asked for.
            idleUntil(() -> !footerLast(list));
            // Scrolls back up, so the next scrollToFooter crosses the end again and sends a new
            // request.
            recyclerView.scrollBy(0, -200);
        }
        // A failed next page toasts with a lowercase "connection"; a failed first page, below,
        // uses a capital C.
        assertEquals("Turn on internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void errorsAreToldInToasts() throws Exception {
        LoadDetailListCat screen = open(LoadDetailListCat.class, "Physics");
        idleUntil(() -> screen.contantList.size() == 30);
        LoadDetailListNew all = open(LoadDetailListNew.class, "Physics");
        idleUntil(() -> all.contantList.size() == 10);
        // Stopping the server only after both screens have loaded makes only later requests fail,
        // while the network still reports connected.
        server.stop();
        aFailedPageIsAskedForAgain(screen.recyclerView, screen.contantList);
        aFailedPageIsAskedForAgain(all.recyclerView, all.contantList);

        // Another category takes the old rows off the screen while its first page is asked for.
        screen.spinner.setSelection(1);
        // A failed first page toasts "Turn on internet Connection" and closes the progress dialog.
        idleUntil(() -> "Turn on internet Connection".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.pDialog.isShowing());
        // The old rows are cleared when the new category is asked for, so after the failure none
        // are left on screen.
        idleUntil(() -> screen.recyclerView.getChildCount() == 0);

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // With no active network a newly opened list screen shows the same "No Internet
        // Connection" toast as the home screen.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        open(LoadDetailListCat.class, "Math");
        idleUntil(() -> ShadowToast.showedToast("No Internet Connection"));
    }
}
