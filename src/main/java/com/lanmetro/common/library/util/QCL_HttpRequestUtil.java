/*
 * Sends one GET through HttpURLConnection, allowing 30 seconds to connect and 30 seconds for each
 * blocking read, then decodes the whole body as UTF-8. Callers cannot tell an empty body from a
 * failure, because both come back as "".
 */
package com.lanmetro.common.library.util;

import com.lanmetro.debugtools.DebugLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** A plain GET whose reply body comes back as text ("" on any failure). */
public class QCL_HttpRequestUtil {
    private static final int TIMEOUT_MS = 30000;

    public static String getURLResponse(String url) {
        HttpURLConnection connection = null;
        try {
            // A null or malformed URL throws here and ends in the catch below, so it also yields
            // "".
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            int code = connection.getResponseCode();
            // Only 200 counts as success, so other 2xx codes such as 204 are treated as failures.
            if (code != HttpURLConnection.HTTP_OK) {
                DebugLog.log("getURLResponse: HTTP " + code);
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                // The whole body is buffered before decoding, so a multi-byte character split
                // across two reads still decodes correctly.
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            DebugLog.log(e);
            return "";
        } finally {
            // This runs after success, after the non-200 return and after exceptions alike, so the
            // connection is always released.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
