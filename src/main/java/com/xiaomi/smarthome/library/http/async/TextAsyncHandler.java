/*
 * Maps each outcome to exactly one onSuccess or onFailure call, and the Error code tells the
 * failure cases apart.
 */
package com.xiaomi.smarthome.library.http.async;

import com.xiaomi.smarthome.library.http.Error;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Reads a successful response body as text; any other status or an I/O failure is a failure.
 */
public abstract class TextAsyncHandler extends AsyncHandler<String> {

    @Override
    public void processResponse(Response response) {
        // isSuccessful covers statuses 200 to 299. A 404 gives Error(404, the response message)
        // with a null exception.
        if (!response.isSuccessful()) {
            onFailure(new Error(response.code(), response.message()), null, response);
            return;
        }
        try {
            // string() reads the whole body into memory and closes it, which releases the
            // connection.
            onSuccess(response.body().string(), response);
        } catch (IOException e) {
            // The status code is kept, so a read failure on a 200 reports code 200 with the
            // exception's message.
            onFailure(new Error(response.code(), e.getMessage()), e, response);
        }
    }

    @Override
    public void processFailure(Call call, IOException e) {
        // Code -1 marks that no response exists, and the response argument is null.
        onFailure(new Error(-1, e.getMessage()), e, null);
    }
}
