/*
 * Opens the Goverment screen and taps its last row, index 20 of 21. It checks that Interview_data
 * is started and that the server URL, update URL, heading and position for that row are stored in
 * the screen's shared preferences.
 */
package com.valvalix.interviewquestions;

import static com.valvalix.interviewquestions.TestSupport.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GovermentTest {

    @Test
    public void tapStoresTheRowAndOpensQuestionPages() {
        Goverment screen = Robolectric.buildActivity(Goverment.class).setup().get();
        ListView list = screen.findViewById(R.id.list_comment);
        assertEquals(21, list.getAdapter().getCount());

        shadowOf(list).performItemClick(20);
        nextStarted(screen, Interview_data.class);
        SharedPreferences prefs = screen.getSharedPreferences(Goverment.MY_PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("http://quizserver.example/app/get_all_pharmacy.php", prefs.getString("server_url", null));
        assertEquals("http://quizserver.example/app/update_pharmacy.php", prefs.getString("update_url", null));
        assertEquals("Pharmacy", prefs.getString("heading", null));
        // position holds the tapped index itself, counting from zero.
        assertEquals(20, prefs.getInt("position", -1));
    }
}
