/*
 * Home screen with four tappable rows leading to the app's sections, plus ad lifecycle forwarding
 * and the shared options menu. The first two rows simply open Interview and Goverment. The last
 * two write a fetch URL, an update URL and a position into the shared "MyPrefsFile" preferences
 * and then open Content, which reads those values. The ad SDK is initialised in onCreate before
 * the layout is set.
 */
package com.valvalix.interviewquestions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

public class MyActivity extends ActionBarActivity {

    private StartAppAd startAppAd = new StartAppAd(this);
    /**
     * The four rows are looked up by id in onCreate; each field's number is one above its view
     * id's suffix.
     */
    RelativeLayout row_layout1,row_layout2,row_layout3,row_layout4;

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StartAppSDK.init(this, "YOUR_DEVELOPER_ID", "YOUR_APP_ID", true);
        setContentView(R.layout.activity_my);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        toolbar.setNavigationIcon(R.drawable.ic_launcher);

        row_layout1 = (RelativeLayout) findViewById(R.id.row_layout);
        row_layout2 = (RelativeLayout) findViewById(R.id.row_layout1);
        row_layout3 = (RelativeLayout) findViewById(R.id.row_layout2);
        row_layout4 = (RelativeLayout) findViewById(R.id.row_layout3);
        row_layout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                Intent interview_Intent = new Intent(MyActivity.this,
                        Interview.class);
                MyActivity.this.startActivity(interview_Intent);
            }
        });

        row_layout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {

                Intent goverment_Intent = new Intent(MyActivity.this,
                        Goverment.class);
                MyActivity.this.startActivity(goverment_Intent);
            }
        });

        row_layout3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                // Position 2 and the current-affairs URLs choose what Content loads. No heading
                // key is written, so any heading left by an earlier screen remains.
                editor =  getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("server_url", "http://api.quizserver.example/app/get_all_currentaffairs.php");
                editor.putString("update_url", "http://api.quizserver.example/app/update_currentaffairs.php");
                editor.putInt("position", 2);
                // commit blocks until the values are written, so Content sees them when it starts.
                editor.commit();

                Intent main_Intent = new Intent(MyActivity.this,
                        Content.class);

                startActivity(main_Intent);
            }
        });

        row_layout4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v)
            {
                editor =  getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                editor.putString("server_url", "http://api.quizserver.example/app/get_all_results.php");
                editor.putString("update_url", "http://api.quizserver.example/app/update_results.php");
                // Uses the same keys as the row above, with position 3 and the results URLs; the
                // last write before Content starts decides what it shows.
                editor.putInt("position", 3);
                editor.commit();

                Intent main_Intent = new Intent(MyActivity.this,
                        Content.class);

                startActivity(main_Intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The ad object handles the back press before the activity closes.
        startAppAd.onBackPressed();
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAppAd.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        startAppAd.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.option_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    /**
     * action_three opens Favorites, and action_four opens a web search URL through ACTION_VIEW.
     * Every path returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();


        switch (id){
            case R.id.action_three:
                Intent favorites_intent = new Intent(this,
                        Favorites.class);

                startActivity(favorites_intent);
                break;

            case R.id.action_four:
                String url = "https://play.google.com/store/search?q=pub:Example%20Publisher";

                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
        }
        return false;
    }
}
