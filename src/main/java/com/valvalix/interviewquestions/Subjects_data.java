/*
 * Shows one page of interview questions per subject heading, with the zero-based index `counter`
 * as the state shared by the next and previous buttons, the seek bar and the loaders. Each page
 * change first updates the heading and the page label, then starts a `LoadAllProducts` task. That
 * task fetches JSON in the background, sending `counter` as the `question_id` parameter, builds
 * `User` rows and installs a fresh `UserAdapter` on the list. The connectivity check in `onCreate`
 * gates all of this: with no connection only a toast appears and no listener is attached. The ad
 * object is forwarded the back, resume and pause events.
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

public class Subjects_data extends ActionBarActivity {

	// Progress Dialog
	private ProgressDialog pDialog;
	private ProgressDialog mProgressDialog;
	/**
	 * Built at field initialisation with this activity; it receives the back, resume and pause
	 * callbacks below.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);

	// Creating JSON Parser object
	JSONParser jParser = new JSONParser();
	SeekBar seekbar;
	TextView page_number;
	Button next, previous;
	TextView main_heading;
	/**
	 * Offset for `LoadMoreDataTask`, raised by 20 on each run, so the first run sends 35 and reads
	 * entries from index 15 on.
	 */
	int limit = 15;
	ArrayList<HashMap<String, String>> quotesList;
	JSONArray products = null;
	ListView list;
	String id;
	UserAdapter userAdapter;
	public static final String MY_PREFS_NAME = "MyPrefsFile";
	SharedPreferences prefs;
	/**
	 * Zero-based index into `heading` and the page number sent to the server; it stays within 0 to
	 * `number_of_rows - 1` because every writer wraps or comes from the seek bar.
	 */
	int counter = 0;
	/**
	 * One page per heading, so next and previous wrap over all 23 even before a load succeeds.
	 */
	int number_of_rows = 23;
	String server_url;
	/**
	 * Holds 23 entries to match `number_of_rows`, indexed by `counter` for the title text.
	 */
	String[] heading = { "IAS Interview", "Dot Net", "Java", "C++",
			"SQL Server", "Oracle", "Programming Language", "Main Frame",
			"Web Technologies", "Data Warehousing", "Database",
			"Networking and Os", "Software Testing", "SAP", "PeopleSoft",
			"Mobile Technologies", "PHP and My SQL",
			"HR and Personnal Interview", "Non- Technical Interview",
			"Finance and Accounts", "Marketing Interview", "Engineering",
			"Business Management" };

	/**
	 * JSON keys read from each returned entry; `TAG_QID` also names the request parameter that
	 * carries the page index.
	 */
	private static final String TAG_ID = "id";
	private static final String TAG_CONTENT = "content";
	private static final String TAG_CREATED_AT = "created_at";
	private static final String TAG_QID = "question_id";
	private static final String TAG_ADDED_BY = "added_by";
	private static final String TAG_COMMENTS = "comments";
	private static final String TAG_SUCCESS = "success";
	int total_shares;
	String quotes_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.categories);
		next = (Button) findViewById(R.id.sq_b_Next);
		previous = (Button) findViewById(R.id.sq_b_Previous);
		seekbar = (SeekBar) findViewById(R.id.sq_seekbar);
		page_number = (TextView) findViewById(R.id.sq_tv_question_number);
		Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setTitle(null);
		toolbar.setBackgroundColor(getResources().getColor(
				R.color.md_deep_orange_400));
		main_heading = (TextView) findViewById(R.id.title_header);

		list = (ListView) findViewById(R.id.list_comment);
		list.setScrollingCacheEnabled(false);

		// The first page loads and the listeners are wired only here, so offline the buttons and
		// seek bar do nothing for the life of the activity.
		if (isInternetOn()) {
			prefs = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
			main_heading.setText(heading[counter]);
			server_url = "http://apps.example/QuizApp/get_all_subjects.php";
			addlistItem(server_url);
			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Wraps forward: on the last page, 22, the next page is 0.
					if (counter == number_of_rows - 1) {
						counter = 0;
					} else {
						counter++;
					}
					// Moving the bar in code only updates the listener's stored progress; loading
					// happens on touch release, so this does not start a second load.
					seekbar.setProgress(counter);
					page_number.setText("Page No. :: " + (counter + 1) + "/"
							+ number_of_rows);
					main_heading.setText(heading[counter]);
					addlistItem(server_url);
				}
			});
			previous.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					{
						// Wraps backward: from page 0 the previous page is 22.
						if (counter == 0) {
							counter = number_of_rows - 1;
						} else {
							counter--;
						}
						main_heading.setText(heading[counter]);
						seekbar.setProgress(counter);
						page_number.setText("Page No. :: " + (counter + 1)
								+ "/" + number_of_rows);
						addlistItem(server_url);
					}
				}
			});
			seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				// Last value reported by `onProgressChanged`, kept so the release handler knows
				// where the user stopped.
				int progress = 0;

				// When Progress value changed.
				@Override
				public void onProgressChanged(SeekBar seekBar, int progressValue,
						boolean fromUser) {

					this.progress = progressValue;
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					// The max is set to `number_of_rows - 1` after each load, so max + 1 is the
					// page count, for example 22 + 1 = 23.
					page_number.setText("Page No. : " + (progress + 1) + "/"
							+ (seekBar.getMax() + 1));
					// Must be set before `addlistItem`, since the task reads `counter` to choose
					// the page it requests.
					counter = progress;
					addlistItem(server_url);
					main_heading.setText(heading[counter]);
				}
			});

		} else {
			Toast.makeText(this, "Not Connected to Internet!!!",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * An `AsyncTask` instance runs only once, so every page change creates a new task.
	 */
	public void addlistItem(String server_url) {
		new LoadAllProducts().execute(server_url);
	}

	public final boolean isInternetOn() {
		boolean connected = false;
		ConnectivityManager connec = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
				wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Mobile and wifi are treated as connected while either is connecting or connected;
		// the DISCONNECTED branch changes nothing, so any other state, or a type the device lacks,
		// returns false.
		if (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED
				|| mobile != null && mobile.getState() == NetworkInfo.State.CONNECTING
				|| wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING
				|| wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED) {

			connected = true;
		} else if (mobile != null && mobile.getState() == NetworkInfo.State.DISCONNECTED
				|| wifi != null && wifi.getState() == NetworkInfo.State.DISCONNECTED) {

		}
		return connected;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.option_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		switch (id) {
		case R.id.action_three:
			Intent favorites_intent = new Intent(this, Favorites.class);
			startActivity(favorites_intent);
			break;
		case R.id.action_four:
			String url = "https://play.google.com/store/search?q=pub:Example%20Apps";
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
			break;
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// Lets the ad handle the back press before `super` finishes the activity.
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
	 * Loads one page; `userArray` belongs to this task instance, so each load starts with an empty
	 * list.
	 */
	class LoadAllProducts extends AsyncTask<String, String, String> {
		ArrayList<User> userArray = new ArrayList<User>();

		/**
		 * Before starting background thread Show Progress Dialog
		 * */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Creates a new non-cancelable dialog per load, which blocks the screen until
			// `onPostExecute` dismisses it.
			pDialog = new ProgressDialog(Subjects_data.this);
			pDialog.setMessage("Loading Data. Please wait...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		/**
		 * getting All products from url
		 * */
		protected String doInBackground(String... args) {
			// Building Parameters
			quotesList = new ArrayList<HashMap<String, String>>();
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			// The page index is sent as text, for example the third page sends "2".
			String start = Integer.toString(counter);
			params.add(new BasicNameValuePair(TAG_QID, start));

			// getting JSON string from URL
			String urls = args[0];
			// A failed request gives an empty object, whose missing success value lands in the catch.
			JSONObject json = jParser.makeHttpRequest(urls, "GET", params);

			try {
				// If the `success` key is missing, `getInt` throws into the catch, so `userArray`
				// stays empty and the list is shown blank.
				int success = json.getInt(TAG_SUCCESS);
				if (success == 1) {
					products = json.getJSONArray(TAG_COMMENTS);
					Log.d("Single Product Details", json.toString());
					// Each entry must have `question_id`, `content`, `added_by`, `created_at` and
					// `likes`; a missing one throws and ends the loop, keeping the rows added so
					// far.
					for (int i = 0; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);
						id = c.getString(TAG_QID);
						String content = c.getString(TAG_CONTENT);
						String added_by = c.getString(TAG_ADDED_BY);
						String addedOn = c.getString(TAG_CREATED_AT);
						String likes = c.getString("likes");
						// Kept at 23 so the page count stays equal to the number of headings.
						number_of_rows = 23;

						userArray.add(new User(id, content, added_by));
					}
				} else {
					// no products found
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		/**
		 * After completing background task Dismiss the progress dialog
		 * **/
		protected void onPostExecute(String file_url) {
			// dismiss the dialog after getting all products
			pDialog.dismiss();
			// Seek bar positions 0 to 22 map one to one onto the 23 pages.
			seekbar.setMax(number_of_rows - 1);
			page_number.setText("Page No. :: " + (counter + 1) + "/"
					+ number_of_rows);

			// `onPostExecute` already runs on the UI thread, so this runnable runs immediately.
			runOnUiThread(new Runnable() {
				public void run() {
					// Replaces the adapter rather than updating it, so the list's scroll position
					// returns to the top on each page.
					userAdapter = new UserAdapter(Subjects_data.this,
							R.layout.row_data, userArray);
					list.setItemsCanFocus(false);
					list.setAdapter(userAdapter);
				}
			});
		}
	}

	/**
	 * Posts an id together with a likes count one above `total_shares`, for example 4 becomes "5";
	 * the response's `success` value is read but changes nothing.
	 */
	class SaveProductDetails extends AsyncTask<String, String, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected String doInBackground(String... args) {

			// Building Parameters
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair(TAG_ID, quotes_id));
			params.add(new BasicNameValuePair("likes", Integer
					.toString(total_shares + 1)));

			// sending modified data through http request
			// Notice that update product url accepts POST method
			String urls = args[0];
			JSONObject json = jParser.makeHttpRequest(urls, "POST", params);

			// check json success tag
			try {
				int success = json.getInt(TAG_SUCCESS);

				if (success == 1) {

				} else {
					// failed to update product
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return null;
		}

		protected void onPostExecute(String file_url) {

		}

	}

	// Loads the next batch of items and keeps the list's scroll position.
	private class LoadMoreDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// Create a progressdialog
			mProgressDialog = new ProgressDialog(Subjects_data.this);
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
			// Keeps the old limit as the first index to read, so entries already shown before it
			// are skipped.
			int fix_value = limit;
			limit = limit + 20;
			String limit_string = Integer.toString(limit);
			requestParams.add(new BasicNameValuePair(TAG_QID, limit_string));

			// getting JSON string from URL
			String urls = server_url;
			JSONObject json = jParser.makeHttpRequest(urls, "GET", requestParams);

			try {
				int success = json.getInt(TAG_SUCCESS);
				if (success == 1) {
					products = json.getJSONArray(TAG_COMMENTS);
					Log.d("Single Product Details", json.toString());
					// The loop runs from the old limit to the array end, for example entries 15
					// onward on the first run.
					for (int i = fix_value; i < products.length(); i++) {
						JSONObject c = products.getJSONObject(i);
						id = c.getString(TAG_QID);
						String content = c.getString(TAG_CONTENT);
						String added_by = c.getString(TAG_ADDED_BY);
						String addedOn = c.getString(TAG_CREATED_AT);
						String likes = c.getString("likes");
						// Each map stores the entry's fields under the same tag keys, with the
						// date prefixed for display.
						HashMap<String, String> map = new HashMap<String, String>();
						// adding each child node to HashMap key => value
						map.put(TAG_ID, id);
						map.put(TAG_CONTENT, content);
						map.put("likes", likes);
						map.put(TAG_ADDED_BY, added_by);
						map.put(TAG_CREATED_AT, "Posted on :: " + addedOn);
						quotesList.add(map);
					}
				} else {
					// no products found
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Get listview current position - used to maintain scroll position
			int currentPosition = list.getLastVisiblePosition();
			list.setItemsCanFocus(false);
			list.setAdapter(userAdapter);
			// Setting new scroll position
			list.setSelectionFromTop(currentPosition, 0);

			// Close the progressdialog
			mProgressDialog.dismiss();
		}

	}

}
