/*
 * Lists government job categories and, on a tap, stores the chosen category's fetch URL, update
 * URL, position and heading in shared preferences before opening Interview_data. onCreate checks
 * connectivity first; when offline only a toast is shown and neither the list adapter nor the
 * click handler is set up. The three arrays are read in parallel by list position, so entry i of
 * apps_name, server_url and update_url must describe the same category. The preferences file name
 * and the server_url and update_url keys match those Content reads for its list and update
 * requests.
 */
package com.valvalix.interviewquestions;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

public class Goverment extends ActionBarActivity {

    /**
     * Kept as a field, but a new editor is created on each click.
     */
    SharedPreferences.Editor editor;

    public static final String MY_PREFS_NAME = "MyPrefsFile";
    ListView list;
    ArrayList<HashMap<String, String>> quotesList;
    /**
     * Display names, one list row each; its 21 entries give row positions 0 to 20.
     */
    String[] apps_name = {
            "English",
            "Academics",
            "Aviation",
            "Banking",
            "Civil Services",
            "Defence",
            "Engineering",
            "Finance",
            "Hospitality",
            "IT",
            "Law",
            "Library Science",
            "Management",
            "Media",
            "Medicine",
            "Railways",
            "Retail",
            "Science",
            "Science-IPR/Patents",
            "Self Entrepreneurship",
            "Pharmacy",
    };
    /**
     * Fetch URL for each category, indexed by the tapped position and written under server_url,
     * the key Content reads for its list.
     */
    String[] server_url = {
            "http://quizserver.example/app/get_all_english.php",
            "http://quizserver.example/app/get_all_academics.php",
            "http://quizserver.example/app/get_all_aviation.php",
            "http://quizserver.example/app/get_all_banking.php",
            "http://quizserver.example/app/get_all_civilservices.php",
            "http://quizserver.example/app/get_all_defence.php",
            "http://quizserver.example/app/get_all_engineering.php",
            "http://quizserver.example/app/get_all_finance.php",
            "http://quizserver.example/app/get_all_hospitality.php",
            "http://quizserver.example/app/get_all_it.php",
            "http://quizserver.example/app/get_all_law.php",
            "http://quizserver.example/app/get_all_libraryscience.php",
            "http://quizserver.example/app/get_all_management.php",
            "http://quizserver.example/app/get_all_media.php",
            "http://quizserver.example/app/get_all_medicine.php",
            "http://quizserver.example/app/get_all_railways.php",
            "http://quizserver.example/app/get_all_retail.php",
            "http://quizserver.example/app/get_all_science.php",
            "http://quizserver.example/app/get_all_sciencepatents.php",
            "http://quizserver.example/app/get_all_selfentrepreneurship.php",
            "http://quizserver.example/app/get_all_pharmacy.php",
            "http://quizserver.example/app/get_all_jokesforkids.php",
            "http://quizserver.example/app/get_all_valentinedaysms.php",
    };

    /**
     * Update URL for each category at the same positions, saved under update_url.
     */
    String[] update_url = {
            "http://quizserver.example/app/update_english.php",
            "http://quizserver.example/app/update_academics.php",
            "http://quizserver.example/app/update_aviation.php",
            "http://quizserver.example/app/update_banking.php",
            "http://quizserver.example/app/update_civilservices.php",
            "http://quizserver.example/app/update_defence.php",
            "http://quizserver.example/app/update_engineering.php",
            "http://quizserver.example/app/update_finance.php",
            "http://quizserver.example/app/update_hospitality.php",
            "http://quizserver.example/app/update_it.php",
            "http://quizserver.example/app/update_law.php",
            "http://quizserver.example/app/update_libraryscience.php",
            "http://quizserver.example/app/update_management.php",
            "http://quizserver.example/app/update_media.php",
            "http://quizserver.example/app/update_medicine.php",
            "http://quizserver.example/app/update_railways.php",
            "http://quizserver.example/app/update_retail.php",
            "http://quizserver.example/app/update_science.php",
            "http://quizserver.example/app/update_sciencepatents.php",
            "http://quizserver.example/app/update_selfentrepreneurship.php",
            "http://quizserver.example/app/update_pharmacy.php",
            "http://quizserver.example/app/update_jokessms.php",
            "http://quizserver.example/app/update_jokesforkids.php",
            "http://quizserver.example/app/update_valentinedaysms.php",
            "http://quizserver.example/app/update_allgodmantra.php"
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interview);
        Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        // Clears the action bar title; the heading text is set on the title_header view below
        // instead.
        getSupportActionBar().setTitle(null);

        toolbar.setNavigationIcon(R.drawable.ic_launcher);
        toolbar.setBackgroundColor(getResources().getColor(R.color.md_deep_orange_400));

        list = (ListView) findViewById(R.id.list_comment);
        TextView textView = (TextView) findViewById(R.id.title_header);
        textView.setText("Govt. Jobs");
        // When offline, the list is left with no adapter and no click listener.
        if (isInternetOn()) {
            quotesList = new ArrayList<>();
            for (int i = 0; i < apps_name.length; i++) {
                HashMap<String, String> map = new HashMap<>();
                // Each row map has only a name key, which the custom adapter receives together
                // with the row_apps layout.
                map.put("name", apps_name[i]);
                quotesList.add(map);
            }
            // onCreate already runs on the UI thread, so this Runnable runs at once.
            runOnUiThread(new Runnable() {
                public void run() {
                    /**
                     * Updating list of data into ListView
                     * */
                    UserCustomAdapter userCustomAdapter = new UserCustomAdapter(Goverment.this,
                            R.layout.row_apps, quotesList);

                    list.setAdapter(userCustomAdapter);
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                    // The editor writes to the same MyPrefsFile that Content reads.
                    editor = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                    // position comes from the tapped row, so it indexes apps_name, server_url and
                    // update_url alike; it runs only from 0 to 20, because the rows come from
                    // apps_name.
                    editor.putString("server_url", server_url[position]);
                    editor.putString("update_url", update_url[position]);
                    editor.putInt("position", position);
                    editor.putString("heading", apps_name[position]);
                    // commit writes synchronously, so the values are stored before the next screen
                    // starts.
                    editor.commit();
                    Intent main_Intent = new Intent(Goverment.this, Interview_data.class);
                    startActivity(main_Intent);
                }
            });

        } else {
            Toast.makeText(Goverment.this, "Not Connected to Internet!!!", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Same check as in Content: mobile and wifi, true when either is connecting or
     * connected.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        boolean connected = false;
        ConnectivityManager connec =
                (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
                wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // Check for network connections; a type the device lacks has no info
        if (mobile != null && mobile.getState() ==
                NetworkInfo.State.CONNECTED ||
                mobile != null && mobile.getState() ==
                        NetworkInfo.State.CONNECTING ||
                wifi != null && wifi.getState() ==
                        NetworkInfo.State.CONNECTING ||
                wifi != null && wifi.getState() ==
                        NetworkInfo.State.CONNECTED) {

            connected = true;
        } else if (
                mobile != null && mobile.getState() ==
                        NetworkInfo.State.DISCONNECTED ||
                        wifi != null && wifi.getState() ==
                                NetworkInfo.State.DISCONNECTED) {

            connected = false;
        }
        return connected;
    }
}
