/*
 * Sends one form-encoded POST per call over HttpURLConnection and turns a 2xx reply into a
 * JSONObject, keeping no state between calls. The reply is read fully into memory before parsing,
 * and the connection is disconnected in finally on every path.
 */
package com.ixvovik.connector;

import android.app.Activity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class APIConnector {
    /**
     * Used for both connect and read, so each phase can block for up to 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * Sends body by HTTP POST and parses the answer as a JSON object. Blocks, so it is called off
     * the UI thread. Returns null on any failure (bad address, no answer, error status, not JSON).
     */
    public static JSONObject post(Activity activity, String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            byte[] data = body.getBytes(StandardCharsets.UTF_8);
            // The length comes from the encoded bytes, not the String length, so multi-byte
            // characters are counted correctly and the body streams without being buffered.
            connection.setFixedLengthStreamingMode(data.length);
            try (OutputStream outputStream = connection.getOutputStream()) {
                outputStream.write(data);
            }
            // Integer division groups statuses by hundreds: 204 / 100 is 2 and passes, while 301
            // or 404 give 3 or 4 and return null before any read.
            if (connection.getResponseCode() / 100 != 2) {
                return null;
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            try (InputStream inputStream = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    response.write(buffer, 0, read);
                }
            }
            // An empty or non-object body makes JSONObject throw, which the catch below turns into
            // null.
            return new JSONObject(response.toString("UTF-8"));
        } catch (Exception e) {
            return null;
        } finally {
            // The connection is still null when the URL or openConnection threw.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
