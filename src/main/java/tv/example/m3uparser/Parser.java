/*
 * Performs a blocking HTTP GET and returns the response body as text, or null on failure. request
 * opens the connection and hands its stream to convertStreamToString, which rebuilds the body line
 * by line; the last body and stream are kept in static fields that every call shares.
 */
package tv.example.m3uparser;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Parser {

    private final static String TAG = "parser";
    private static String body;
    static InputStream in;

    /**
     * On IOException this prints the trace and returns null.
     */
    protected static String request(URL url) {
        try {
            Log.e(TAG, TAG + " лезет в интернет");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            in = new BufferedInputStream(urlConnection.getInputStream());
            body = convertStreamToString(in);
            Log.e(TAG, TAG + " body: " + body);
        } catch (IOException e) {
            e.printStackTrace();
            body = null;
        }

        return body;
    }

    private static String convertStreamToString(InputStream is) {
        Log.e(TAG, TAG + " обрабатывает ответ");
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            // readLine strips the line ending and each line is re-appended with "\n", so a
            // non-empty body always comes back ending in "\n" and an empty one comes back as "".
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing in finally releases the stream whether reading succeeded or not; a failed
            // close is only printed.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String result = sb.toString();
        Log.e(TAG, TAG + " возвращает обработанную строку: " + result);
        return result;
    }

    interface RequestCallback {
        void callback(String body);
    }

}
