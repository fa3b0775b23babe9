/*
 * Turns an executed response into its body text or an IOException.
 */
package com.xiaomi.smarthome.library.http.sync;

import java.io.IOException;

import okhttp3.Response;

/**
 * Reads a successful response body as text; any other status throws.
 */
public class TextSyncHandler {

    public String handleResponse(Response response) throws IOException {
        try {
            if (!response.isSuccessful()) {
                // For example "HTTP 500 Internal Server Error". The caller gets the same
                // IOException type as for a transport failure.
                throw new IOException("HTTP " + response.code() + " " + response.message());
            }
            return response.body().string();
        } finally {
            // Runs after the body is read or the exception is thrown, so the connection is
            // released on both paths.
            response.close();
        }
    }
}
