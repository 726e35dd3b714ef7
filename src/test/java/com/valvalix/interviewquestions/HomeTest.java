/*
 * Checks each entry on the home screen, MyActivity. The four rows and two menu items each start
 * their own screen. The third and fourth rows both open Content and differ only in the URLs and
 * position they leave in shared preferences. The last menu item opens an outside store search
 * instead of a screen of the app.
 */
package com.valvalix.interviewquestions;

import static com.valvalix.interviewquestions.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void rowsAndMenuOpenTheirScreens() {
        MyActivity home = Robolectric.buildActivity(MyActivity.class).setup().get();
        // Runs pending main-thread work before the toolbar menu is read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = home.findViewById(R.id.my_awesome_toolbar);
        assertEquals("Favorites", toolbar.getMenu().findItem(R.id.action_three).getTitle());
        SharedPreferences prefs = home.getSharedPreferences(MyActivity.MY_PREFS_NAME, Context.MODE_PRIVATE);

        home.findViewById(R.id.row_layout).performClick();
        nextStarted(home, Interview.class);
        home.findViewById(R.id.row_layout1).performClick();
        nextStarted(home, Goverment.class);
        home.findViewById(R.id.row_layout2).performClick();
        nextStarted(home, Content.class);
        assertEquals("http://api.quizserver.example/app/get_all_currentaffairs.php", prefs.getString("server_url", null));
        // The fourth row also opens Content, so the update URL and the position 3 it stores are
        // what tell it apart from the third.
        home.findViewById(R.id.row_layout3).performClick();
        nextStarted(home, Content.class);
        assertEquals("http://api.quizserver.example/app/update_results.php", prefs.getString("update_url", null));
        assertEquals(3, prefs.getInt("position", -1));

        shadowOf(home).clickMenuItem(R.id.action_three);
        nextStarted(home, Favorites.class);
        // This item starts an ACTION_VIEW intent with a search address as its data, not an
        // activity of the app.
        shadowOf(home).clickMenuItem(R.id.action_four);
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/search?q=pub:Example%20Publisher", store.getDataString());
    }
}
