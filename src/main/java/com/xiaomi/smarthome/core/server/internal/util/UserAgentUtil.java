/*
 * Builds and caches a User-Agent string from dash-separated fields for OS, app, device, region,
 * hashed identifiers and account. getUserAgent builds it once under sLock and stores it in
 * sUserAgent, and clear() resets that cache so the next call rebuilds it. Before it is cached, the
 * string goes through sanitizeUA, which keeps it as is when every character is printable ASCII and
 * otherwise percent-encodes the rest in UTF-8, since OkHttp rejects other characters in header
 * values.
 */
package com.xiaomi.smarthome.core.server.internal.util;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.account.AccountDepApi;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.frame.server_compact.ServerCompact;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.common.util.StringUtil;
import com.xiaomi.smarthome.library.commonapi.SystemApi;
import com.xiaomi.smarthome.library.crypto.SHA1Util;

import java.net.URLEncoder;


public class UserAgentUtil {
    private static final String APP_KEY_WORD = "SmartHome";
    /**
     * Cached result, read and written under sLock; null means it has not been built yet.
     */
    private static volatile String sUserAgent;
    private static final Object sLock = new Object();
    private static final String APP_VERSION_PREFIX = "";

    /**
     * Null or empty counts as valid; a single character outside the accepted range makes the whole
     * value invalid.
     */
    public static boolean checkValid(String userAgent) {
        if (TextUtils.isEmpty(userAgent)) {
            return true;
        }
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (!isValidOkHttpHeaderValue(c)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isValidOkHttpHeaderValue(char next) {
        // Only printable ascii (32-126, inclusive) is accepted.
        return (next > 31 && next < 127);
    }


    public static void clear() {
        synchronized (sLock) {
            sUserAgent = null;
        }
    }

    /**
     * Maps VelvaVioEnvironment.getCPUArcType() to a label: 0 gives "32And64", 1 gives "32" and 2
     * gives "64", while -1 or any other value gives "0"; the type is fetched again for each
     * comparison.
     */
    public static String getCPUArcDesc(){
        if (VelvaVioEnvironment.getCPUArcType() == -1){
            return "0";
        }else if (VelvaVioEnvironment.getCPUArcType() == 0){
            return "32And64";
        }
        else if (VelvaVioEnvironment.getCPUArcType() == 1){
            return "32";
        }
        else if (VelvaVioEnvironment.getCPUArcType() == 2){
            return "64";
        }
        else{
            return "0";
        }
    }

    /**
     * The whole build runs inside the lock, so concurrent first callers build it only once. Every
     * field up to the IMEI digest has its own '-' removed so that '-' stays a separator, e.g. OS
     * version 4.19-abc becomes 4.19abc; the Mi ID digest, keyword, channel, package name and CPU
     * label are appended without that removal. The IMEI is hashed with SHA-2 in Europe and MD5
     * elsewhere, and the country code is empty when no server is set.
     */
    public static String getUserAgent(Context context) {
        synchronized (sLock) {
            if (sUserAgent == null) {
                boolean europe = ServerCompact.isEurope(context);
                String rawImei = SystemApi.getInstance().getImei(context);
                ServerBean serverBean = ServerCompact.getCurrentServer(context);
                String countryCode = serverBean != null ? serverBean.countryCode : "";
                sUserAgent = sanitizeUA(SystemApi.getInstance().getOsName().replace("-", "")
                        + "-" + SystemApi.getInstance().getOsVersion().replace("-", "")
                        + "-" + SystemApi.getInstance().getAppVersion(context).replace("-", "")
                        + "-" + SystemApi.getInstance().getDeviceBrand().replace("-", "")
                        + "-" + SystemApi.getInstance().getDeviceModel().replace("-", "")
                        + "-" + SystemApi.getInstance().getOsIncremental().replace("-", "")
                        + "-" + SystemApi.getInstance().getDeviceId(context, europe).replace("-", "")
                        + "-" + countryCode.replace("-", "")
                        + "-" + (europe ? SHA1Util.getSHA2Digest(rawImei) : StringUtil.getMd5Digest(rawImei)).replace("-", "")
                        + "-" + StringUtil.getMd5Digest(AccountDepApi.getInstance().getMiId())
                        + "-" + APP_KEY_WORD
                        + "-" + VelvaVioEnvironment.getChannel()
                        // this field came from a shrunk call of unknown origin; the package name stands there
                        + "-" + context.getPackageName()
                        + "-" + getCPUArcDesc());
            }

            return sUserAgent;
        }
    }

    /**
     * Each invalid character is URL-encoded on its own, e.g. é becomes %C3%A9 and a tab %09, so
     * the output is printable ASCII. An encoding exception returns the input unchanged, and null
     * or empty input returns "".
     */
    public static String sanitizeUA(String in) {
        if (TextUtils.isEmpty(in)) {
            return "";
        }
        if (checkValid(in)) {
            return in;
        }
        try {
            StringBuilder out = new StringBuilder(in.length());
            for (int i = 0, length = in.length(); i < length; i++) {
                char c = in.charAt(i);
                if (!isValidOkHttpHeaderValue(c)) {
                    out.append(URLEncoder.encode(c + "", "UTF-8"));
                } else {
                    out.append(c);
                }
            }
            return out.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return in;
        }
    }
}
