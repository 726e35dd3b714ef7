/*
 * Follows the paging of a question page. Interview row 1 opens Interview_data on a topic whose
 * questions fill two pages, fifteen rows and then two. pageShown waits for each load and sums up
 * what is shown. The test turns forward past the last page back to the first, backward from the
 * first to the last, and then jumps to the first page with the seekbar.
 */
package com.valvalix.interviewquestions;

import static com.valvalix.interviewquestions.TestSupport.nextStarted;
import static com.valvalix.interviewquestions.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class QuestionPagesTest {
    @Rule
    public TestSupport.ServerRule quiz = new TestSupport.ServerRule();
    Interview_data screen;

    /** Waits for the page to load; its row count, first question and page number. */
    String pageShown() throws Exception {
        // The progress dialog closing marks the end of a load, so the adapter then holds the new
        // page.
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        ListView list = screen.findViewById(R.id.list_comment);
        return list.getAdapter().getCount() + " " + ((User) list.getAdapter().getItem(0)).getQuestion() + " | "
                + ((TextView) screen.findViewById(R.id.sq_tv_question_number)).getText();
    }

    @Test
    public void pagesTurnWrapAndFollowTheSeekbar() throws Exception {
        Interview interview = Robolectric.buildActivity(Interview.class).setup().get();
        shadowOf((ListView) interview.findViewById(R.id.list_comment)).performItemClick(1);
        screen = Robolectric.buildActivity(Interview_data.class, nextStarted(interview, Interview_data.class)).setup().get();
        assertEquals("Questions About You", ((TextView) screen.findViewById(R.id.title_header)).getText().toString());
        assertEquals("15 Tell me about yourself. | Page No. :: 1/2", pageShown());

        screen.findViewById(R.id.sq_b_Next).performClick();
        assertEquals("2 What makes you unique? | Page No. :: 2/2", pageShown());
        // Next on the last page wraps round to page 1.
        screen.findViewById(R.id.sq_b_Next).performClick();
        assertEquals("15 Tell me about yourself. | Page No. :: 1/2", pageShown());
        // Previous on page 1 wraps round to the last page.
        screen.findViewById(R.id.sq_b_Previous).performClick();
        assertEquals("2 What makes you unique? | Page No. :: 2/2", pageShown());

        SeekBar seekbar = screen.findViewById(R.id.sq_seekbar);
        seekbar.setProgress(0);
        // The page is loaded when tracking stops, so that callback is called by hand after setting
        // progress 0, which brings back page 1.
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
        assertEquals("15 Tell me about yourself. | Page No. :: 1/2", pageShown());
    }
}
