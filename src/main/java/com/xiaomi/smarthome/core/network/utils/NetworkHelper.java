/*
 * Static helpers for HTTP requests, request keys, network-state checks and file downloads.
 * commonRequestHandle sends a query through one shared OkHttp client, turns the reply text into a
 * typed value with a JSONParser and reports to an AsyncResponseCallback; the second overload
 * adapts a Callback and Parser to that path. downloadOutputStream and downloadFile open
 * HttpURLConnections themselves and share the same setup: optional CMWAP rerouting, a user agent,
 * extra headers and fixed timeouts. Downloads report through DownloadResponse, whose result values
 * match the DOWNLOAD_STATE constants, and through OnDownloadProgress. The remaining methods build
 * an MD5 key from sorted parameters plus the salt parts, classify an IPv4 address, or read the
 * active network from ConnectivityManager.
 */
package com.xiaomi.smarthome.core.network.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;
import com.xiaomi.smarthome.frame.ErrorCode;
import com.xiaomi.smarthome.framework.api.AsyncResponseCallback;
import com.xiaomi.smarthome.library.apache.http.NameValuePair;
import com.xiaomi.smarthome.library.common.util.XMStringUtils;
import com.xiaomi.smarthome.library.crypto.Base64Coder;
import com.xiaomi.smarthome.library.file.FileUtil;
import com.xiaomi.smarthome.library.http.ClientUtil;
import com.xiaomi.smarthome.library.http.HttpApi;
import com.xiaomi.smarthome.library.http.Request2;
import com.xiaomi.smarthome.library.http.async.TextAsyncHandler;
import com.xiaomi.smarthome.library.http.sync.TextSyncHandler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.json.JSONException;

public class NetworkHelper {
    private static String SALT_P1 = "SALT_PLACEHOLDER_1-";
    private static String SALT_P2 = "SALT_PLACEHOLDER_2-";
    private static String SALT_P3 = "SALT_PLACEHOLDER_3";
    /**
     * Holds the same text that getKeyFromParams appends from the three parts, so SALT and the key
     * input stay in step only while the parts are unchanged.
     */
    public static String SALT = SALT_P1 + SALT_P2 + SALT_P3;
    public static final int DOWNLOAD_STATE_CANCEL = 1;
    public static final int DOWNLOAD_STATE_FAILED = 2;
    public static final int DOWNLOAD_STATE_SUCCESS = 3;
    /**
     * One client is shared by every commonRequestHandle call, in both the synchronous and the
     * asynchronous path.
     */
    private static OkHttpClient mOkHttpClient = ClientUtil.create();
    /**
     * Every entry is sent as a request header by downloadOutputStream; downloadFile does not read
     * this map.
     */
    private static HashMap<String, String> requestProperties = new HashMap();

    /**
     * Both paths report exactly one outcome to a non-null handler. A null parser gives a null
     * result, and a null handler drops the result silently.
     */
    public static <T> void commonRequestHandle(final String url, final String method, final List<NameValuePair> paramList, final JSONParser<T> parser, final AsyncResponseCallback<T> handler) {
        Request2 request = new Request2.Builder().method(method).url(url).addQueries(paramList).build();
        // Without a looper the request is executed synchronously on the calling thread
        if (Looper.myLooper() == null) {
            try {
                Object item;
                // Blocks the calling thread until the reply text arrives.
                String value = HttpApi.sendRequest(mOkHttpClient, request, new TextSyncHandler());
                // handler.onSuccess runs inside this try, so an exception thrown by the handler
                // itself is reported back to it through onFailure.
                try {
                    if (parser != null) {
                        item = parser.parse(value);
                    } else {
                        item = null;
                    }
                    if (handler != null) {
                        handler.onSuccess((T) item);
                    }
                } catch (Exception e) {
                    if (handler != null) {
                        // In the synchronous path a parse failure carries no message, while a
                        // transport failure below does carry one; the asynchronous path does the
                        // opposite.
                        handler.onFailure(ErrorCode.INVALID.getCode());
                    }
                }
            } catch (Exception e2) {
                if (handler != null) {
                    handler.onFailure(ErrorCode.INVALID.getCode(), e2.getMessage());
                }
            }
            return;
        }
        try {
            // The callbacks below run later, and the exceptions they report are not seen by the
            // outer catch.
            HttpApi.sendRequest(mOkHttpClient, request, new TextAsyncHandler() {
                public void onSuccess(String result, Response response) {
                    try {
                        T item = null;
                        if (parser != null) {
                            item = parser.parse(result);
                        }
                        if (handler != null) {
                            handler.onSuccess(item);
                        }
                    } catch (Exception e) {
                        if (handler != null) {
                            handler.onFailure(ErrorCode.INVALID.getCode(), e.getMessage());
                        }
                    }
                }

                public void onFailure(com.xiaomi.smarthome.library.http.Error error, Exception e, Response response) {
                    if (handler != null) {
                        handler.onFailure(ErrorCode.INVALID.getCode());
                    }
                }
            });
        } catch (Exception e3) {
            // Only exceptions thrown while the request is being handed over reach here, for
            // example while it is being queued.
            if (handler != null) {
                handler.onFailure(ErrorCode.INVALID.getCode(), e3.getMessage());
            }
        }
    }

    /**
     * Takes the callback before the parser, unlike the other overload. Every failure reaches the
     * callback as a string: the exception message when there is one, otherwise an empty string.
     */
    public static <T> void commonRequestHandle(String url, String method, List<NameValuePair> paramList, final Callback<T> callback, final Parser<T> parser) {
        commonRequestHandle(url, method, paramList, new JSONParser<T>() {
            public T parse(String jsonString) throws JSONException {
                if (parser != null) {
                    return parser.parse(jsonString);
                }
                return null;
            }
        }, new AsyncResponseCallback<T>() {
            public void onSuccess(T obj) {
                if (callback != null) {
                    callback.onSuccess(obj);
                }
            }

            public void onFailure(int errorCode, Object content) {
                if (callback != null) {
                    String obj = content == null ? "" : content.toString();
                    callback.onFailure(errorCode, obj);
                }
            }

            public void onFailure(int errorCode) {
                if (callback != null) {
                    callback.onFailure(errorCode, "");
                }
            }
        });
    }

    /**
     * Returns the same fixed desktop-browser string on every call.
     */
    public static synchronized String buildUserAgent(Context context) {
        String str;
        synchronized (NetworkHelper.class) {
            str = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10.7; rv:20.0) Gecko/20100101 Firefox/20.0";
        }
        return str;
    }

    /**
     * Sorts the caller's list in place, so the caller sees the new order afterwards. Names are
     * compared with String.compareTo, which is case-sensitive, and equal names keep their relative
     * order. For [b=2, a=1] the text becomes "a=1&b=2&" followed by the three salt parts; that
     * text is converted to bytes, Base64-encoded and MD5-hashed. An empty list gives a text that
     * starts with "&", and a null value is appended as "null".
     */
    public static String getKeyFromParams(List<NameValuePair> paramList) {
        Collections.sort(paramList, new Comparator<NameValuePair>() {
            public int compare(NameValuePair obj, NameValuePair another) {
                return obj.getName().compareTo(another.getName());
            }
        });
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (NameValuePair item : paramList) {
            if (!isFirst) {
                sb.append("&");
            }
            sb.append(item.getName());
            sb.append("=");
            sb.append(item.getValue());
            isFirst = false;
        }
        sb.append("&").append(SALT_P1).append(SALT_P2).append(SALT_P3);
        return XMStringUtils.getMd5Digest(Base64Coder.encode(XMStringUtils.getBytes(sb.toString())));
    }

    public static boolean internalIp(byte[] ip) {
        boolean z = true;
        byte b1 = ip[0];
        byte b2 = ip[1];
        switch (b1) {
            case (byte) -84 /*172*/:
                if (b2 >= (byte) 16 && b2 <= (byte) 31) {
                    return true;
                }
                return false;
            case (byte) -64 /*192*/:
                if (b2 != (byte) -88) {
                    z = false;
                }
                return z;
            case (byte) 10:
                return true;
            default:
                return false;
        }
    }

    public static boolean isWifi(Context context) {
        // "connectivity" is the Android connectivity service name, and type 1 is
        // ConnectivityManager.TYPE_WIFI. No active network yields false.
        NetworkInfo ni = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (ni == null || ni.getType() != 1) {
            return false;
        }
        return true;
    }

    /**
     * Performs the same check as isNetActiveAndAvailable, but an exception from the system service
     * reaches the caller here instead of becoming false.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        if (info == null || !info.isAvailable()) {
            return false;
        }
        return true;
    }

    public static void setConnectionTimeout(HttpURLConnection conn) {
        // Values are in milliseconds: 10 seconds to connect, 15 seconds between reads.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(15000);
    }

    public static boolean isNetActiveAndAvailable(Context context) {
        boolean available = false;
        try {
            NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {
                available = true;
            }
            return available;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Stricter than isNetActiveAndAvailable, because the active network must also report
     * isConnected. Any exception gives false.
     */
    public static boolean isNetConnected(Context context) {
        boolean connected = false;
        try {
            NetworkInfo activeNetInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
            if (!(activeNetInfo == null || !activeNetInfo.isAvailable() || activeNetInfo == null || !activeNetInfo.isConnected())) {
                connected = true;
            }
            return connected;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns the whole body in memory, or null when the reply is not valid HTTP or any exception
     * occurs.
     */
    public static byte[] downloadOutputStream(Context context, String strUrl) {
        System.currentTimeMillis();
        HttpURLConnection conn = null;
        NetworkUtils.DoneHandlerInputStream bis = null;
        byte[] data = null;
        int length;
        try {
            URL url = new URL(strUrl);
            String actualHost = url.getHost();
            // This is a static switch, so it also turns on redirects for every other
            // HttpURLConnection in the process.
            HttpURLConnection.setFollowRedirects(true);
            // On CMWAP the connection goes to the URL produced by NetworkUtils.getCMWapUrl, and
            // the original host travels in the X-Online-Host header.
            if (NetworkUtils.isCmwap(context)) {
                conn = (HttpURLConnection) new URL(NetworkUtils.getCMWapUrl(url)).openConnection();
                conn.setRequestProperty("X-Online-Host", actualHost);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setRequestProperty("User-Agent", buildUserAgent(context));
            conn.setRequestProperty("Connection", "Keep-Alive");
            for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
            setConnectionTimeout(conn);
            conn.connect();
            // -1 means the reply could not be read as a valid HTTP response.
            if (conn.getResponseCode() == -1) {
                return null;
            }
            length = conn.getContentLength();
            bis = new NetworkUtils.DoneHandlerInputStream(conn.getInputStream());
            // An unknown length (-1) becomes Integer.MAX_VALUE, so the loop runs until end of
            // stream instead of stopping after zero bytes.
            if (length < 0) {
                length = Integer.MAX_VALUE;
            }
            byte[] buff = new byte[10240];
            // The initial buffer is capped at 10240 bytes so that an unknown length does not
            // allocate a huge array.
            ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, buff.length));
            long done = 0;
            while (done < ((long) length)) {
                // Each read asks for at most what is still missing. With a content length of 25000
                // the reads request 10240, 10240 and then 4520 bytes.
                int bytesOfThisTime = bis.read(buff, 0, (int) Math.min((long) buff.length, ((long) length) - done));
                if (bytesOfThisTime == -1) {
                    break;
                }
                out.write(buff, 0, bytesOfThisTime);
                done += (long) bytesOfThisTime;
            }
            data = out.toByteArray();
        } catch (Exception e) {
            data = null;
        } finally {
            System.currentTimeMillis();
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    /**
     * With breakPoint unused in the shown body, appendToTail alone decides whether to resume.
     * Callback methods run on the calling thread, and onCompleted or onFailed fires once, except
     * when the early -1 return skips both.
     */
    public static DownloadResponse downloadFile(Context context, String strUrl, File desFile, OnDownloadProgress callback, boolean breakPoint, boolean appendToTail) {
        // Fails before opening any connection and returns response code 0 with the failed result
        // (2).
        if (NetworkUtils.isSDCardBusy() || !NetworkUtils.hasNetwork(context)) {
            if (callback != null) {
                callback.onFailed();
            }
            return new DownloadResponse(0, 2, 0, null);
        }
        boolean downloadSuccess = false;
        int folat = 0;
        HttpURLConnection conn = null;
        NetworkUtils.DoneHandlerInputStream bis = null;
        FileOutputStream fos = null;
        long length = 0;
        System.currentTimeMillis();
        Exception exception = null;
        try {
            URL url = new URL(strUrl);
            String actualHost = url.getHost();
            HttpURLConnection.setFollowRedirects(true);
            if (NetworkUtils.isCmwap(context)) {
                conn = (HttpURLConnection) new URL(NetworkUtils.getCMWapUrl(url)).openConnection();
                conn.setRequestProperty("X-Online-Host", actualHost);
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }
            conn.setRequestProperty("User-Agent", buildUserAgent(context));
            conn.setRequestProperty("Connection", "Keep-Alive");
            long alreadyDownloaded = 0;
            // Resuming is only attempted when desFile already has content; an empty or missing
            // file gives length 0 and a plain request.
            if (appendToTail) {
                alreadyDownloaded = desFile.length();
                if (alreadyDownloaded != 0) {
                    // resume from the end of the partially downloaded file
                    conn.setRequestProperty("Range", String.format("bytes=%d-", new Object[]{Long.valueOf(alreadyDownloaded)}));
                }
            }
            // length counts the bytes in desFile, including the part kept from an earlier attempt.
            length = alreadyDownloaded;
            setConnectionTimeout(conn);
            conn.connect();
            // The variable name aside, this holds the HTTP status code.
            folat = conn.getResponseCode();
            if (folat == -1) {
                return new DownloadResponse(-1, 2, 0, null);
            }
            // the server ignored the range request, so start over from scratch
            if (appendToTail && 0 < alreadyDownloaded && folat != 206) {
                // Deletion happens before the stream opens, and the stream is then opened without
                // append, so the stale prefix is not kept.
                if (desFile.exists() && desFile.isFile()) {
                    FileUtil.safeDelSingleFile(desFile);
                }
                alreadyDownloaded = 0;
                length = 0;
                appendToTail = false;
            }
            // The total includes the kept prefix. With 4000 bytes on disk and a 206 reply of 6000
            // bytes, max is 10000 and the first progress call is (4000, 10000). An unknown content
            // length of -1 yields a total that is not meaningful.
            int max = appendToTail ? conn.getContentLength() + ((int) alreadyDownloaded) : conn.getContentLength();
            if (callback != null) {
                callback.onDownloaded(alreadyDownloaded, (long) max);
            }
            bis = new NetworkUtils.DoneHandlerInputStream(conn.getInputStream());
            byte[] buff = new byte[10240];
            fos = new FileOutputStream(desFile, appendToTail);
            while (true) {
                // Reads until end of stream rather than up to max, so an unknown content length
                // still downloads everything.
                int len = bis.read(buff);
                if (len == -1) {
                    break;
                }
                fos.write(buff, 0, len);
                length += (long) len;
                if (callback != null) {
                    callback.onDownloaded(length, (long) max);
                }
            }
            downloadSuccess = true;
        } catch (IOException e) {
            exception = e;
        } finally {
            System.currentTimeMillis();
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // a file that could not be closed is not counted as downloaded
                    downloadSuccess = false;
                }
            }
        }
        if (callback != null) {
            if (downloadSuccess) {
                callback.onCompleted(desFile.getAbsolutePath());
            } else {
                callback.onFailed();
            }
        }
        // downloadBytes is the file's byte count, including any resumed prefix, narrowed to int.
        return new DownloadResponse(folat, downloadSuccess ? 3 : 2, (int) length, exception);
    }

    /**
     * Outcome of a download: responseCode is the HTTP status, 0 when the precondition failed, or
     * -1 for an invalid reply; result is 2 (failed) or 3 (success); e holds the caught IOException
     * or null.
     */
    public static class DownloadResponse {
        public int responseCode;
        public int result;
        public int downloadBytes;
        public Exception e;

        public DownloadResponse(int responseCode, int result, int downloadBytes, Exception e) {
            this.responseCode = responseCode;
            this.result = result;
            this.downloadBytes = downloadBytes;
            this.e = e;
        }
    }

    /**
     * Receives progress from downloadFile: onDownloaded gives bytes so far against the computed
     * total, then onCompleted with the absolute path or onFailed.
     */
    public interface OnDownloadProgress {
        void onCanceled();

        void onCompleted(String path);

        void onDownloaded(long downloaded, long total);

        void onFailed();
    }

    /**
     * Turns reply text into a result. An exception thrown here is turned by commonRequestHandle
     * into an onFailure call.
     */
    public interface JSONParser<T> {
        T parse(String jsonString) throws JSONException;
    }
}
