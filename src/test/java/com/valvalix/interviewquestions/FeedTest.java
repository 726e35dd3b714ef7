/*
 * Tests the current-affairs feed screen, Content, against the quiz server. The first test reaches
 * the feed from the home screen and waits for the progress dialog to close, then checks the first
 * twenty rows. It scrolls to the end to load five more, taps a row, and checks both the share
 * intent and that the server's like count for that row rises by one. The second test starts
 * Content directly and takes the server down. It checks that a share tap and a scroll keep the
 * twenty rows, and that a first load without a server yields an empty list.
 */
package com.valvalix.interviewquestions;

import static com.valvalix.interviewquestions.TestSupport.backgroundDone;
import static com.valvalix.interviewquestions.TestSupport.nextStarted;
import static com.valvalix.interviewquestions.TestSupport.rows;
import static com.valvalix.interviewquestions.TestSupport.serverDown;
import static com.valvalix.interviewquestions.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedTest {
    static final String FEED = "http://api.quizserver.example/app/get_all_currentaffairs.php";
    @Rule
    public TestSupport.ServerRule quiz = new TestSupport.ServerRule();

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Shows the last row and stops scrolling there, which asks for more rows. */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        shadowOf(list).populateItems();
        // Robolectric does not scroll on its own, so after the rows are laid out the idle scroll
        // state is handed to the list's listener by hand.
        shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void postsLoadMoreOnScrollAndTapSharesAndLikes() throws Exception {
        MyActivity home = Robolectric.buildActivity(MyActivity.class).setup().get();
        home.findViewById(R.id.row_layout2).performClick();
        // Content is built from the intent that the home row started, so it runs as it would after
        // that tap.
        Content feed = Robolectric.buildActivity(Content.class, nextStarted(home, Content.class)).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ListView list = feed.findViewById(R.id.list_comment);
        // Twenty rows is the size of the first load.
        assertEquals(20, list.getCount());
        shadowOf(list).populateItems();
        View row = list.getChildAt(1);
        assertEquals("Meena", text(row, R.id.tv_name));
        assertEquals("Posted on :: 2026-07-02", text(row, R.id.tv_posted_on));
        assertEquals("The central bank keeps its policy rate unchanged this quarter", text(row, R.id.fav_tv_question));
        assertEquals("1", text(row, R.id.tv_likes));

        scrollToEnd(list);
        // backgroundDone waits for the fetch without idling the main looper, so its rows have not
        // yet been handed to the list.
        backgroundDone();
        // Rows fetched in the background reach the adapter only when the list is told of them.
        assertEquals(list.getCount(), list.getAdapter().getCount());
        // Idling the looper lets the fetched rows be applied, taking the list from 20 to 25.
        waitUntil(() -> list.getCount() == 25);

        // The like count is read before the tap, so the later wait can compare against it plus
        // one.
        int likes = rows(FEED, "2").getJSONObject(1).getInt("likes");
        shadowOf(list).performItemClick(1);
        Intent share = shadowOf(feed).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(
                "The central bank keeps its policy rate unchanged this quarter\nPosted on :: 2026-07-02\n"));
        waitUntil(() -> rows(FEED, "2").optJSONObject(1).optInt("likes") == likes + 1);
    }

    @Test
    public void failedRequestsLeaveTheFeedWorking() throws Exception {
        Content feed = Robolectric.buildActivity(Content.class).setup().get();
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ListView list = feed.findViewById(R.id.list_comment);
        // The share count and the next rows are lost, and the rows shown stay.
        serverDown();
        shadowOf(list).performItemClick(1);
        scrollToEnd(list);
        // Waiting for the dialog to close ensures the failed fetch has finished before the count
        // is checked.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(20, list.getCount());

        // A first load that fails shows an empty list.
        Content offline = Robolectric.buildActivity(Content.class).setup().get();
        // serverDown still holds, so this first load fails as well.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, ((ListView) offline.findViewById(R.id.list_comment)).getCount());
    }
}
