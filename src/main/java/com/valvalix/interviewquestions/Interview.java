/*
 * Shows a fixed list of twelve interview question categories. On a tap, it stores the chosen
 * category's fetch URL, update URL, title and index in the shared "MyPrefsFile" preferences and
 * then opens a detail screen that reads them back. The list is built only when isInternetOn
 * reports a mobile or Wi-Fi link. Otherwise a toast is shown, and the list stays empty with no
 * click handler. The string arrays are parallel and indexed by list position, so a category's name
 * and URLs must sit at the same index in each.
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

public class Interview extends ActionBarActivity {
    ListView list;
    /**
     * The other activities use the same preferences file name, which is how the chosen URLs reach
     * the next screen.
     */
    public static final String MY_PREFS_NAME = "MyPrefsFile";
    /**
     * Holds one map per row with the single key "name"; the row adapter renders this data.
     */
    ArrayList<HashMap<String, String>> quotesList;
    SharedPreferences.Editor editor;
    /**
     * Holds the row titles. The clicked position indexes this array and the two URL arrays below,
     * so their order must match.
     */
    String apps_name[]={"Interview On Subjects","Questions About You", "About Your Work",
            "About Your Qualification","About Money","New Job  the Company","About the Future","Employers Should Not Ask",
            "Phone Job Interview","Tough Interview","Questions to Ask","Questions Not to Ask"};

    String server_url[]={"http://api.quizserver.example/app/get_all_subjects.php","http://api.quizserver.example/app/get_all_aboutyou.php",
            "http://api.quizserver.example/app/get_all_works.php","http://api.quizserver.example/app/get_all_qualification.php",
            "http://api.quizserver.example/app/get_all_money.php",
            "http://api.quizserver.example/app/get_all_company.php",
            "http://api.quizserver.example/app/get_all_future.php","http://api.quizserver.example/app/get_all_shouldnotask.php",
            "http://api.quizserver.example/app/get_all_phone.php",
            "http://api.quizserver.example/app/get_all_tough.php",
            "http://api.quizserver.example/app/get_all_toask.php","http://api.quizserver.example/app/get_all_nottoask.php"};

    /**
     * Entry i is the update endpoint paired with server_url[i]; it is stored next to it for the
     * detail screen.
     */
    String update_url[]={"http://api.quizserver.example/app/update_subjects.php","http://api.quizserver.example/app/update_aboutyou.php",
            "http://api.quizserver.example/app/update_work.php","http://api.quizserver.example/app/update_qualification.php",
            "http://api.quizserver.example/app/update_money.php",
            "http://api.quizserver.example/app/update_company.php",
            "http://api.quizserver.example/app/update_future.php","http://api.quizserver.example/app/update_shouldnotask.php",
            "http://api.quizserver.example/app/update_phone.php","http://api.quizserver.example/app/update_tough.php",
            "http://api.quizserver.example/app/update_toask.php",
            "http://api.quizserver.example/app/update_nottoask.php",
            "http://api.quizserver.example/app/update_allgodmantra.php"};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interview);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
        toolbar.setNavigationIcon(R.drawable.ic_launcher);
        toolbar.setBackgroundColor(getResources().getColor(R.color.md_blue_400));



        list=(ListView)findViewById(R.id.list_comment);

        final TextView title_header = (TextView) findViewById(R.id.title_header);
        title_header.setText("Interview Questions");

        // Without a connection nothing is attached to the list, so no row can be clicked.
        if(isInternetOn()){
            quotesList = new ArrayList<HashMap<String, String>>();

            // For example, index 3 yields a map {name=About Your Qualification}.
            for(int i=0;i<apps_name.length;i++){
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", apps_name[i]);
                quotesList.add(map);
            }
            // onCreate already runs on the UI thread, so this Runnable runs at once and the
            // adapter is set before the click listener.
            runOnUiThread(new Runnable() {
                public void run() {
                    final UserCustomAdapter userCustomAdapter = new UserCustomAdapter(Interview.this, R.layout.row_apps, quotesList);
                    list.setAdapter(userCustomAdapter);
                }
            });

            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, final int position, long id) { // when clicked

                    // Both branches write the same four keys. Only position 0 opens Subjects_data;
                    // every other row opens Interview_data.
                    switch (position) {
                        case 0:

                            editor =  getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                            editor.putString("server_url", server_url[position]);
                            editor.putString("update_url", update_url[position]);
                            editor.putString("heading", apps_name[position]);
                            editor.putInt("position", position);
                            // commit writes synchronously, so the values are stored before the
                            // next activity starts and reads them.
                            editor.commit();

                            Intent main_Intent = new Intent(Interview.this,
                                    Subjects_data.class);

                            startActivity(main_Intent);

                            break;

                        default:

                            editor =  getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE).edit();
                            editor.putString("server_url", server_url[position]);
                            editor.putString("update_url", update_url[position]);
                            editor.putString("heading", apps_name[position]);
                            editor.putInt("position", position);
                            editor.commit();

                            Intent main_Intent1 = new Intent(Interview.this,
                                    Interview_data.class);

                            startActivity(main_Intent1);

                            break;

                    }

                }


            });
        }
        else {
            Toast.makeText(this,"Not Connected to Internet!!!",Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Returns true when either the mobile or the Wi-Fi network is connected or still connecting;
     * any other state, such as disconnected, gives false.
     */
    public final boolean isInternetOn() {

        // get Connectivity Manager object to check connection
        ConnectivityManager connec = (ConnectivityManager)
                getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE),
                wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // return true or false; a type the device lacks has no info
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED ||
                mobile != null && mobile.getState() == NetworkInfo.State.CONNECTING ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTING ||
                wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED );


    }
}
