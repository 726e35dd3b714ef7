/*
 * Runs one FavoritesDatabase through its whole lifecycle. Two entries are added and one is
 * rejected for a null question; the rows are then listed by getdata, fetchAllNotes and
 * ReturnQuestion, followed by an update, a row delete and clearing the table.
 */
package com.valvalix.interviewquestions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesDatabaseTest {

    @Test
    public void addListUpdateDeleteAndClear() {
        FavoritesDatabase db = new FavoritesDatabase(RuntimeEnvironment.getApplication()).open();
        db.createEntry("1", "Q1", "A1");
        db.createEntry("2", "Q2", "A2");
        // A null question makes createEntry return -1 and leaves the count at two.
        assertEquals(-1, db.createEntry("3", null, "A3"));
        assertEquals(2, db.getCount());
        assertArrayEquals(new String[][]{{"1", "Q1", "A1"}, {"2", "Q2", "A2"}}, db.getdata());
        Cursor notes = db.fetchAllNotes();
        assertEquals(2, notes.getCount());
        notes.close();
        // ReturnQuestion joins the questions with each one followed by a space, so two rows end in
        // a trailing space and an empty table gives an empty string.
        assertEquals("Q1 Q2 ", db.ReturnQuestion());

        // updateEntry takes the id as a number, while createEntry and deleteTableRow take it as a
        // string.
        db.updateEntry(2, "Q2b", "A2b");
        assertArrayEquals(new String[]{"2", "Q2b", "A2b"}, db.getdata()[1]);
        db.deleteTableRow("1");
        assertArrayEquals(new String[][]{{"2", "Q2b", "A2b"}}, db.getdata());
        db.deleteTable();
        assertEquals(0, db.getCount());
        assertEquals("", db.ReturnQuestion());
        db.close();
    }
}
