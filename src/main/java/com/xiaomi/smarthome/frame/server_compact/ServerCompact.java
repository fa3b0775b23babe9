/*
 * Gives callers one static entry point for region and server questions. Overloads taking a
 * ServerBean answer from the bean's own codes through ServerConstants. Overloads taking a Context
 * ask the ServerApi singleton about the server for that context. The ServerBean checks also drive
 * getDownUrl, which picks one URL for a server out of a JSON object of per-region download URLs.
 * Template servers and the old-style country code are fetched by delegation as well, so the class
 * keeps no state of its own.
 */
package com.xiaomi.smarthome.frame.server_compact;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.server.ServerApi;
import com.xiaomi.smarthome.core.server.internal.globaldynamicsetting.ServerChooseCacheManager;

import org.json.JSONObject;

public class ServerCompact {

    /**
     * These lowercase codes are the keys getDownUrl looks up in the download JSON, for example
     * {"cn": ..., "sg": ...}.
     */
    public static final String AmericaAbbreviate = "us";
    public static final String ChinaMainLandAbbreviate = "cn";
    public static final String SingaporeAbbreviate = "sg";
    public static final String IndiaAbbreviate = "in";
    public static final String EuropeAbbreviate = "de";
    public static final String RussiaAbbreviate = "ru";

    private static final String TAG = "ServerCompact";

    /**
     * The first matching branch wins, and China mainland and staging share the cn entry. Beans
     * that match none of the checks fall through and give an empty string, for example TW_SERVER
     * or KR_SERVER (country TW or KR). A null JSON object also gives an empty string, and
     * optString yields an empty string when the chosen key is absent. Example: a bean with country
     * code SG reads downJsonObject.optString("sg").
     */
    public static String getDownUrl(ServerBean serverBean, JSONObject downJsonObject) {
        String accountDownUrl = "";
        if (downJsonObject != null) {
            if (isChinaMainLand(serverBean) || isStaging(serverBean)) {
                accountDownUrl = downJsonObject.optString(ChinaMainLandAbbreviate);
            } else if (isSingapore(serverBean)) {
                accountDownUrl = downJsonObject.optString(SingaporeAbbreviate);
            } else if (isAmerica(serverBean)) {
                accountDownUrl = downJsonObject.optString(AmericaAbbreviate);
            } else if (isEurope(serverBean)) {
                accountDownUrl = downJsonObject.optString(EuropeAbbreviate);
            } else if (isRussia(serverBean)) {
                accountDownUrl = downJsonObject.optString(RussiaAbbreviate);
            } else if (isIndia(serverBean)) {
                accountDownUrl = downJsonObject.optString(IndiaAbbreviate);
            }
        }
        return accountDownUrl;

    }

    /**
     * When the region lookup in getDownUrl gives nothing, the cn entry is used instead. Example: a
     * TW server with {"cn":"a"} gets "a". The result is never null; with a null JSON object it is
     * an empty string.
     */
    public static String getDownUrlDefaultCN(ServerBean serverBean, JSONObject downJsonObject) {
        String accountDownUrl = getDownUrl(serverBean, downJsonObject);
        if (TextUtils.isEmpty(accountDownUrl) && downJsonObject != null) {
            accountDownUrl = downJsonObject.optString(ChinaMainLandAbbreviate);
        }
        return accountDownUrl == null ? "" : accountDownUrl;

    }

    /**
     * Each ServerBean overload from here to isUK delegates to ServerConstants, whose checks return
     * false for a null bean; see there for which code each one compares.
     */
    public static boolean isAmerica(ServerBean compatServer) {
        return ServerConstants.isAmerica(compatServer);
    }

    public static boolean isChinaMainLand(ServerBean compatServer) {
        return ServerConstants.isChinaMainLand(compatServer);
    }

    public static boolean isEurope(ServerBean compatServer) {
        return ServerConstants.isEurope(compatServer);
    }

    public static boolean isIndia(ServerBean compatServer) {
        return ServerConstants.isIndia(compatServer);
    }

    public static boolean isInternationalServer(ServerBean compatServer) {
        return ServerConstants.isInternationalServer(compatServer);
    }

    public static boolean isKorea(ServerBean compatServer) {
        return ServerConstants.isKorea(compatServer);
    }

    public static boolean isRussia(ServerBean compatServer) {
        return ServerConstants.isRussia(compatServer);
    }

    public static boolean isSingapore(ServerBean compatServer) {
        return ServerConstants.isSingapore(compatServer);
    }

    public static boolean isStaging(ServerBean compatServer) {
        return ServerConstants.isStaging(compatServer);
    }

    public static boolean isTW(ServerBean compatServer) {
        return ServerConstants.isTW(compatServer);
    }

    public static boolean isUK(ServerBean compatServer) {
        return ServerConstants.isUK(compatServer);
    }

    //Context
    public static boolean isAmerica(Context compatContext) {
        // The Context overloads ask the ServerApi singleton about the server it associates with
        // the context, rather than inspecting a given bean.
        return ServerApi.getInstance().isAmerica(compatContext);
    }

    public static boolean isChinaMainLand(Context compatContext) {
        return ServerApi.getInstance().isChinaMainLand(compatContext);
    }

    public static boolean isEurope(Context compatContext) {
        return ServerApi.getInstance().isEurope(compatContext);
    }

    public static boolean isIndia(Context compatContext) {
        return ServerApi.getInstance().isIndia(compatContext);
    }

    public static boolean isInternationalServer(Context compatContext) {
        return ServerApi.getInstance().isInternationalServer(compatContext);
    }

    public static boolean isKorea(Context compatContext) {
        return ServerApi.getInstance().isKorea(compatContext);
    }

    public static boolean isRussia(Context compatContext) {
        return ServerApi.getInstance().isRussia(compatContext);
    }

    public static boolean isSingapore(Context compatContext) {
        return ServerApi.getInstance().isSingapore(compatContext);
    }

    public static boolean isStaging(Context compatContext) {
        return ServerApi.getInstance().isStaging(compatContext);
    }

    public static boolean isTW(Context compatContext) {
        return ServerApi.getInstance().isTW(compatContext);
    }

    public static boolean isUK(Context compatContext) {
        return ServerApi.getInstance().isUK(compatContext);
    }

    /**
     * Each factory delegates to ServerConstants, which returns the result of clone() on a shared
     * template rather than the template itself.
     */
    public static ServerBean CN_SERVER() {
        return ServerConstants.CN_SERVER();
    }

    public static ServerBean DE_SERVER() {
        return ServerConstants.DE_SERVER();
    }

    public static ServerBean HK_SERVER() {
        return ServerConstants.HK_SERVER();
    }

    public static ServerBean IN_SERVER() {
        return ServerConstants.IN_SERVER();
    }

    public static ServerBean KR_SERVER() {
        return ServerConstants.KR_SERVER();
    }

    public static ServerBean RU_SERVER() {
        return ServerConstants.RU_SERVER();
    }

    public static ServerBean SG_SERVER() {
        return ServerConstants.SG_SERVER();
    }

    public static ServerBean ST_SERVER() {
        return ServerConstants.ST_SERVER();
    }

    public static ServerBean TW_SERVER() {
        return ServerConstants.TW_SERVER();
    }

    public static ServerBean US_SERVER() {
        return ServerConstants.US_SERVER();
    }

    /**
     * The conversion is done entirely by the ServerChooseCacheManager singleton; this method adds
     * nothing to it.
     */
    public static String getCompatOldCountryCode(ServerBean compatCountry) {

        return ServerChooseCacheManager.getInstance().getCompatOldCountryCode(compatCountry);
    }

    /**
     * Returns the ServerBean that the ServerApi singleton reports for the context; the ServerBean
     * checks above can then be applied to it.
     */
    public static ServerBean getCurrentServer(Context compatContext) {
        return ServerApi.getInstance().getCurrentServer(compatContext);
    }

    /**
     * The *Server variants compare the bean's machine code, not its country code, ignoring case.
     * Several templates share the machine code sg, so isSingaporeServer is true for TW_SERVER,
     * HK_SERVER and KR_SERVER as well as SG_SERVER, while isSingapore is true only for country SG.
     */
    public static boolean isAmericaServer(ServerBean compatServer) {
        return ServerConstants.isAmericaServer(compatServer);
    }


    public static boolean isEuropeServer(ServerBean compatServer) {
        return ServerConstants.isEuropeServer(compatServer);
    }

    public static boolean isIndiaServer(ServerBean compatServer) {
        return ServerConstants.isIndiaServer(compatServer);
    }


    public static boolean isRussiaServer(ServerBean compatServer) {
        return ServerConstants.isRussiaServer(compatServer);
    }

    public static boolean isSingaporeServer(ServerBean compatServer) {
        return ServerConstants.isSingaporeServer(compatServer);
    }


}
