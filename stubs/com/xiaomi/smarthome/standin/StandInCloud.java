// Stand-in for the smart-home cloud server: a small HTTP server on 127.0.0.1 that keeps homes,
// rooms, devices with their props, scenes, consumables and one signed-in account in a JSON state
// (loaded from a file), checks each request the way the app's RC4 pipeline makes it (cookies
// userId/serviceToken, _nonce, signature, RC4-encrypted params; see SmartHomeCrypto), runs the
// handler registered for the path on the state and answers the RC4-encrypted {code,message,result}
// envelope; paths registered open (the public app config) are answered in plain text without
// sign-in. Paths are served under /app, as the app's API base is "<host>/app"; paths registered
// plain (the spec host, ConfigHandlers) are served at the host root, JSON out.
// Run: java ... com.xiaomi.smarthome.standin.StandInCloud state.json [port]
package com.xiaomi.smarthome.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeCrypto;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class StandInCloud {
    /** The app's API base path: requests go to "<host>/app" + path. */
    public static final String BASE = "/app";
    /** Envelope code of a request whose params can't be read. */
    public static final int CODE_INVALID = -1;
    /** Code of a plain path's CloudException answered with HTTP 404. */
    public static final int CODE_NOT_FOUND = 404;
    /** Envelope code of a halted path, answered with HTTP 429 (see ServiceHaltInterceptor). */
    public static final int CODE_SERVICE_HALT = -127;
    /** Nonces older or newer than this many minutes of the server clock are refused. */
    private static final int NONCE_MINUTES = 5;

    /** Works on the state for one path. */
    public interface Handler {
        /**
         * @param params the request's decrypted params (most calls carry one "data" param holding JSON),
         *               plus "_path": the path asked for (without /app)
         * @param state  the whole state; handlers run one at a time
         * @return the envelope's "result": a JSONObject, JSONArray, String, number, boolean or null;
         * a JSONException is answered as code -1
         */
        Object handle(Map<String, String> params, JSONObject state) throws CloudException, JSONException;
    }

    /** A failure answered as the envelope {"code": code, "message": message}. */
    public static class CloudException extends Exception {
        public final int code;

        public CloudException(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final JSONObject mState;
    private final Map<String, Handler> mHandlers = new HashMap<>();
    private final Map<String, Handler> mPlainHandlers = new HashMap<>();
    private final Map<String, Handler> mPrefixHandlers = new LinkedHashMap<>();
    private final Set<String> mOpenPaths = new HashSet<>();
    private final Set<String> mSeenNonces = new HashSet<>();
    private HttpServer mServer;

    public StandInCloud(JSONObject state) {
        mState = state;
        DeviceHandlers.registerAll(this);
        DataHandlers.registerAll(this);
        PushHandlers.registerAll(this);
        StatHandlers.registerAll(this);
        ConfigHandlers.registerAll(this);
        VoiceHandlers.registerAll(this);
    }

    public static StandInCloud fromFile(String path) throws IOException, JSONException {
        return new StandInCloud(new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)));
    }

    /** Answers requests to exactly this path (without the /app base). */
    public synchronized void register(String path, Handler handler) {
        mHandlers.put(path, handler);
    }

    /** Answers this path without sign-in, params and envelope in plain text (public app config). */
    public synchronized void registerOpen(String path, Handler handler) {
        mHandlers.put(path, handler);
        mOpenPaths.add(path);
    }

    /**
     * Answers this path at the host root (not under /app) without sign-in: the handler gets the
     * request's query params, its result is the whole JSON answer.
     */
    public synchronized void registerPlain(String path, Handler handler) {
        mPlainHandlers.put(path, handler);
    }

    /** Answers requests to every path that starts with this prefix, e.g. "/home/rpc/". */
    public synchronized void registerPrefix(String prefix, Handler handler) {
        mPrefixHandlers.put(prefix, handler);
    }

    public JSONObject getState() {
        return mState;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port. Returns the port. */
    public int start(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mServer.createContext("/", this::serve);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.start();
        return mServer.getAddress().getPort();
    }

    /** The base URL the app's host setting points at, e.g. "http://127.0.0.1:4711". */
    public String baseUrl() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        if (mServer != null) {
            mServer.stop(0);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String uriPath = exchange.getRequestURI().getRawPath();
            Handler plain;
            synchronized (this) {
                plain = mPlainHandlers.get(uriPath);
            }
            if (plain != null) {
                servePlain(exchange, uriPath, plain);
                return;
            }
            if (!uriPath.startsWith(BASE + "/")) {
                send(exchange, 404, envelope(CODE_INVALID, "not found", null).toString());
                return;
            }
            String path = uriPath.substring(BASE.length());
            synchronized (this) {
                JSONObject halt = mState.optJSONObject("halted") == null ? null : mState.optJSONObject("halted").optJSONObject(path);
                if (halt != null) {
                    send(exchange, 429, envelope(CODE_SERVICE_HALT, "service halted", halt).toString());
                    return;
                }
            }
            Map<String, String> raw = readParams(exchange);
            if (isOpen(path)) {
                send(exchange, 200, answer(path, raw, null).toString());
                return;
            }
            JSONObject account = mState.optJSONObject("account");
            Map<String, String> cookies = cookies(exchange);
            String nonce = raw.get(SmartHomeCrypto.PARAM_NONCE);
            if (account == null || !account.optString("userId").equals(cookies.get("userId"))
                    || !account.optString("serviceToken").equals(cookies.get("serviceToken"))
                    || !freshNonce(nonce)) {
                send(exchange, 401, envelope(401, "auth err", null).toString());
                return;
            }
            String signedNonce = SmartHomeCrypto.signedNonce(account.optString("ssecurity"), nonce);
            String method = exchange.getRequestMethod();
            if (!SmartHomeCrypto.signature(method, path, raw, signedNonce).equals(raw.get(SmartHomeCrypto.PARAM_SIGNATURE))) {
                send(exchange, 401, envelope(401, "signature err", null).toString());
                return;
            }
            send(exchange, 200, SmartHomeCrypto.encrypt(signedNonce, answer(path, raw, signedNonce).toString()));
        } catch (RuntimeException e) {
            send(exchange, 500, envelope(CODE_INVALID, String.valueOf(e), null).toString());
        } finally {
            exchange.close();
        }
    }

    private void servePlain(HttpExchange exchange, String path, Handler handler) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        params.put("_path", path);
        Object result;
        synchronized (this) {
            try {
                result = handler.handle(params, mState);
            } catch (CloudException e) {
                send(exchange, e.code == CODE_NOT_FOUND ? 404 : 400, envelope(e.code, e.getMessage(), null).toString());
                return;
            } catch (JSONException e) {
                send(exchange, 400, envelope(CODE_INVALID, e.getMessage(), null).toString());
                return;
            }
        }
        send(exchange, 200, String.valueOf(result));
    }

    private JSONObject answer(String path, Map<String, String> raw, String signedNonce) {
        Map<String, String> params = new HashMap<>();
        try {
            for (Map.Entry<String, String> e : raw.entrySet()) {
                if (!e.getKey().equals(SmartHomeCrypto.PARAM_NONCE) && !e.getKey().equals(SmartHomeCrypto.PARAM_SIGNATURE)) {
                    params.put(e.getKey(), signedNonce == null ? e.getValue() : SmartHomeCrypto.decrypt(signedNonce, e.getValue()));
                }
            }
        } catch (RuntimeException e) {
            return envelope(CODE_INVALID, "params can't be decrypted", null);
        }
        synchronized (this) {
            Handler handler = mHandlers.get(path);
            if (handler == null) {
                for (Map.Entry<String, Handler> e : mPrefixHandlers.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        handler = e.getValue();
                        break;
                    }
                }
            }
            if (handler == null) {
                return envelope(CODE_INVALID, "unknown api " + path, null);
            }
            try {
                params.put("_path", path);
                return envelope(0, "ok", handler.handle(params, mState));
            } catch (CloudException e) {
                return envelope(e.code, e.getMessage(), null);
            } catch (JSONException e) {
                return envelope(CODE_INVALID, "invalid params: " + e.getMessage(), null);
            }
        }
    }

    /** The "data" param as JSON; an empty object when there is none. */
    public static JSONObject data(Map<String, String> params) throws CloudException {
        String data = params.get("data");
        try {
            return data == null || data.isEmpty() ? new JSONObject() : new JSONObject(data);
        } catch (JSONException e) {
            throw new CloudException(CODE_INVALID, "data is not JSON");
        }
    }

    private synchronized boolean isOpen(String path) {
        return mOpenPaths.contains(path);
    }

    private synchronized boolean freshNonce(String nonce) {
        if (nonce == null) {
            return false;
        }
        long minute;
        try {
            minute = SmartHomeCrypto.nonceMinute(nonce);
        } catch (IllegalArgumentException e) {
            return false;
        }
        long now = System.currentTimeMillis() / 60000L;
        return Math.abs(now - minute) <= NONCE_MINUTES && mSeenNonces.add(nonce);
    }

    private static JSONObject envelope(int code, String message, Object result) {
        try {
            JSONObject json = new JSONObject().put("code", code).put("message", message);
            return json.put("result", result == null ? JSONObject.NULL : result);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseQuery(exchange.getRequestURI().getRawQuery(), params);
        parseQuery(readBody(exchange), params);
        return params;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = exchange.getRequestBody()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
        }
        return body.toString("UTF-8");
    }

    private static void parseQuery(String query, Map<String, String> out) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static Map<String, String> cookies(HttpExchange exchange) {
        Map<String, String> cookies = new HashMap<>();
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.emptyList())) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        return cookies;
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", status == 200 ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: StandInCloud <state.json> [port]");
            System.exit(2);
        }
        StandInCloud cloud = fromFile(args[0]);
        int port = cloud.start(args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("stand-in cloud on http://127.0.0.1:" + port);
    }
}
