/*
 * Fetches a short text reply from a fixed HTTPS endpoint on a background thread and turns it into
 * a map. Once the reply is read, its first character is stored under "code". Only when that
 * character is '1' are the next three semicolon-separated fields stored as countryName1 to
 * countryName3. An IOException leaves the map empty.
 */
package com.talvolia.apps.android.mikroticket.mikrotik.hotspot.themes.plantillas.mikrothemes.asynctask;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

public class Ip2cAsyncTask extends AsyncTask<Void, Void, HashMap<String, String>> {

    public Ip2cAsyncTask() {
    }

    @Override
    protected HashMap<String, String> doInBackground(Void... voids) {
        HashMap<String, String> hashMap = new HashMap<>();
        URL url = null;
        try {
            url = new URL("https://ip2c.org/s");
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            int read;
            String reply = "";
            // Both timeouts are in milliseconds, so each waits up to 50 seconds.
            urlConnection.setReadTimeout(50000);
            urlConnection.setConnectTimeout(50000);
            urlConnection.setDefaultUseCaches(false);
            urlConnection.setUseCaches(false);
            urlConnection.connect();
            InputStream is = urlConnection.getInputStream();
            // Reads one byte per call until the stream reports end with -1, appending each byte as
            // a char.
            while ((read = is.read()) != -1) {
                reply += (char) read;
            }
            is.close();
            System.out.println("reply.charAt(0): "+reply.charAt(0));
            String[] results;
            String countryName1 = "";
            String countryName2 = "";
            String countryName3 = "";
            hashMap.put("code", "" + reply.charAt(0));
            switch (reply.charAt(0)) {
                case '0':
                    System.out.println("Ip2cAsyncTask Something wrong");
                    break;
                case '1':
                    // For a reply such as "1;A;B;C", split gives ["1","A","B","C"], so indices 1
                    // to 3 hold the three fields and index 0 is the code already stored.
                    results = reply.split(";");
                    countryName1 = results[1];
                    countryName2 = results[2];
                    countryName3 = results[3];
                    hashMap.put("countryName1", countryName1);
                    hashMap.put("countryName2", countryName2);
                    hashMap.put("countryName3", countryName3);
                    break;
                case '2':
                    System.out.println("Ip2cAsyncTask Not found in database");
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return hashMap;
    }
}
