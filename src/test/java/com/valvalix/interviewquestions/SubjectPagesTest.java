/*
 * Follows the subject pages in Subjects_data, where each of 23 pages is one subject heading with
 * its questions. pageShown waits for a load and joins the heading, the page number and each
 * question's text. The first test turns from the first subject to the second, back again, back
 * once more to wrap to the 23rd, and forward to wrap to the first. The second test starts with the
 * server down and checks that Previous still wraps to the last subject although nothing loaded.
 */
package com.valvalix.interviewquestions;

import static com.valvalix.interviewquestions.TestSupport.nextStarted;
import static com.valvalix.interviewquestions.TestSupport.serverDown;
import static com.valvalix.interviewquestions.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SubjectPagesTest {
    @Rule
    public TestSupport.ServerRule quiz = new TestSupport.ServerRule();
    Subjects_data screen;

    /** Waits for the page to load; its heading, page number and questions. */
    String pageShown() throws Exception {
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The heading is part of the summary because it changes with each subject page.
        StringBuilder shown = new StringBuilder(((TextView) screen.findViewById(R.id.title_header)).getText()
                + " | " + ((TextView) screen.findViewById(R.id.sq_tv_question_number)).getText());
        ListAdapter rows = ((ListView) screen.findViewById(R.id.list_comment)).getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            shown.append(" | ").append(((User) rows.getItem(i)).getQuestion());
        }
        return shown.toString();
    }

    @Test
    public void subjectsTurnAndWrapOverTheHeadings() throws Exception {
        Interview interview = Robolectric.buildActivity(Interview.class).setup().get();
        shadowOf((ListView) interview.findViewById(R.id.list_comment)).performItemClick(0);
        screen = Robolectric.buildActivity(Subjects_data.class, nextStarted(interview, Subjects_data.class)).setup().get();
        // The first subject lists two questions, so both appear after its page number.
        assertEquals("IAS Interview | Page No. :: 1/23 | Why do you want to join the civil services?"
                + " | What is the role of a district collector?", pageShown());

        screen.findViewById(R.id.sq_b_Next).performClick();
        assertEquals("Dot Net | Page No. :: 2/23 | What is the CLR in .NET?"
                + " | What is the difference between a class and a struct in C#?", pageShown());
        screen.findViewById(R.id.sq_b_Previous).performClick();
        // The result is not checked; the call only waits for the move back to page 1 to finish
        // before the next tap.
        pageShown();
        screen.findViewById(R.id.sq_b_Previous).performClick();
        // Previous from page 1 wraps to 23, and that subject lists no questions, so only its
        // heading and page number appear.
        assertEquals("Business Management | Page No. :: 23/23", pageShown());
        screen.findViewById(R.id.sq_b_Next).performClick();
        assertEquals("IAS Interview | Page No. :: 1/23 | Why do you want to join the civil services?"
                + " | What is the role of a district collector?", pageShown());
    }

    @Test
    public void previousAfterAFailedLoadWrapsToTheLastSubject() throws Exception {
        serverDown();
        screen = Robolectric.buildActivity(Subjects_data.class).setup().get();
        // With the server down, the first subject still shows its heading and page number but no
        // questions.
        assertEquals("IAS Interview | Page No. :: 1/23", pageShown());
        screen.findViewById(R.id.sq_b_Previous).performClick();
        // The page count of 23 holds even though no data loaded, so wrapping does not depend on
        // what the server sent.
        assertEquals("Business Management | Page No. :: 23/23", pageShown());
    }
}
