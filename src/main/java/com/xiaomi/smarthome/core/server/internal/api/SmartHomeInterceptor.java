/*
 * OkHttp interceptor that rewrites each outgoing request before it continues down the chain. In
 * debug or SDK builds, when the api asks for a mocked token expiry, the real request is still sent
 * but a synthetic 401 response is returned instead. Otherwise the request is copied; in debug,
 * SDK, grey-publish or dev-channel builds, extra headers from developer settings are added.
 * User-Agent is then replaced, any ssecurity header is dropped, and GZIP encoding is requested.
 */
package com.xiaomi.smarthome.core.server.internal.api;

import android.content.Context;

import com.xiaomi.smarthome.core.server.internal.util.UserAgentUtil;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;
import com.xiaomi.smarthome.shop.utils.ToastUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

class SmartHomeInterceptor implements Interceptor {
    final SmartHomeRc4Api api;
    final Context context;

    SmartHomeInterceptor(SmartHomeRc4Api api, Context context) {
        this.api = api;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        if ((VelvaVioEnvironment.isDebugBuildType() || VelvaVioEnvironment.isSdkBuildType()) && api.shouldMockTokenExpire()) {
            // The call still reaches the server, but its response is dropped in favor of the mock
            // below.
            chain.proceed(request);
            return new Response.Builder().request(request).protocol(Protocol.HTTP_2).code(401).message("").body(
                    ResponseBody.create(MediaType.get("application/json; charset=utf-8"), "{mock token expire}")).build();
        }
        Request.Builder builder = request.newBuilder();
        if (VelvaVioEnvironment.isDebugBuildType()
                || VelvaVioEnvironment.isSdkBuildType()
                || VelvaVioEnvironment.isInGreyPublish()
                || VelvaVioEnvironment.isDevChannel()
        ) {
            // Extra debug headers, one "name:value" pair per line
            String debugHeader = SharePrefsManager.getSettingString(context, "developer_setting", "debug_header_extra", "");
            String[] headKvs = debugHeader.split("\n");
            for (String keyValue : headKvs) {
                // A line like "X-Env: test" splits into two parts and is added. A line with no
                // colon or with several colons, such as a value holding a URL, is skipped.
                String[] kvs = keyValue.split(":");
                if (kvs.length == 2) {
                    try {
                        builder.addHeader(kvs[0].trim(), kvs[1].trim());
                    } catch (Exception e) {
                        // An invalid header name or value makes addHeader throw; the toast reports
                        // it, and the remaining lines are still applied.
                        ToastUtil.show(context, e.getMessage());
                    }
                }
            }
        }
        // The old header is removed first because addHeader appends rather than replaces, so only
        // one User-Agent is left.
        return chain.proceed(
                builder.removeHeader("User-Agent")
                        .removeHeader("ssecurity")
                        .addHeader("MIOT-ACCEPT-ENCODING", "GZIP")
                        .addHeader("User-Agent", UserAgentUtil.getUserAgent(api.mContext))
                        .build());
    }
}
