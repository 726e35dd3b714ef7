package com.valvalix.interviewquestions;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.rules.ExternalResource;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import quizserver.QuizServer;

/** Starts the stand-in quiz server and waits for the app's background tasks. */
class TestSupport {

    /**
     * Points the app at a fresh in-process server for each test, or at the one already running on
     * the port that -Dquizserver.port names. What a background task throws fails the test, as it
     * would end the app on a device.
     */
    static class ServerRule extends ExternalResource {
        HttpServer server;
        final List<Throwable> crashes = new ArrayList<Throwable>();

        @Override
        protected void before() throws IOException {
            // Installed before any request starts so no background exception is missed; cleared
            // again in after().
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
            Integer port = Integer.getInteger("quizserver.port");
            // Port 0 lets the system pick a free port.
            server = port == null ? QuizServer.start(0) : null;
            // The app's URLs name fixed hosts, so every request is routed to the local server by
            // using it as the HTTP proxy.
            System.setProperty("http.proxyHost", "localhost");
            System.setProperty("http.proxyPort", String.valueOf(port == null ? server.getAddress().getPort() : port));
        }

        @Override
        protected void after() {
            if (server != null) {
                server.stop(0);
            }
            // Cleared before the assert, so a failing check does not leave this handler in place
            // for the next test.
            Thread.setDefaultUncaughtExceptionHandler(null);
            assertTrue("crashed in the background: " + crashes, crashes.isEmpty());
        }
    }

    /** Points the app at a port where nothing listens, so each request fails. */
    static void serverDown() throws IOException {
        // Binding port 0 gets a free port, and closing it at once leaves nothing listening there,
        // so connections are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
    }

    /** Waits, without running the main looper, for the background tasks started so far. */
    static void backgroundDone() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so this marker runs only after every
        // task queued before it.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    /** Runs the main looper until done holds, for ten seconds at most. */
    static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // 200 rounds of 50 ms make ten seconds; the looper is idled after each sleep so posted
        // results are delivered.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked once more so a timeout fails the test.
        assertTrue(done.getAsBoolean());
    }

    static Intent nextStarted(Activity activity, Class<?> expected) {
        // Removes the intent it returns, so each call checks the next started activity in turn.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent + " opens " + expected.getSimpleName(),
                intent.getComponent().getClassName().equals(expected.getName()));
        return intent;
    }

    /** The rows the server lists for a get_all URL and question_id. */
    static JSONArray rows(String url, String questionId) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("question_id", questionId));
        // optJSONArray gives null when the reply has no comments array or the request fails.
        return new JSONParser().makeHttpRequest(url, "GET", params).optJSONArray("comments");
    }
}
