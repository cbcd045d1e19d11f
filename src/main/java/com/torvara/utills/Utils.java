/*
 * Checks for a connected network, shows a one-button alert, and sends request bodies by HTTP POST,
 * returning the reply as text. Each public post method hands its body and content type to the
 * private post. That method opens the connection, writes the body as UTF-8 and reads the reply
 * through convertStreamToString. Failures are logged and come back as an empty string rather than
 * an exception, so callers cannot tell a failed call from an empty reply.
 */
package com.torvara.utills;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.torvara.MarutiApplication;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Network checks, alerts and the plain HTTP posts the screens and services use.
 */
public class Utils {

    public static boolean isNetworkAvailable() {
        // Takes the connectivity service from the application instance, so callers need no
        // Context.
        ConnectivityManager manager = (ConnectivityManager) MarutiApplication.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null and the answer is false.
        return info != null && info.isConnected();
    }

    public static void showAlertDialog(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    public static String convertStreamToString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last one included, gets a newline, so the trim below removes the
                // trailing one along with any outer whitespace.
                sb.append(line).append('\n');
            }
            reader.close();
        } catch (Exception e) {
            // On an exception the text read so far is still returned, trimmed; an empty stream
            // gives "".
            AppLog.e("Utils", "convertStreamToString " + e);
        }
        return sb.toString().trim();
    }

    /**
     * Posts a JSON string and returns the reply, or "" when the call fails.
     */
    public static String postData(Context context, String json, String url) {
        return post(url, json, "application/json");
    }

    public static String postSubmitData(Context context, String json, String url) {
        // Sends the same JSON request as postData.
        return post(url, json, "application/json");
    }

    /**
     * Posts the pairs as an HTML form and returns the reply, or "" when the call fails.
     */
    public static String postingData(Context context, List<NameValuePair> pairs, String url) {
        // Each pair becomes name=value joined by '&' and URL-encoded in UTF-8; pairs (a,1) and
        // (b,"x y") give a=1&b=x+y.
        return post(url, URLEncodedUtils.format(pairs, "UTF-8"), "application/x-www-form-urlencoded");
    }

    private static String post(String url, String body, String contentType) {
        try {
            // On Android, network I/O on the main thread throws, and the catch below turns that
            // into "" like any other failure.
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            // Needed before getOutputStream, which otherwise refuses to open a body stream.
            conn.setDoOutput(true);
            // Connect and read each wait up to 60 seconds, so a silent server can hold the calling
            // thread for about two minutes.
            conn.setConnectTimeout(60000);
            conn.setReadTimeout(60000);
            conn.setRequestProperty("Content-Type", contentType);
            OutputStream os = conn.getOutputStream();
            os.write(body.getBytes("UTF-8"));
            os.close();
            // HttpURLConnection throws from getInputStream for 4xx and 5xx replies, so error pages
            // also come back as "".
            return convertStreamToString(conn.getInputStream());
        } catch (Exception e) {
            AppLog.e("Utils", "post " + url + " " + e);
            return "";
        }
    }
}
