/*
 * sendRequest first offers a request to the registered intercepts. If none takes it, it builds the
 * OkHttp client when first used or after setInitialized(false), gathers the query params in key
 * order, and lets the encrypts() and sendsAccount() hooks, overridden by the sibling classes,
 * decide whether cookies, encryption, nonce and signature are added. The call is enqueued, so the
 * callback runs later on an OkHttp thread; the signed nonce of that one request is captured to
 * decrypt its 200 body. Each subclass keeps its own singleton, client and intercept list.
 */
package com.xiaomi.smarthome.core.server.internal.api;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.account.AccountClientManager;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetError;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.core.entity.net.NetResult;
import com.xiaomi.smarthome.core.server.internal.NetCallback;
import com.xiaomi.smarthome.core.server.internal.NetHandle;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.http.ClientUtil;
import com.xiaomi.smarthome.network.NetworkDepApi;
import com.xiaomi.smarthome.network.VelvaVioNetworkIntercept;
import com.xiaomi.smarthome.setting.ServerRouteUtil;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the cloud API requests of a Mi account, signed and encrypted with the account's
 * "xiaomiio" service token as SmartHomeCrypto describes, to ServerRouteUtil's host under "/app".
 * A 200 answer is decrypted and handed on as the envelope text; a 401 (token refused) reports the
 * account as unauthorized and fails with code 401; another status whose body is an envelope (e.g.
 * the 429 of a halted service) is handed on for the parser to read its code.
 * <p>
 * The siblings for the other Crypto modes reuse this class and change what a request carries.
 */
public class SmartHomeRc4Api {
    /**
     * Service id whose token supplies both the serviceToken cookie and the ssecurity used for
     * signing.
     */
    static final String SID = "xiaomiio";
    /**
     * Used both for the local "not signed in" failure and for a server 401, so callers see one
     * code for either case.
     */
    static final int CODE_UNAUTHORIZED = 401;
    private static volatile SmartHomeRc4Api sInstance;

    /**
     * Set only by client(), so it stays null until the first request has built the client.
     */
    Context mContext;
    /**
     * Volatile so that a reset from another thread is seen by the next client() check.
     */
    private volatile boolean mIsInitialized;
    private OkHttpClient mClient;
    // kept across client rebuilds, so a halted path stays blocked after an account change
    private final ServiceHaltInterceptor mServiceHaltInterceptor = new ServiceHaltInterceptor();
    /**
     * Copy-on-write, so intercepts can be added while sendRequest iterates them. Intercepts are
     * asked in the order they were added.
     */
    private final List<VelvaVioNetworkIntercept> mIntercepts = new CopyOnWriteArrayList<>();

    public static SmartHomeRc4Api getInstance() {
        if (sInstance == null) {
            synchronized (SmartHomeRc4Api.class) {
                if (sInstance == null) {
                    sInstance = new SmartHomeRc4Api();
                }
            }
        }
        return sInstance;
    }

    SmartHomeRc4Api() {
    }

    /** False makes the next request rebuild the client (User-Agent and headers of the new account). */
    public void setInitialized(boolean initialized) {
        mIsInitialized = initialized;
    }

    /** An intercept that answers a request (returns a handle) takes it over entirely. */
    public void addVelvaVioNetworkIntercept(VelvaVioNetworkIntercept intercept) {
        mIntercepts.add(intercept);
    }

    /** Developer setting: answer every request with a 401, as if the token had expired (debug builds). */
    public boolean shouldMockTokenExpire() {
        // Returns false while mContext is still null, that is, before the first request has built
        // the client.
        return mContext != null && mContext.getSharedPreferences(ServerRouteUtil.PREFS, Context.MODE_PRIVATE)
                .getBoolean("mock_token_expire", false);
    }

    /** Whether params are encrypted and signed (true) or sent as they are. */
    boolean encrypts() {
        return true;
    }

    /** Whether the account's userId/serviceToken cookies go with the request. */
    boolean sendsAccount() {
        return true;
    }

    /**
     * Synchronized so that two first requests cannot both build a client. The shared halt
     * interceptor is added first, so it sees each request before SmartHomeInterceptor does.
     */
    private synchronized OkHttpClient client() {
        if (!mIsInitialized || mClient == null) {
            // Refreshed on every rebuild, because the URL built in sendRequest reads mContext
            // right after this call.
            mContext = VelvaVioEnvironment.getAppContext();
            mClient = ClientUtil.create().newBuilder()
                    .addInterceptor(mServiceHaltInterceptor)
                    .addInterceptor(new SmartHomeInterceptor(this, mContext))
                    .build();
            mIsInitialized = true;
        }
        return mClient;
    }

    public NetHandle sendRequest(NetRequest request, final NetCallback<NetResult, NetError> callback) {
        // The first intercept that returns a non-null handle takes the request. A null passes it
        // on, and if every intercept passes, the request goes to the cloud.
        for (VelvaVioNetworkIntercept intercept : mIntercepts) {
            NetHandle handle = intercept.sendRequest(request, callback);
            if (handle != null) {
                return handle;
            }
        }
        // Called before the URL is built, because building the client sets the mContext that
        // buildSmartHomeHost reads.
        OkHttpClient client = client();
        // A TreeMap keeps one value per key, sorted by key. A repeated key keeps its last value,
        // and the signature and the query or form see the params in the same order.
        Map<String, String> params = new TreeMap<>();
        if (request.getQueryParams() != null) {
            for (KeyValuePair pair : request.getQueryParams()) {
                params.put(pair.getKey(), pair.getValue());
            }
        }
        // A null or empty method means GET; any other method is upper-cased, so "post" and "POST"
        // behave alike.
        String method = TextUtils.isEmpty(request.getMethod()) ? "GET" : request.getMethod().toUpperCase();
        Request.Builder builder = new Request.Builder();
        String signedNonce = null;
        if (sendsAccount()) {
            LoginMiAccount account = AccountClientManager.getInstance().getMiAccount();
            MiServiceTokenInfo token = account == null ? null : account.getServiceToken(SID);
            // A missing account, token, serviceToken or ssecurity fails at once with 401 and
            // returns a no-op handle, since nothing was sent.
            if (token == null || TextUtils.isEmpty(token.serviceToken) || TextUtils.isEmpty(token.ssecurity)) {
                callback.onFailure(new NetError(CODE_UNAUTHORIZED, "not signed in"));
                return () -> {
                };
            }
            builder.header("Cookie", "userId=" + account.getUserId() + "; serviceToken=" + token.serviceToken);
            if (encrypts()) {
                // The nonce is built from the token's time difference. The signedNonce derived
                // from it is the key both for the params and for this call's answer.
                String nonce = SmartHomeCrypto.nonce(token.timeDiff);
                signedNonce = SmartHomeCrypto.signedNonce(token.ssecurity, nonce);
                // Only the caller's values are encrypted, in place; the keys stay readable.
                for (Map.Entry<String, String> e : params.entrySet()) {
                    e.setValue(SmartHomeCrypto.encrypt(signedNonce, e.getValue()));
                }
                params.put(SmartHomeCrypto.PARAM_NONCE, nonce);
                // Signed after the nonce is added, so the signature covers the encrypted values
                // and the nonce but not itself.
                params.put(SmartHomeCrypto.PARAM_SIGNATURE, SmartHomeCrypto.signature(method, request.getPath(), params, signedNonce));
            }
        }
        // the request's prefix names another service host of the product's cloud; the one base
        // URL of ServerRouteUtil serves every path here
        HttpUrl.Builder url = HttpUrl.get(ServerRouteUtil.buildSmartHomeHost(mContext) + "/app" + request.getPath()).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // GET puts every param in the query string; any other method sends them as a form
            // body.
            if (method.equals("GET")) {
                url.addQueryParameter(e.getKey(), e.getValue());
            } else {
                form.add(e.getKey(), e.getValue());
            }
        }
        // Caller headers are added rather than set, so they sit beside the Cookie header instead
        // of replacing it.
        if (request.getHeaders() != null) {
            for (KeyValuePair pair : request.getHeaders()) {
                builder.addHeader(pair.getKey(), pair.getValue());
            }
        }
        // Null when nothing was encrypted, which tells onResponse to hand the 200 body on as it
        // is.
        final String key = signedNonce;
        // OkHttp needs a null body for GET and a non-null body for POST, so an empty form still
        // goes with a POST.
        final Call call = client.newCall(builder.url(url.build()).method(method, method.equals("GET") ? null : form.build()).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A cancelled call reports nothing, so a caller that cancelled through the handle
                // gets no callback.
                if (!call.isCanceled()) {
                    callback.onFailure(new NetError(ErrorCode.INVALID.getCode(), String.valueOf(e)));
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read in full before the response is closed, and a null body counts
                // as empty text.
                String body = response.body() == null ? "" : response.body().string();
                response.close();
                if (response.code() == CODE_UNAUTHORIZED) {
                    // Logs the refused path and runs the app-wide unauthorized handling before
                    // failing with the raw body.
                    NetworkDepApi.getInstance().log401Exp(call.request().url().encodedPath());
                    NetworkDepApi.getInstance().doUnAuthorized();
                    callback.onFailure(new NetError(CODE_UNAUTHORIZED, "unauthorized", body));
                    return;
                }
                NetResult result = new NetResult();
                result.mCode = response.code();
                try {
                    // A non-200 answer passes only if its body is JSON with an int "code". For
                    // example, a 500 with an HTML page throws JSONException and fails with code
                    // 500, while a JSON envelope is handed on with mCode set to its status.
                    if (response.code() == 200) {
                        result.mResponse = key == null ? body : SmartHomeCrypto.decrypt(key, body);
                    } else {
                        // an error status with an envelope body (e.g. 429, service halted)
                        new JSONObject(body).getInt("code");
                        result.mResponse = body;
                    }
                } catch (JSONException | RuntimeException e) {
                    // A 200 that will not decrypt fails with the INVALID code; any other status
                    // fails with that status. Both failures keep the raw body.
                    callback.onFailure(new NetError(response.code() == 200 ? ErrorCode.INVALID.getCode() : response.code(),
                            "bad answer " + response.code(), body));
                    return;
                }
                callback.onSuccess(result);
            }
        });
        // Cancelling the handle cancels the OkHttp call, after which onFailure stays silent.
        return call::cancel;
    }
}
