/*
 * Shows the questions saved in the local favorites database as a list. onCreate sets up the
 * toolbar and the heading, then opens FavoritesDatabase. It copies each row from getdata into a
 * User, taken in order as id, question and answer, closes the database, and hands the list to
 * UserAdapter with the row_data layout.
 */
package com.valvalix.interviewquestions;

import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class Favorites extends ActionBarActivity {
    ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interview);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        toolbar.setNavigationIcon(R.drawable.ic_launcher);
        toolbar.setBackgroundColor(getResources().getColor(R.color.md_blue_400));

        final TextView title_header = (TextView) findViewById(R.id.title_header);
        title_header.setText("Favorites");

        list = (ListView) findViewById(R.id.list_comment);

        FavoritesDatabase fvdb = new FavoritesDatabase(this);
        fvdb.open();
        ArrayList<User> userArray = new ArrayList<User>();
        for (String[] row : fvdb.getdata()) {
            userArray.add(new User(row[0], row[1], row[2]));
        }
        // The rows already live in User objects, so the database can be closed before the adapter
        // reads them.
        fvdb.close();
        list.setAdapter(new UserAdapter(Favorites.this, R.layout.row_data, userArray));
    }
}
