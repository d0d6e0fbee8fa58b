/*
 * Sends one HTTPS GET per call to the base URL plus the given path and parses the first response
 * line as a JSON object.
 */
package io.minimizer.utils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class Connection {
    
    /**
     * Read once at class load, so the property must be set before first use; the path is appended
     * directly, so the base needs its trailing slash.
     */
    private static final String website_url = System.getProperty("minimizer.url", "https://api.dbservice.example/database/");
    
    // Returns null when the request or the parsing of the first response line fails.
    public static JSONObject result(String path) {
        try {
            URL url = new URL(website_url + path);
            // The cast needs an https URL; an http base throws ClassCastException, which is caught
            // below and yields null.
            HttpsURLConnection connection = (HttpsURLConnection) url.openConnection();
            connection.addRequestProperty("User-Agent", "DbService API");
            connection.setRequestMethod("GET");
            connection.setReadTimeout(15000);
            connection.connect();

            String result;
            try (BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()))) {
                // Only the first line is read, so a multi-line body is truncated before parsing.
                result = in.readLine();
            }
            // An empty body gives a null line and a JSON array fails the cast; both end in the
            // catch and return null.
            return (JSONObject) new JSONParser().parse(result);
        } catch (Exception ex) {
            return null;
        }
    }
    
}
