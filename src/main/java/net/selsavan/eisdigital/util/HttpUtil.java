/*
 * Makes one blocking HTTP request with HttpURLConnection and returns the reply body as a string.
 * Every failure is folded into a string beginning with ERROR instead of being thrown. send builds
 * a form-encoded parameter string and either appends it to the URL or writes it as the body. It
 * then reads whichever stream the status code selects. read drains that stream completely and
 * decodes it as UTF-8.
 */
package net.selsavan.eisdigital.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    /**
     * Sends the params form-encoded, in the query for GET and in the body otherwise, with the
     * token as a bearer Authorization header. A failure or a non-2xx reply comes back as text
     * starting with "ERROR", which hasError recognises.
     */
    public static String send(Context context, String url, String method, Map<String, Object> params, String token) {
        HttpURLConnection connection = null;
        try {
            StringBuilder query = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> param : params.entrySet()) {
                    // Each key and value is URL-encoded, and a null value becomes the text "null"
                    // through String.valueOf. For a=1 and b="x y" the result is a=1&b=x+y, in the
                    // map's iteration order.
                    query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                            .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
                }
            }
            boolean isGet = method.equalsIgnoreCase("GET");
            // A GET with no params keeps the URL unchanged, so no stray question mark is appended.
            connection = (HttpURLConnection) new URL(isGet && query.length() > 0 ? url + "?" + query : url).openConnection();
            connection.setRequestMethod(method.toUpperCase());
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (!isGet) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(query.toString().getBytes("UTF-8"));
                }
            }
            int code = connection.getResponseCode();
            // Codes below 400 read the normal stream and the rest read the error stream. The error
            // stream can be null, which read turns into an empty body.
            String body = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            // A 404 with body "missing" returns "ERROR 404: missing". A 3xx reply also counts as
            // an error here.
            return code >= 200 && code < 300 ? body : "ERROR " + code + ": " + body;
        } catch (IOException e) {
            // Timeouts, unreachable hosts and encoding failures all land here as a single ERROR
            // string.
            return "ERROR: " + e;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static boolean hasError(String text) {
        // Throws NullPointerException on null input.
        return text.startsWith("ERROR");
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
