/*
 * Wraps each HTTP call to log its method, path, headers and status code, and rewrites the response
 * body before the caller sees it. The request is rebuilt to ask for an unencoded body. The whole
 * response body is read into a string, a fixed marker is removed from it, and a new body with the
 * original content type is attached to a copy of the response.
 */
package com.xiaomi.smarthome.tv.ad;

import android.text.TextUtils;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private static final String TAG = "LoggingInterceptor";

    /**
     * Rebuilds the request, writes its body into an okio Buffer and reads it back as UTF-8.
     * Returns an empty string when there is no body, and fixed text when writing fails.
     */
    private static String bodyToString(final Request request){
        try {
            final Request copy = request.newBuilder().build();
            if(copy.body()==null){
                return "";
            }
            Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Asks for an identity-encoded body, so the string read below is the plain text the server
        // sent.
        Request request = chain.request().newBuilder().header("Accept-Encoding", "identity").build();

        String url = request.url().encodedPath();
        String method = request.method();
        LogUtil.d(TAG, "REQUEST " + "Url:" + method + " " + url);
        bodyToString(request);
        LogUtil.d(TAG, "REQUEST " + "Headers:" + request.headers().toString());
        Response response = chain.proceed(request);

        int code = response.code();
        ResponseBody body = response.body();
        // string() reads the whole stream and closes it, so the original body cannot be read again
        // and a new one must be built below.
        String bodyString = body.string();
        // strip the server's response prefix
        if (!TextUtils.isEmpty(bodyString) && bodyString.startsWith("&&&START&&&")) {
            // replace removes every occurrence of the marker, not only the leading one.
            bodyString = bodyString.replace("&&&START&&&", "");
        }

        LogUtil.d(TAG, "RESPONSE " + "code:" + code);

        // Keeps the original media type. ResponseBody.create encodes with that type's charset, or
        // UTF-8 when it names none.
        body = ResponseBody.create(body.contentType(), bodyString);
        return response.newBuilder().body(body).build();
    }
}
