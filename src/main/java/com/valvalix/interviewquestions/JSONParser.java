package com.valvalix.interviewquestions;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Sends a request with its parameters URL-encoded and parses the answer as a JSON object.
 */
public class JSONParser {

    /**
     * "GET" sends params as the query string, "POST" as a form body; on failure returns an empty
     * object, so a caller's getInt throws the JSONException it catches.
     */
    public JSONObject makeHttpRequest(String url, String method, List<NameValuePair> params) {
        try {
            StringBuilder query = new StringBuilder();
            // Joins name=value pairs with '&', each part URL-encoded as UTF-8; for example content
            // "a b" becomes content=a+b.
            for (NameValuePair pair : params) {
                if (query.length() > 0) {
                    query.append('&');
                }
                query.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            HttpURLConnection connection;
            if (method.equals("POST")) {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                // getOutputStream throws a ProtocolException unless output is enabled first.
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = connection.getOutputStream();
                os.write(query.toString().getBytes("UTF-8"));
                os.close();
            } else {
                // Any method other than "POST" is sent as a GET with the query appended.
                connection = (HttpURLConnection) new URL(url + "?" + query).openConnection();
            }
            // getInputStream throws for an HTTP error status, so such replies also end in the
            // catch.
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            StringBuilder json = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Line breaks are kept; JSON treats them as whitespace, so parsing is unchanged.
                json.append(line).append('\n');
            }
            reader.close();
            // A reply that is not a JSON object, such as a top-level array, throws here.
            return new JSONObject(json.toString());
        } catch (Exception e) {
            Log.e("JSON Parser", "Error on " + url + ": " + e);
            return new JSONObject();
        }
    }
}
