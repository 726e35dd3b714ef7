/*
 * Seeds two favourites directly in the database, opens Favorites, and checks the list built from
 * them and the buttons on a row. The second row is used throughout. Its answer toggles between
 * hidden and shown, share sends an ACTION_SEND text of question and answer, ask opens Compose, and
 * add to favorites stores the row again with a toast. The database is opened a second time at the
 * end to read the stored copy.
 */
package com.valvalix.interviewquestions;

import static com.valvalix.interviewquestions.TestSupport.nextStarted;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void savedFavouritesAreListedAndRowActionsWork() {
        FavoritesDatabase db = new FavoritesDatabase(RuntimeEnvironment.getApplication()).open();
        db.createEntry("7", "What is the JVM?", "The Java Virtual Machine");
        db.createEntry("8", "What is the CLR?", "The Common Language Runtime");
        // Favorites reads the database only in onCreate, so the rows must be in place before the
        // activity is built.
        db.close();

        Favorites screen = Robolectric.buildActivity(Favorites.class).setup().get();
        assertEquals("Favorites", ((TextView) screen.findViewById(R.id.title_header)).getText().toString());
        ListView list = screen.findViewById(R.id.list_comment);
        assertEquals(2, list.getAdapter().getCount());
        // populateItems lays out the rows, so getChildAt returns real row views with their click
        // listeners attached.
        shadowOf(list).populateItems();
        View row = list.getChildAt(1);
        assertEquals("What is the CLR?", ((TextView) row.findViewById(R.id.fav_tv_question)).getText().toString());

        TextView answer = row.findViewById(R.id.fav_tv_answer);
        assertEquals(View.GONE, answer.getVisibility());
        // Each tap on the answer button flips the answer between GONE and VISIBLE.
        row.findViewById(R.id.btnanswer).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("The Common Language Runtime", answer.getText().toString());
        row.findViewById(R.id.btnanswer).performClick();
        assertEquals(View.GONE, answer.getVisibility());

        row.findViewById(R.id.btn_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("What is the CLR?\nAnswer is :: \nThe Common Language Runtime\n"));

        row.findViewById(R.id.ask_a_question).performClick();
        nextStarted(screen, Compose.class);

        row.findViewById(R.id.add_to_favroites).performClick();
        assertEquals("Added To Favorites.. Successfully!!", ShadowToast.getTextOfLatestToast());
        db.open();
        // Adding the same row again creates a third entry instead of replacing the first, so the
        // copy sits at index 2.
        assertArrayEquals(new String[]{"8", "What is the CLR?", "The Common Language Runtime"}, db.getdata()[2]);
        db.close();
    }
}
