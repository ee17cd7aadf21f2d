/*
 * Sends a JSON body by POST and reads the whole reply as UTF-8 text. A server address saved in the
 * app's preferences can redirect every request to another host.
 */
package in.app.booking.custom;

import android.content.Context;
import android.util.Log;

import in.app.booking.constant.Constants;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpManager {

    // POSTs the JSON body and returns the response body; "" when the call fails.
    // The "server_url" setting (such as http://127.0.0.1:8080) takes the place of the URL's scheme and host.
    public String makeHttpRequest(String url, String body, Context context) {
        try {
            URL target = new URL(url);
            // An empty or missing setting leaves the URL as the caller gave it.
            String server = context.getSharedPreferences(Constants.PREF, Context.MODE_PRIVATE).getString("server_url", "");
            if (!server.equals("")) {
                target = new URL(server + target.getFile());
            }
            HttpURLConnection connection = (HttpURLConnection) target.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // A connect or read taking over 15 s throws a SocketTimeoutException, an IOException,
            // so the call ends with "".
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // For a 4xx or 5xx status getInputStream throws, so the error body is never read and
            // the caller gets "".
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                response.write(buffer, 0, n);
            }
            in.close();
            connection.disconnect();
            return response.toString("UTF-8");
        } catch (IOException e) {
            Log.e("HttpManager", "request failed: " + url, e);
            return "";
        }
    }
}
