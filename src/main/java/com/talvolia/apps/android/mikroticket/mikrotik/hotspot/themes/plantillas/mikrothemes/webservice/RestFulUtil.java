/*
 * Sends one JSON body by POST over HttpURLConnection and packs the reply into a map: the status
 * code with its reason phrase, plus the UTF-8 body only when the status is 2xx.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.webservice;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class RestFulUtil {

    /**
     * POSTs the JSON and returns "data", the answer's body ("" when the server answers with an
     * error status), and "message", the server's status text. Network errors are thrown.
     */
    public HashMap postDataJson(String url, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Connecting and each read give up after 15 seconds, and the timeout reaches the
            // caller as an exception.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            connection.setDoOutput(true);
            // Closing the stream finishes the request body before the status is asked for.
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            HashMap<String, String> result = new HashMap<>();
            result.put("data", "");
            result.put("message", code + " " + connection.getResponseMessage());
            if (code >= 200 && code < 300) {
                try (InputStream in = connection.getInputStream()) {
                    result.put("data", IOUtils.toString(in, "UTF-8"));
                }
            }
            return result;
        } finally {
            // Runs after a return and after any thrown exception alike, so no path leaves the
            // connection open.
            connection.disconnect();
        }
    }
}
