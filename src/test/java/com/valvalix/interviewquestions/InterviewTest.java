/*
 * Tests the Interview list and how the list screens behave with the network. The first test checks
 * the twelve rows and a row's background colour, that row 0 opens Subjects_data, and that row 4
 * opens Interview_data after storing its URLs, heading and position. The other two tests fake the
 * connectivity state. With mobile and wifi both disconnected, each of five list screens shows a
 * toast and sets no adapter; with no mobile network but wifi connected, each of them gets its
 * list.
 */
package com.valvalix.interviewquestions;

import static com.valvalix.interviewquestions.TestSupport.nextStarted;
import static com.valvalix.interviewquestions.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InterviewTest {
    @Rule
    public TestSupport.ServerRule quiz = new TestSupport.ServerRule();

    @Test
    public void colouredRowsOpenSubjectsOrQuestionPages() {
        Interview screen = Robolectric.buildActivity(Interview.class).setup().get();
        ListView list = screen.findViewById(R.id.list_comment);
        assertEquals(12, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        // The colour is read back from the row's ColorDrawable background, which is why the rows
        // are laid out first.
        assertEquals(screen.getColor(R.color.md_blue_grey_400),
                ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());

        // Row 0 leads to the subject pages, while row 4 leads to a question page.
        shadowOf(list).performItemClick(0);
        nextStarted(screen, Subjects_data.class);
        shadowOf(list).performItemClick(4);
        nextStarted(screen, Interview_data.class);
        SharedPreferences prefs = screen.getSharedPreferences(Interview.MY_PREFS_NAME, Context.MODE_PRIVATE);
        assertEquals("http://api.quizserver.example/app/get_all_money.php", prefs.getString("server_url", null));
        assertEquals("http://api.quizserver.example/app/update_money.php", prefs.getString("update_url", null));
        assertEquals("About Money", prefs.getString("heading", null));
        assertEquals(4, prefs.getInt("position", -1));
    }

    @Test
    public void offlineScreensShowTheToastAndNoList() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are given info that reports a disconnected state, not removed, so the
        // screens see a network that is present but offline.
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                    type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        for (Class<? extends Activity> screen : java.util.List.of(Interview.class, Goverment.class, Content.class,
                Interview_data.class, Subjects_data.class)) {
            // Resetting clears the previous screen's toast, so each screen has to show its own.
            ShadowToast.reset();
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertEquals("Not Connected to Internet!!!", ShadowToast.getTextOfLatestToast());
            // A null adapter means the screen set up no list while offline.
            assertNull(((ListView) activity.findViewById(R.id.list_comment)).getAdapter());
        }
    }

    @Test
    public void wifiOnlyDevicesOpenTheScreens() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null mobile info stands for a device without mobile data; with wifi connected it must
        // still count as online.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        for (Class<? extends Activity> screen : java.util.List.of(Interview.class, Goverment.class, Content.class,
                Interview_data.class, Subjects_data.class)) {
            ListView list = Robolectric.buildActivity(screen).setup().get().findViewById(R.id.list_comment);
            // Each screen gets an adapter here, which the offline test shows does not happen
            // without a connection.
            waitUntil(() -> list.getAdapter() != null);
        }
    }
}
