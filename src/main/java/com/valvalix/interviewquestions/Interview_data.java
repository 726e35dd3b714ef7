/*
 * Shows one category of interview questions a page at a time, fetched as JSON from the URL the
 * previous screen stored under "server_url" in shared preferences. The field counter is the
 * zero-based page index. The Next and Previous buttons and the seek bar change it, update the page
 * label and call addlistItem, which runs LoadAllProducts to fetch that page in the background and
 * swap a fresh UserAdapter into the list. Each fetch also recomputes number_of_rows, the page
 * count, which the buttons use to wrap around and the seek bar uses for its maximum. Back, resume
 * and pause events are forwarded to an ad object, and a two-item options menu is offered.
 */
package com.valvalix.interviewquestions;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Interview_data extends ActionBarActivity {

    ListView list;
    /**
     * Base for the likes count that SaveProductDetails posts; it sends this value plus one.
     */
    int total_shares;
    private StartAppAd startAppAd = new StartAppAd(this);
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    SharedPreferences prefs;
    private static final String TAG_ID = "id";
    private static final String TAG_CONTENT = "content";
    private static final String TAG_ADDED_BY = "added_by";
    private static final String TAG_CREATED_AT = "created_at";
    private static final String TAG_QID = "question_id";
    private static final String TAG_SUCCESS = "success";
    // Progress Dialog
    private ProgressDialog pDialog;
    /**
     * Shared by all background tasks here; each task makes its own request through it.
     */
    JSONParser jParser = new JSONParser();
    SeekBar seekbar;
    TextView page_number;
    Button next,previous;
    /**
     * Page count, derived from the fetched rows. It stays 0 until a fetch returns rows and keeps
     * its previous value when a response has none.
     */
    int number_of_rows;
    ArrayList<HashMap<String, String>> quotesList;

    /**
     * Every parsed row overwrites id, so after a fetch it holds the last row's question_id.
     * quotes_id is the value SaveProductDetails posts.
     */
    String id,quotes_id;
    /**
     * Item offset for LoadMoreDataTask. It starts at 15, the page size, and grows by 20 per call.
     */
    int limit=15;
    /**
     * Zero-based page index, sent to the server as question_id; it ranges from 0 to
     * number_of_rows-1.
     */
    int counter=0;

    // products JSONArray
    JSONArray products = null;
    UserAdapter userAdapter;
    private ProgressDialog mProgressDialog;
    String server_url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories);


        next=(Button)findViewById(R.id.sq_b_Next);
        previous=(Button)findViewById(R.id.sq_b_Previous);

        seekbar=(SeekBar)findViewById(R.id.sq_seekbar);

        page_number=(TextView)findViewById(R.id.sq_tv_question_number);


        final Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        toolbar.setBackgroundColor(getResources().getColor(R.color.md_deep_orange_400));

        final TextView title_header = (TextView) findViewById(R.id.title_header);

        list=(ListView)findViewById(R.id.list_comment);
        list.setScrollingCacheEnabled(false);



        // When offline, no listener is set and no fetch starts, so the buttons and seek bar do
        // nothing.
        if(isInternetOn()){
            prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            String heading = prefs.getString("heading","Interview Questions" );

            title_header.setText(heading);

            // Falls back to a string resource when no URL has been stored yet.
            server_url =  prefs.getString("server_url",getString(R.string.get_all_products));

            addlistItem(server_url);
            next.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Wraps forward: with 3 pages, counter 2 goes back to 0; otherwise it steps up
                    // by one.
                    if(counter==(number_of_rows-1))
                        counter=0;
                    else
                        counter++;
                    // Only releasing a touch on the seek bar triggers its fetch, so moving it from
                    // code here leads to one request per click.
                    seekbar.setProgress(counter);
                    page_number.setText("Page No. :: "+(counter+1)+"/"+number_of_rows);
                    addlistItem(server_url);


                }
            });

            previous.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {


                    // Wraps backward: counter 0 jumps to number_of_rows-1, for example 2 when
                    // there are 3 pages.
                    if(counter==0)
                        counter=number_of_rows-1;
                    else
                    counter--;

                    seekbar.setProgress(counter);
                    page_number.setText("Page No. :: "+(counter+1)+"/"+number_of_rows);

                    addlistItem(server_url);


                }
            });
            // Only the released position matters; progress remembers the last value reported while
            // dragging.
            seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                int progress=0;
                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                    progress=i;

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // getMax()+1 equals number_of_rows because LoadAllProducts sets the max to
                    // number_of_rows-1 after each fetch.
                    page_number.setText("Page No. : "+(progress+1)+"/"+(seekBar.getMax()+1));
                    counter=progress;
                    addlistItem(server_url);
                }

            });
        }
        else {
            Toast.makeText(this,"Not Connected to Internet!!!",Toast.LENGTH_LONG).show();

        }


    }
    /**
     * Starts a new LoadAllProducts task. The task reads counter on its background thread when it
     * builds the request, so callers must set counter first.
     */
    public void addlistItem(String url){
        new LoadAllProducts().execute(url);
    }
    /**
     * Returns true when the mobile or the Wi-Fi network reports CONNECTED or CONNECTING.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager)
                this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
                wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // return true or false; a type the device lacks has no info
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                mobile != null && mobile.getState() == NetworkInfo.State.CONNECTING ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED );


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.option_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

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
    /**
     * The ad object sees the back press before the activity finishes.
     */
    @Override
    public void onBackPressed() {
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


    /**
     * Posts a likes update for quotes_id to the URL passed to execute and does nothing with the
     * result on the UI thread.
     */
    class SaveProductDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Saving product
         */
        protected String doInBackground(String... args) {


            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(TAG_ID, quotes_id));
            // Sends total_shares plus one, for example "8" when total_shares is 7.
            params.add(new BasicNameValuePair("likes", Integer.toString(total_shares+1)));

            // sending modified data through http request
            String url_update_product = args[0];

            JSONObject json = jParser.makeHttpRequest(url_update_product,
                    "POST", params);

            // check json success tag
            try {
                // A response without a success key throws JSONException, which is only printed;
                // the task returns null either way.
                int success = json.getInt(TAG_SUCCESS);



            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(String file_url) {

        }
    }

    /**
     * Appends further rows to quotesList and rebinds userAdapter while keeping the scroll
     * position.
     */
    private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(Interview_data.this);
            // Set progressdialog title
            mProgressDialog.setTitle("");
            // Set progressdialog message
            mProgressDialog.setMessage("Loading more...");
            mProgressDialog.setIndeterminate(false);
            // Show progressdialog
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Building Parameters
            List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
            // On the first call, fix_value is 15 and limit becomes 35, so "35" is sent as
            // question_id and parsing starts at index 15 of the returned array.
            int fix_value = limit;
            limit = limit + 20;
            String start = Integer.toString(limit);
            requestParams.add(new BasicNameValuePair(TAG_QID, start));

            String url_all_products = server_url;
            // getting JSON string from URL

            JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", requestParams);

            try {
                // Checking for SUCCESS TAG

                int success = json.getInt(TAG_SUCCESS);

                if (success == 1) {

                    // Rows before index fix_value are skipped; only the rest are appended.
                    products = json.getJSONArray("comments");
                    Log.d("Single Product Details", json.toString());

                    // looping through All Products
                    for (int i = fix_value; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);



                        // Storing each json item in variable
                        id = c.getString(TAG_QID);

                        String content = c.getString(TAG_CONTENT);
                        String added_by = c.getString(TAG_ADDED_BY);
                        String addedOn = c.getString(TAG_CREATED_AT);
                        String likes = c.getString("likes");

                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<String, String>();

                        map.put(TAG_ID, id);

                        map.put(TAG_CONTENT, content);
                        map.put("likes", likes);
                        map.put(TAG_ADDED_BY, added_by);
                        // The date is stored with a display prefix, unlike the other fields.
                        map.put(TAG_CREATED_AT, "Posted on :: " + addedOn);

                        // adding HashList to ArrayList
                        quotesList.add(map);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }



        /**
         * Setting the adapter again resets the scroll, so the last visible index is read first and
         * restored afterwards.
         */
        @Override
        protected void onPostExecute(Void result) {
            // Get the current index (scroll position) of the ListView
            int current = list.getLastVisiblePosition();

            list.setItemsCanFocus(false);

            // Binds the Adapater to the ListView
            list.setAdapter(userAdapter);

            // Set cursor to last scroll position
            list.setSelectionFromTop(current, 0);

            // Close progressdialog
            mProgressDialog.dismiss();
        }
    }
    /**
     * Background Async Task to Load all product by making HTTP Request
     */
    class LoadAllProducts extends AsyncTask<String, String, String> {

        /**
         * Each task instance starts with an empty list, so a new page replaces the previous one
         * and never adds to it.
         */
        ArrayList<User> userArray = new ArrayList<User>();

        /**
         * Before starting background thread Show Progress Dialog
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(Interview_data.this);
            pDialog.setMessage("Loading Data. Please wait...");
            pDialog.setIndeterminate(false);
            // The dialog cannot be cancelled, so back cannot dismiss it while the request runs.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        /**
         * getting All products from url
         */
        protected String doInBackground(String... args) {

            // Replaced on each page load; this task never adds to it.
            quotesList = new ArrayList<HashMap<String, String>>();


            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // counter is read here, on the background thread, at the moment the task runs.
            String start = Integer.toString(counter);
            params.add(new BasicNameValuePair(TAG_QID, start));

            String url_all_products = args[0];
            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(url_all_products, "GET", params);

            try {
                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);

                // Any other success value leaves userArray empty, which clears the list and leaves
                // the page count unchanged.
                if (success == 1) {

                    products = json.getJSONArray("comments");
                    Log.d("Single Product Details", json.toString());

                    // looping through All Products
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);

                        // Storing each json item in variable
                        id = c.getString(TAG_QID);

                        String content = c.getString(TAG_CONTENT);
                        String added_by = c.getString(TAG_ADDED_BY);

                        String addedOn = c.getString(TAG_CREATED_AT);
                        String likes = c.getString("likes");

                        // "likes" carries the total row count; 15 rows per page, the last partly filled
                        number_of_rows = (Integer.parseInt(likes) - 1)/15;
                        // For example, likes 31 gives 30/15 = 2, plus one, so 3 pages; 30 gives
                        // 29/15 = 1, plus one, so 2 pages. Every row repeats this, so the last
                        // row's value wins.
                        number_of_rows++;

                        // Only id, content and added_by reach the list; the date and likes are
                        // parsed but not shown.
                        userArray.add(new User(id, content,added_by));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }


        /**
         * After completing background task Dismiss the progress dialog **
         */
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all products
            pDialog.dismiss();
            // Seek bar positions run from 0 to number_of_rows-1, one per page.
            seekbar.setMax(number_of_rows-1);

            page_number.setText("Page No. :: "+(counter+1)+"/"+number_of_rows);



            // updating UI from Background Thread
            runOnUiThread(new Runnable() {
                // onPostExecute already runs on the UI thread, so this runs at once and replaces
                // the adapter with the new page.
                public void run() {
                    userAdapter = new UserAdapter(Interview_data.this, R.layout.row_data, userArray);

                    list.setItemsCanFocus(false);
                    list.setAdapter(userAdapter);

                }
            });
        }


    }
}
