/*
 * Stores favourite entries in a local SQLite table of three text columns, each row holding an id,
 * a question and one option. open() must be called before any other method, because it creates the
 * DbHelper and the writable database that every query uses; close() releases them. Reads come back
 * as a two-dimensional String array of rows, a single joined string of questions, a row count, or
 * an open Cursor.
 */
package com.valvalix.interviewquestions;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoritesDatabase {

    // Database table, name and version
    public static final String DATABASE_TABLE = "favoriteTable";
    public static final String DATABASE_NAME = "Favorites";
    public static final int DATABASE_VERSION = 1;

    //Table columns
    public static final String KEY_ROWID = "_iD";
    public static final String KEY_QUESTION = "_question";
    public static final String KEY_OPTION1 = "_option1";


    private final Context ourContext;
    private SQLiteDatabase ourDatabase;
    private DbHelper ourHelper;

    public FavoritesDatabase(Context c) {
        ourContext = c;
    }

    /**
     * Returns this so a caller can chain open() with a query; getWritableDatabase creates the
     * table through DbHelper.onCreate on first use.
     */
    public FavoritesDatabase open() {
        ourHelper = new DbHelper(ourContext);
        ourDatabase = ourHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        ourHelper.close();
    }

    /**
     * SQLiteDatabase.insert returns the new row id, or -1 on failure; a null value for any column
     * makes the insert fail, because every column is NOT NULL.
     */
    public long createEntry(String i, String question, String option1) {
        ContentValues cv = new ContentValues();
        cv.put(KEY_ROWID, i);
        cv.put(KEY_QUESTION, question);
        cv.put(KEY_OPTION1, option1);
        return ourDatabase.insert(DATABASE_TABLE, null, cv);
    }

    public String[][] getdata() {
        String[] columns = new String[]{KEY_ROWID, KEY_QUESTION, KEY_OPTION1};
        Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
        // The array is sized by getCount, which runs a second query over the same table; an empty
        // table gives a zero-length array and the loop below does not run.
        String[][] returned_data = new String[getCount()][3];
        int i_Row = c.getColumnIndex(KEY_ROWID);
        int i_question = c.getColumnIndex(KEY_QUESTION);
        int i_option1 = c.getColumnIndex(KEY_OPTION1);
        int i = 0;
        // Rows are copied in cursor order, one per array entry, as id, question, option.
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            returned_data[i][0] = c.getString(i_Row);
            returned_data[i][1] = c.getString(i_question);
            returned_data[i][2] = c.getString(i_option1);
            i++;
        }
        c.close();
        return returned_data;
    }

    public void updateEntry(int i, String question, String option1) {
        ContentValues cvUpdate = new ContentValues();
        // The id column is set to i as well, so the matched row keeps the same id.
        cvUpdate.put(KEY_ROWID, i);
        cvUpdate.put(KEY_QUESTION, question);
        cvUpdate.put(KEY_OPTION1, option1);
        ourDatabase.update(DATABASE_TABLE, cvUpdate, KEY_ROWID + "=" + i, null);

    }

    /**
     * A null where clause removes every row but keeps the table.
     */
    public void deleteTable() {
        ourDatabase.delete(DATABASE_TABLE, null, null);
    }

    public void deleteTableRow(String row_id) {
        // SQLite matches column names without regard to case, so _id here names the _iD column.
        String whereClause = "_id=?";
        String[] whereArgs = new String[]{String.valueOf(row_id)};
        ourDatabase.delete(DATABASE_TABLE, whereClause, whereArgs);
    }


    /**
     * Counts by stepping through every row of a full query.
     */
    public int getCount() {
        String[] columns = new String[]{KEY_ROWID, KEY_QUESTION, KEY_OPTION1};
        Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
        int count = 0;
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            count++;
        }
        c.close();
        return count;
    }

    /**
     * Joins every question with a trailing space, e.g. questions a and b give "a b "; an empty
     * table gives an empty string.
     */
    public String ReturnQuestion() {
        String result = "";
        String[] columns = new String[]{KEY_ROWID, KEY_QUESTION, KEY_OPTION1};
        Cursor c = ourDatabase.query(DATABASE_TABLE, columns, null, null, null, null, null);
        int i_question = c.getColumnIndex(KEY_QUESTION);
        for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
            result = result + (c.getString(i_question) + " ");
        }
        c.close();

        return result;
    }

    /**
     * Returns an open cursor over all rows; the caller must close it.
     */
    public Cursor fetchAllNotes() {
        return ourDatabase.query(DATABASE_TABLE, new String[]{KEY_ROWID, KEY_QUESTION, KEY_OPTION1}, null, null, null, null, null);
    }

    private static class DbHelper extends SQLiteOpenHelper {

        public DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + DATABASE_TABLE + " (" +
                    KEY_ROWID + " TEXT NOT NULL, " +
                    KEY_QUESTION + " TEXT NOT NULL, " +
                    KEY_OPTION1 + " TEXT NOT NULL );"
            );
        }

        /**
         * Runs only when DATABASE_VERSION is raised; dropping the table deletes every saved
         * favourite before the table is created again empty.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);

        }

    }
}
