/*
 * Fetches a URL and parses the body as JSON in one blocking call. On Android it must run off the
 * main thread. On the main thread the network error is caught, and null comes back.
 */
package ixvorio.com.ads.funtion;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class JSONParser {

    /**
     * GETs the url and parses the body as a JSON object; null on any failure.
     */
    public static JSONObject makeHttpRequest(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Allows 15 s to connect and 15 s between reads. A timeout ends in null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine drops line ends, so one newline is added back after each line.
                    body.append(line).append('\n');
                }
            }
            return new JSONObject(body.toString());
        } catch (Exception e) {
            return null;
        } finally {
            // Runs on success and on failure, after the return value has been computed.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
