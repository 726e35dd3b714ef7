/*
 * Lets the user type a question and posts it to the server. onCreate wires the send button: a
 * blank or whitespace-only entry gets a toast, and anything else is trimmed and handed to a
 * SendQuestion task. The task posts the text as the content form field, through jParser, to the
 * URL held in the ask_question string resource. Back on the main thread it either shows success
 * and closes the screen, or shows a failure toast and leaves the screen open with the question
 * still typed.
 */
package com.valvalix.interviewquestions;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sends a question the user asks to the server.
 */
public class Compose extends ActionBarActivity {
    private static final String TAG_SUCCESS = "success";
    private static final String TAG_CONTENT = "content";
    JSONParser jParser = new JSONParser();
    EditText question;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.compose);

        question = (EditText) findViewById(R.id.compose_question);
        Button send = (Button) findViewById(R.id.compose_send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a question of only spaces count as empty, so no request is made
                // for it.
                String content = question.getText().toString().trim();
                if (content.isEmpty()) {
                    Toast.makeText(Compose.this, "Please write a question", Toast.LENGTH_LONG).show();
                } else {
                    new SendQuestion().execute(content);
                }
            }
        });
    }

    class SendQuestion extends AsyncTask<String, String, Boolean> {

        @Override
        protected Boolean doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair(TAG_CONTENT, args[0]));
            JSONObject json = jParser.makeHttpRequest(getString(R.string.ask_question), "POST", params);
            // JSONParser returns an empty object when the request or the parsing fails, and optInt
            // then yields 0, so a failed request reads as not sent instead of throwing.
            return json.optInt(TAG_SUCCESS) == 1;
        }

        @Override
        protected void onPostExecute(Boolean sent) {
            if (sent) {
                Toast.makeText(Compose.this, "Question sent.. Successfully!!", Toast.LENGTH_LONG).show();
                // Only a confirmed send closes the screen; on failure the typed question stays in
                // the field.
                finish();
            } else {
                Toast.makeText(Compose.this, "Sending the question failed", Toast.LENGTH_LONG).show();
            }
        }
    }
}
