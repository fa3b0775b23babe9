/*
 * Both paths turn the library Request into an OkHttp request through toOkHttp. The async path
 * enqueues the call and forwards its outcome to the AsyncHandler's process methods. The sync path
 * executes the call on the caller's thread and lets TextSyncHandler read the body.
 * sendRequestDefault shares one lazily built client across all callers.
 */
package com.xiaomi.smarthome.library.http;

import com.xiaomi.smarthome.library.apache.http.NameValuePair;
import com.xiaomi.smarthome.library.http.async.AsyncHandler;
import com.xiaomi.smarthome.library.http.sync.TextSyncHandler;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends {@link Request}s over OkHttp, asynchronously to an {@link AsyncHandler} or synchronously
 * through a {@link TextSyncHandler}.
 */
public class HttpApi {
    private static OkHttpClient sDefaultClient;

    /**
     * Synchronized so that concurrent first calls build only one client; later calls return the
     * cached one.
     */
    private static synchronized OkHttpClient defaultClient() {
        if (sDefaultClient == null) {
            sDefaultClient = ClientUtil.create();
        }
        return sDefaultClient;
    }

    public static Call sendRequestDefault(Request request, AsyncHandler handler) {
        return sendRequest(defaultClient(), request, handler);
    }

    public static Call sendRequest(OkHttpClient client, Request request, final AsyncHandler handler) {
        Call call = client.newCall(toOkHttp(request));
        // OkHttp calls these methods on its own dispatcher threads, so handlers run off the main
        // thread. Canceling the returned Call arrives here as processFailure.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.processFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Responses of every status come here, and processResponse must read or close each
                // one.
                handler.processResponse(response);
            }
        });
        return call;
    }

    public static String sendRequest(OkHttpClient client, Request request, TextSyncHandler handler) throws IOException {
        // execute blocks the calling thread until the response arrives, so this cannot run on
        // Android's main thread. Transport errors surface as IOException.
        return handler.handleResponse(client.newCall(toOkHttp(request)).execute());
    }

    static okhttp3.Request toOkHttp(Request request) {
        // Matched case-insensitively, because the method is only upper-cased when the OkHttp
        // request is built below.
        boolean get = "GET".equalsIgnoreCase(request.getMethod());
        // HttpUrl.get throws when it can't parse the URL.
        HttpUrl.Builder url = HttpUrl.get(request.getUrl()).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        if (request instanceof Request2) {
            for (NameValuePair pair : ((Request2) request).getQueries()) {
                if (get) {
                    // The builder percent-encodes names and values and appends them after any
                    // query already in the URL.
                    url.addQueryParameter(pair.getName(), pair.getValue());
                } else {
                    form.add(pair.getName(), pair.getValue());
                }
            }
        }
        // OkHttp rejects a body on GET and requires one on POST. So GET gets null, and every other
        // method gets a form body, which is empty for a plain Request or one with no pairs.
        RequestBody body = get ? null : form.build();
        // "post" becomes "POST" here, and the OkHttp builder checks that the method and body fit
        // together.
        return new okhttp3.Request.Builder().url(url.build()).method(request.getMethod().toUpperCase(), body).build();
    }
}
