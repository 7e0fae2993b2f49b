/*
 * Fetches a URL with a GET request and returns the body text, or null on HTTP 400, an empty body
 * or any exception during the request. A 400 also sends "Bad Request - 400" to the given callback
 * when one is passed.
 */
package unnamed;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpFetcher {
    public static String fetchText(String url, com.ironsource.mediationsdk.DJJwk.rgDjg callback) throws Exception {
        HttpURLConnection connection = null;
        BufferedReader reader = null;
        String result = null;
        int responseCode = -1;

        try {
            URL _url = new URL(url);
            connection = (HttpURLConnection) _url.openConnection();
            // Both timeouts use Timeouts.LONG_TIMEOUT_MS, cast to int milliseconds.
            connection.setReadTimeout((int) Timeouts.LONG_TIMEOUT_MS);
            connection.setConnectTimeout((int) Timeouts.LONG_TIMEOUT_MS);
            connection.setRequestMethod("GET");
            connection.setDoInput(true);
            connection.connect();
            responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_BAD_REQUEST) {
                if (callback != null) {
                    callback.rgDjg("Bad Request - 400");
                }
                return null;
            }
            // Error codes other than 400 make getInputStream() throw, and the catch returns null.
            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            StringBuilder builder = new StringBuilder();
            String line = "";
            // readLine() drops line terminators, so lines are joined without separators.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
            result = builder.toString();
            if (TextUtils.isEmpty(result)) {
                return null;
            }
            return result;
        } catch (Exception ex) {
            return null;
        } finally {
            // Runs on every return path, including the early return for 400.
            if (connection != null) {
                connection.disconnect();
            }
            if (reader != null) {
                reader.close();
            }
        }
    }
}
