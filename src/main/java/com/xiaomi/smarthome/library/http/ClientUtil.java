/*
 * Builds OkHttpClient instances that share one connection pool and one dispatcher backed by the
 * app's HTTP thread pool, so separately created clients reuse connections and threads. Each client
 * gets fixed timeouts and a fresh in-memory CookieManager, which also replaces the static
 * sCookieManage so it refers to the most recently built client's cookies. The no-argument create
 * looks up a user agent first and builds without one if that lookup throws.
 */
package com.xiaomi.smarthome.library.http;

import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.server.internal.util.UserAgentUtil;
import com.xiaomi.smarthome.frame.process.ProcessUtil;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.common.threadpool.ThreadPoolManager;
import com.xiaomi.smarthome.library.log.VelvaVioLog;

import java.io.IOException;
import java.net.CookieManager;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ClientUtil {
    private static final String TAG = "ClientUtil";
    /**
     * Keeps at most 5 idle connections, each evicted after 60 seconds without use.
     */
    static ConnectionPool sPool = new ConnectionPool(5, 60 * 1000, TimeUnit.MILLISECONDS);

    /**
     * Shared across all clients, so its concurrency limits apply to their requests combined.
     */
    static Dispatcher sDispatcher = new Dispatcher(ThreadPoolManager.getHttpThreadPool());

    static CookieManager sCookieManage;

    public static OkHttpClient create() {
        String userAgent = null;
        try {
            userAgent = UserAgentUtil.getUserAgent(VelvaVioEnvironment.getAppContext());
        } catch (Exception e) {
            // The failure is only logged; userAgent stays null, so no header interceptor is added.
            VelvaVioLog.onlyLogcat(Log.ERROR, TAG, "create: " + e.getLocalizedMessage());
        }
        return create(userAgent);
    }

    public static OkHttpClient create(final String userAgent) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .dispatcher(sDispatcher)
                .connectionPool(sPool)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .cookieJar(new JavaNetCookieJar(sCookieManage = new CookieManager()));
        // In an isolated process the builder's cache is explicitly cleared.
        if (ProcessUtil.isIsolateProcess(VelvaVioEnvironment.getAppContext())) {
            builder.cache(null);
        }

        // With a null or empty user agent, requests carry OkHttp's default User-Agent.
        if (!TextUtils.isEmpty(userAgent)) {
            // A network interceptor runs after OkHttp adds its own headers, so removing the header
            // first leaves exactly one User-Agent value on the wire.
            builder.addNetworkInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request requestWithUserAgent = request.newBuilder()
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", userAgent)
                            .build();
                    return chain.proceed(requestWithUserAgent);
                }
            });
        }

        return builder.build();
    }
}
