/*
 * Sends one synchronous JSON POST through HttpURLConnection and returns the whole response body
 * decoded as UTF-8.
 */
package com.ai.aif.msgframe.common.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class HttpRequest {

    private HttpRequest() {
    }

    /**
     * POSTs a JSON body to url and returns the response text.
     */
    public static String sendPost(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
            // The body must be written before getInputStream, which sends the request; after that
            // the output stream can no longer be used.
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For a status of 400 or above getInputStream throws IOException, so error responses
            // reach the caller as exceptions, not text.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream result = new ByteArrayOutputStream();
                in.transferTo(result);
                return result.toString(StandardCharsets.UTF_8);
            }
        } finally {
            // Runs on success and on failure alike, releasing the connection.
            conn.disconnect();
        }
    }
}
