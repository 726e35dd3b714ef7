/*
 * Shows a paged list of entries fetched as JSON from a server URL kept in shared preferences, and
 * lets the user share an entry and report the share back to the server. onCreate checks
 * connectivity, then LoadAllProducts fetches the first page into quotesList and binds it to the
 * ListView. Scrolling to the last row starts LoadMoreDataTask, which raises limit by 20, fetches
 * again and appends only the rows past the old count. Tapping a row sends its text with
 * ACTION_SEND and starts SaveProductDetails, which posts the row's id with its likes plus one. The
 * tasks and the click handler share quotesList, limit, quotes_id and total_shares through fields
 * of the activity.
 */
package com.valvalix.interviewquestions;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Content extends ActionBarActivity {


    /**
     * URL used for both the first and later pages; LoadMoreDataTask reads this field directly
     * instead of taking it as an argument.
     */
    String server_url;
    SharedPreferences prefs;
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    private static final String TAG_ID = "id";
    String id;
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_COMMENTS = "comments";
    private static final String TAG_QID = "question_id";
    private static final String TAG_ADDED_BY = "added_by";
    private static final String TAG_CONTENT = "content";
    private static final String TAG_CREATED_AT = "created_at";
    /**
     * Holds the last comments array parsed by either load task; each task overwrites it.
     */
    JSONArray products = null;
    ListView list;
    /**
     * Rows shown by the adapter, one map per entry keyed by id, content, added_by, created_at and
     * likes; LoadAllProducts replaces it, LoadMoreDataTask appends to it, and the click handler
     * indexes it by list position.
     */
    ArrayList<HashMap<String, String>> quotesList;
    JSONParser jParser = new JSONParser();
    /**
     * Row count asked of the server, sent under the question_id parameter; it grows by 20 each
     * time more rows load, e.g. 20, then 40, then 60.
     */
    int limit = 20;// Default limit
    private ProgressDialog mProgressDialog;
    /**
     * Set by the row click and read by SaveProductDetails when it runs, so it must be assigned
     * before that task executes.
     */
    String quotes_id;
    private ProgressDialog pDialog;
    /**
     * Likes count of the tapped row, set together with quotes_id and read by SaveProductDetails.
     */
    int total_shares;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.interview);
        list = (ListView) findViewById(R.id.list_comment);
        list.setScrollingCacheEnabled(false);

        if (isInternetOn()) {
            prefs = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
            // Falls back to the get_all_products string resource when nothing has been stored
            // under server_url.
            server_url = prefs.getString("server_url", getString(R.string.get_all_products));
            addlistItem(server_url);
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // Positions match quotesList indexes because the adapter is built from that
                    // same list.
                    HashMap<String, String> hm = quotesList.get(position);
                    // The id key holds the entry's question_id value, as the load tasks store it.
                    quotes_id = hm.get(TAG_ID);//Getting ID from listview item
                    // This date already carries the "Posted on :: " prefix added when the row was
                    // built, so the shared text includes it.
                    String date = hm.get(TAG_CREATED_AT);
                    String content = hm.get(TAG_CONTENT);
                    // Integer.parseInt throws NumberFormatException if the server sent a likes
                    // value that is not a whole number.
                    total_shares = Integer.parseInt(hm.get("likes"));
                    // The update URL comes from the same preferences, with the update_products
                    // resource as default.
                    String update_url = prefs.getString("update_url", getString(R.string.update_products));
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    // Shared text is the content, the date line and a fixed store link, one per
                    // line.
                    sendIntent.putExtra(Intent.EXTRA_TEXT, content + "\n" + date + "\n" + "https://play.google.com/store/apps/details?id=com.valvalix.jokesinhindi");
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                    // Runs right after the share screen is started, whether or not the user
                    // completes the share; it reads the quotes_id and total_shares set just above.
                    new SaveProductDetails().execute(update_url);
                }
            });
        } else {
            Toast.makeText(Content.this, "Not Connected to Internet!!!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Only starts the task; rows appear later, when its onPostExecute binds the adapter.
     */
    public void addlistItem(String url) {
        new LoadAllProducts().execute(url);//Loading New listView Data for Product in The Background Thread
    }

    public final boolean isInternetOn() {
        // get Connectivity Manager object to check connection
        boolean connected = false;
        ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
                wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Mobile and wifi are read; connected means either is connecting or
        // connected, and anything else, or a type the device lacks, leaves the default false.
        if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
                || mobile != null && mobile.getState() == NetworkInfo.State.CONNECTING
                || wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING
                || wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {
            connected = true;
        } else if (mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED
                || wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {
            connected = false;
        }
        return connected;
    }

    /*
      Background Async Task to Load all Data by making HTTP Request
     */
    class LoadAllProducts extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is not cancelable, so the screen stays blocked until onPostExecute
            // dismisses it.
            pDialog = new ProgressDialog(Content.this);
            pDialog.setMessage("Loading Data. Please wait...");
            pDialog.setIndeterminate(false);
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String doInBackground(String... args) {
            // A fresh list is made on each full load, so earlier rows are dropped; if the request
            // or the parse fails the list stays empty and an empty adapter is bound.
            quotesList = new ArrayList<HashMap<String, String>>();
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // getting JSON string from URL
            String limit_string = Integer.toString(limit);
            // The current limit is sent under the question_id name; with the default it asks for
            // 20 rows.
            params.add(new BasicNameValuePair(TAG_QID, limit_string));
            String url_all_products = args[0];
            // makeHttpRequest hands back an empty object on failure; its missing success value
            // lands in the JSONException catch.
            JSONObject json = jParser.makeHttpRequest(url_all_products,
                    "GET", params);
            try {
                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);

                // Any other success value leaves quotesList empty without an error.
                if (success == 1) {
                    // products found
                    // Getting Array of products
                    products = json.getJSONArray(TAG_COMMENTS);
                    Log.d("Single Product Details", json.toString());
                    // looping through All products
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);

                        // id is an activity field that is overwritten for every row; each row's
                        // own value is kept in its map.
                        id = c.getString(TAG_QID);
                        String content = c.getString(TAG_CONTENT);
                        String added_by = c.getString(TAG_ADDED_BY);
                        String addedOn = c.getString(TAG_CREATED_AT);
                        String likes = c.getString("likes");
                        HashMap<String, String> map = new HashMap<>();

                        // adding each child node to HashMap key => value
                        map.put(TAG_ID, id);
                        map.put(TAG_CONTENT, content);
                        map.put(TAG_ADDED_BY, added_by);
                        // The prefix is stored in the row itself, so both the list and the shared
                        // text show it.
                        map.put(TAG_CREATED_AT, "Posted on :: " + addedOn);
                        map.put("likes", likes);
                        quotesList.add(map);
                        // adding HashList to ArrayList
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * After completing background task Dismiss the progress dialog
         **/
        protected void onPostExecute(String file_url) {
            pDialog.dismiss();
            // onPostExecute already runs on the UI thread, so this Runnable runs at once.
            runOnUiThread(new Runnable() {
                /**
                 * Updating parsed JSON data into ListView
                 * */

                public void run() {
                    // Keys and view ids pair up by position: added_by to tv_name, created_at to
                    // tv_posted_on, content to fav_tv_question and likes to tv_likes.
                    ListAdapter adapter = new SimpleAdapter(Content.this, quotesList, R.layout.row,
                            new String[]{TAG_ADDED_BY, TAG_CREATED_AT, TAG_CONTENT, "likes"}, new int[]{
                            R.id.tv_name, R.id.tv_posted_on, R.id.fav_tv_question, R.id.tv_likes});
                    // updating listview
                    list.setAdapter(adapter);
                    // The listener is attached after each full load and replaces any earlier one.
                    list.setOnScrollListener(new AbsListView.OnScrollListener() {
                        @Override
                        public void onScrollStateChanged(AbsListView view, int scrollState) {

                            int visibleLastIndex = list.getCount();

                            // Loads more only when scrolling stops with the last row visible; e.g.
                            // with 20 rows the count is 20, so the last visible position must be
                            // at least 19.
                            if (scrollState == SCROLL_STATE_IDLE && list.getLastVisiblePosition() >= visibleLastIndex - visThreshold) {
                                LoadMoreDataTask loadMoreList = new LoadMoreDataTask();
                                loadMoreList.execute();
                            }
                        }

                        // Declared after the method, but as a field of the anonymous listener it
                        // is set before any callback runs.
                        int visThreshold = 1;

                        @Override
                        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        }
                    });
                }
            });
        }
    }

  /*
    AsyncTask to Handle load more data
   */

    private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {
        // The new rows wait here until onPostExecute adds them to the list the adapter shows.
        ArrayList<HashMap<String, String>> moreList = new ArrayList<HashMap<String, String>>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // No setCancelable call is made here, so this dialog keeps the default and the user
            // can cancel it.
            mProgressDialog = new ProgressDialog(Content.this);
            mProgressDialog.setTitle("");
            mProgressDialog.setMessage("Loading more...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... args) {

            String likes;
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // fix_value is the row count before this page and is used below as the first index to
            // keep.
            int fix_value = limit;
            // Raised before the request, so the server is asked for the whole list up to the new
            // limit, e.g. 40 after a first page of 20.
            limit = limit + 20;
            String limit_string = Integer.toString(limit);
            params.add(new BasicNameValuePair(TAG_QID, limit_string));
            String url_all_products = server_url;
            JSONObject json_next = jParser.makeHttpRequest(url_all_products,
                    "GET", params);
            try {
                // Checking for SUCCESS TAG
                int success = json_next.getInt(TAG_SUCCESS);
                if (success == 1) {
                    // products found
                    // Getting Array of products
                    products = json_next.getJSONArray(TAG_COMMENTS);

                    Log.d("Single Product Details", json_next.toString());
                    // looping through All products
                    for (int i = fix_value; i < products.length(); i++) {
                        JSONObject c = products.getJSONObject(i);
                        // Storing each json item in variable
                        id = c.getString(TAG_QID);
                        String content = c.getString(TAG_CONTENT);
                        String added_by = c.getString(TAG_ADDED_BY);
                        String addedOn = c.getString(TAG_CREATED_AT);
                        likes = c.getString("likes");
                        // creating new HashMap
                        HashMap<String, String> map = new HashMap<>();

                        // adding each child node to HashMap key => value
                        map.put(TAG_ID, id);
                        map.put(TAG_CONTENT, content);
                        map.put(TAG_ADDED_BY, added_by);
                        map.put(TAG_CREATED_AT, "Posted on :: " + addedOn);
                        map.put("likes", likes);
                        moreList.add(map);
                        // adding HashList to ArrayList
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        protected void onPostExecute(Void args) {
            // The new rows are appended here, on the UI thread, rather than in doInBackground.
            quotesList.addAll(moreList);
            // The last visible position is read before the adapter is replaced, because setting a
            // new adapter moves the list back to its top.
            int position = list.getLastVisiblePosition();
            ListAdapter adapter = new SimpleAdapter(Content.this, quotesList, R.layout.row,
                    new String[]{TAG_ADDED_BY, TAG_CREATED_AT, TAG_CONTENT, "likes"}, new int[]{
                    R.id.tv_name, R.id.tv_posted_on, R.id.fav_tv_question, R.id.tv_likes});
            //updating listview
            list.setAdapter(adapter);
            // Puts the row that was last visible at the top, so the new rows follow below it; e.g.
            // if row 19 was last visible, row 19 is now the first shown.
            list.setSelectionFromTop(position, 0);
            mProgressDialog.dismiss();
        }
    }

    class SaveProductDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {

            List<NameValuePair> params = new ArrayList<>();
            // Sends the tapped entry's id and its likes count plus one; e.g. a row showing 7 likes
            // sends 8.
            params.add(new BasicNameValuePair(TAG_ID, quotes_id));
            params.add(new BasicNameValuePair("likes", Integer.toString(total_shares + 1)));
            String url_update_product = args[0];
            // The POST goes to the update URL that the click handler passes in.
            JSONObject object = jParser.makeHttpRequest(url_update_product, "POST", params);
            try {
                object.getInt(TAG_SUCCESS);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
        }
    }
}
