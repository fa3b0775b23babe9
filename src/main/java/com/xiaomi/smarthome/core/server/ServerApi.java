/*
 * Answers region questions about the server that a subclass reports for a context. Each check
 * fetches the current ServerBean through the abstract getCurrentServer and hands it to
 * ServerConstants with a region code, so subclasses supply only the server lookup and the core
 * state. One process-wide instance is held in a static field, starting as the default
 * implementation, and is read through getInstance.
 */
package com.xiaomi.smarthome.core.server;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.CoreIoCStub;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.frame.server_compact.ServerConstants;

public abstract class ServerApi implements CoreIoCStub {

    /**
     * Volatile, so a replacement assigned on one thread is seen by getInstance callers on other
     * threads; until it is replaced, every check runs against the default implementation's fixed
     * server.
     */
    public static volatile ServerApi sInstance = new ServerApiDefaultImpl();

    /**
     * 是否为国内服
     */
    public boolean isChinaMainLand(Context context) {
        ServerBean sb = getCurrentServer(context);
        return ServerConstants.isInRegion(sb, "CN");
    }

    /**
     * 是否为国外服
     */
    public boolean isInternationalServer(Context context) {
        ServerBean sb = getCurrentServer(context);
        return ServerConstants.isInternationalServer(sb);
    }

    /**
     * 是否在新加坡
     */
    public boolean isSingapore(Context context) {
        ServerBean sb = getCurrentServer(context);
        return ServerConstants.isInRegion(sb, "SG");
    }

    /**
     * 是否在美国
     */
    public boolean isAmerica(Context context) {
        ServerBean sb = getCurrentServer(context);
        return ServerConstants.isInRegion(sb, "US");
    }

    /**
     * 是否在欧洲
     */
    public boolean isEurope(Context context) {
        ServerBean sb = getCurrentServer(context);
        // Unlike the other checks, Europe is decided here by comparing machineCode with "de"
        // directly rather than through ServerConstants; a null server gives false.
        if (sb != null && (TextUtils.equals(sb.machineCode, "de"))) {
            return true;
        }
        return false;
    }

    public boolean isRussia(Context context) {
        ServerBean sb = getCurrentServer(context);
        if (ServerConstants.isInRegion(sb, "RU")) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isIndia(Context context) {
        return ServerConstants.isInRegion(getCurrentServer(context), "IN");
    }

    public boolean isTW(Context context) {
        return ServerConstants.isInRegion(getCurrentServer(context), "TW");
    }


    public boolean isKorea(Context context) {
        return ServerConstants.isInRegion(getCurrentServer(context), "KR");
    }

    public boolean isUK(Context context) {
        return ServerConstants.isInRegion(getCurrentServer(context), "GB");
    }


    public boolean isStaging(Context context) {
        // Passes the lowercase code "st" to the same region check the country methods use.
        return ServerConstants.isInRegion(getCurrentServer(context), "st");
    }

    public abstract ServerBean getCurrentServer(Context context);

    public abstract boolean isCoreReady();

    public abstract ServerBean getGlobalSettingServer();

    public abstract String getGlobalSettingServerEnv();

    /**
     * Takes no context, unlike isInternationalServer(Context), which derives its answer from the
     * current server; each subclass answers this one itself.
     */
    public abstract boolean isInternationalServer();

    public static ServerApi getInstance() {
        return sInstance;
    }
}
