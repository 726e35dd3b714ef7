/*
 * Drives the Compose screen under Robolectric against the quiz server that ServerRule starts for
 * each test. send types into the question field and clicks send. The tests then check the latest
 * toast, whether the screen is finishing, and, through rows, what the server lists under
 * question_id 0 for the questions URL. They cover a blank question, a question that is stored and
 * closes the screen, and a server that has been stopped.
 */
package com.valvalix.interviewquestions;

import static com.valvalix.interviewquestions.TestSupport.rows;
import static com.valvalix.interviewquestions.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComposeTest {
    static final String QUESTIONS = "http://api.quizserver.example/app/get_all_questions.php";
    @Rule
    public TestSupport.ServerRule quiz = new TestSupport.ServerRule();
    Compose screen;

    @Before
    public void openCompose() {
        screen = Robolectric.buildActivity(Compose.class).setup().get();
    }

    void send(String question) {
        ((EditText) screen.findViewById(R.id.compose_question)).setText(question);
        screen.findViewById(R.id.compose_send).performClick();
    }

    @Test
    public void emptyQuestionShowsToastAndSendsNothing() throws Exception {
        send("  ");
        // The pause gives any request that was started time to reach the server before rows is
        // checked.
        Thread.sleep(300);
        assertEquals("Please write a question", ShadowToast.getTextOfLatestToast());
        // Null means the server's answer has no comments array, so nothing was stored.
        assertNull(rows(QUESTIONS, "0"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void sentQuestionReachesTheServerAndCloses() throws Exception {
        send("What is a linked list?");
        // isFinishing turns true only in onPostExecute after a success, so this waits for the
        // whole round trip.
        waitUntil(screen::isFinishing);
        assertEquals("Question sent.. Successfully!!", ShadowToast.getTextOfLatestToast());
        assertEquals("What is a linked list?", rows(QUESTIONS, "0").getJSONObject(0).getString("content"));
    }

    @Test
    public void unreachableServerShowsFailureAndStays() throws Exception {
        // With the server stopped the connection fails, JSONParser returns an empty object and the
        // task reports failure.
        quiz.server.stop(0);
        send("What is a stack?");
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Sending the question failed", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }
}
