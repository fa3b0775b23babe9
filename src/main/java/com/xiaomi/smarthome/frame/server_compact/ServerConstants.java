/*
 * Holds the code tables that identify a server: each country code is paired with a machine code,
 * alongside lowercase legacy country codes and some bare country codes. Ten ServerBean templates
 * are built once from these pairs, and the public factories hand out clones instead of the shared
 * instances. The is* predicates classify a bean by comparing one of its two codes against a
 * constant. Those ending in Server look at the machine code, and the rest look mostly at the
 * country code.
 */
package com.xiaomi.smarthome.frame.server_compact;

import android.text.TextUtils;

public final class ServerConstants {
    /**
     * Each NEW_* pair gives a country code and the machine code used with it. TW, HK, SG, US_SG,
     * IN, KR and TK all share machine code sg, so a machine-code check alone cannot tell them
     * apart.
     */
    public static final String NEW_CN_MACHINE_CODE = "cn";
    public static final String NEW_CN_COUNTRY_CODE = "CN";

    public static final String NEW_TW_COUNTRY_CODE = "TW";
    public static final String NEW_TW_MACHINE_CODE = "sg";

    public static final String NEW_HK_COUNTRY_CODE = "HK";
    public static final String NEW_HK_MACHINE_CODE = "sg";

    public static final String NEW_SG_COUNTRY_CODE = "SG";
    public static final String NEW_SG_MACHINE_CODE = "sg";

    /**
     * US_SG is a country code distinct from US, so a bean built with it fails isAmerica. Only the
     * TRUE pair (US, us) is used for US_SERVER.
     */
    public static final String NEW_US_COUNTRY_CODE = "US_SG";
    public static final String NEW_US_MACHINE_CODE = "sg";

    public static final String NEW_US_TRUE_COUNTRY_CODE = "US";
    public static final String NEW_US_TRUE_MACHINE_CODE = "us";

    public static final String NEW_IN_COUNTRY_CODE = "IN";
    public static final String NEW_IN_MACHINE_CODE = "sg";

    /**
     * Both India country codes are IN and differ only in machine code; IN_SERVER uses the i2 pair.
     */
    public static final String NEW_IN_TRUE_COUNTRY_CODE = "IN";
    public static final String NEW_IN_TRUE_MACHINE_CODE = "i2";

    public static final String NEW_KR_COUNTRY_CODE = "KR";
    public static final String NEW_KR_MACHINE_CODE = "sg";

    public static final String NEW_RU_COUNTRY_CODE = "RU";
    public static final String NEW_RU_MACHINE_CODE = "ru";


    public static final String NEW_ST_COUNTRY_CODE = "st";
    public static final String NEW_ST_MACHINE_CODE = "st";

    public static final String NEW_DE_COUNTRY_CODE = "DE";
    public static final String NEW_DE_MACHINE_CODE = "de";

    public static final String NEW_TK_COUNTRY_CODE = "TK";
    public static final String NEW_TK_MACHINE_CODE = "sg";

    public static final String OLD_CN_COUNTRY_CODE = "cn";
    public static final String OLD_TW_COUNTRY_CODE = "tw";
    public static final String OLD_HK_COUNTRY_CODE = "hk";
    public static final String OLD_SG_COUNTRY_CODE = "sg";
    public static final String OLD_US_COUNTRY_CODE = "us";
    public static final String OLD_US_TRUE_COUNTRY_CODE = "us_true";
    public static final String OLD_IN_COUNTRY_CODE = "in";
    public static final String OLD_IN_TRUE_COUNTRY_CODE = "i2";
    public static final String OLD_KR_COUNTRY_CODE = "kr";
    public static final String OLD_RU_COUNTRY_CODE = "ru";
    public static final String OLD_ST_COUNTRY_CODE = "st";
    public static final String OLD_DE_COUNTRY_CODE = "de";
    public static final String OLD_TK_COUNTRY_CODE = "tr";
    /**
     * Bare country codes with no template; GB is what isUK compares against.
     */
    public static final String GB_COUNTRY_CODE = "GB";
    public static final String FR_COUNTRY_CODE = "FR";
    public static final String ES_COUNTRY_CODE = "ES";
    public static final String IT_COUNTRY_CODE = "IT";
    public static final String ID_COUNTRY_CODE = "ID";

    /**
     * Templates are built with an empty third argument and are never returned directly; each
     * factory below clones one.
     */
    private static final ServerBean CN_SERVER = new ServerBean(NEW_CN_MACHINE_CODE, NEW_CN_COUNTRY_CODE, "");
    private static final ServerBean TW_SERVER = new ServerBean(NEW_TW_MACHINE_CODE, NEW_TW_COUNTRY_CODE, "");
    private static final ServerBean HK_SERVER = new ServerBean(NEW_HK_MACHINE_CODE, NEW_HK_COUNTRY_CODE, "");
    private static final ServerBean SG_SERVER = new ServerBean(NEW_SG_MACHINE_CODE, NEW_SG_COUNTRY_CODE, "");
    private static final ServerBean IN_SERVER = new ServerBean(NEW_IN_TRUE_MACHINE_CODE, NEW_IN_TRUE_COUNTRY_CODE, "");
    private static final ServerBean US_SERVER = new ServerBean(NEW_US_TRUE_MACHINE_CODE, NEW_US_TRUE_COUNTRY_CODE, "");
    private static final ServerBean DE_SERVER = new ServerBean(NEW_DE_MACHINE_CODE, NEW_DE_COUNTRY_CODE, "");
    private static final ServerBean KR_SERVER = new ServerBean(NEW_KR_MACHINE_CODE, NEW_KR_COUNTRY_CODE, "");
    private static final ServerBean RU_SERVER = new ServerBean(NEW_RU_MACHINE_CODE, NEW_RU_COUNTRY_CODE, "");
    private static final ServerBean ST_SERVER = new ServerBean(NEW_ST_MACHINE_CODE, NEW_ST_COUNTRY_CODE, "");

    public static ServerBean CN_SERVER() {
        return (ServerBean) CN_SERVER.clone();
    }

    public static ServerBean DE_SERVER() {
        return (ServerBean) DE_SERVER.clone();
    }

    public static ServerBean HK_SERVER() {
        return (ServerBean) HK_SERVER.clone();
    }

    public static ServerBean IN_SERVER() {
        return (ServerBean) IN_SERVER.clone();
    }

    public static ServerBean KR_SERVER() {
        return (ServerBean) KR_SERVER.clone();
    }

    public static ServerBean RU_SERVER() {
        return (ServerBean) RU_SERVER.clone();
    }

    public static ServerBean SG_SERVER() {
        return (ServerBean) SG_SERVER.clone();
    }

    public static ServerBean ST_SERVER() {
        return (ServerBean) ST_SERVER.clone();
    }

    public static ServerBean TW_SERVER() {
        return (ServerBean) TW_SERVER.clone();
    }

    public static ServerBean US_SERVER() {
        return (ServerBean) US_SERVER.clone();
    }

    /**
     * Compares the country code with US, whereas isAmericaServer compares the machine code with
     * us.
     */
    public static boolean isAmerica(ServerBean compatServer) {
        return isInRegion(compatServer, ServerConstants.NEW_US_TRUE_COUNTRY_CODE);
    }

    public static boolean isAmericaServer(ServerBean compatServer) {
        return isInServer(compatServer, ServerConstants.NEW_US_TRUE_MACHINE_CODE);
    }

    public static boolean isChinaMainLand(ServerBean compatServer) {
        return isInRegion(compatServer, NEW_CN_COUNTRY_CODE);
    }

    /**
     * Unlike isEuropeServer, this compares the machine code with TextUtils.equals, which is
     * case-sensitive. A bean whose machine code is DE therefore passes isEuropeServer but not
     * isEurope.
     */
    public static boolean isEurope(ServerBean compatServer) {
        return compatServer != null && TextUtils.equals(compatServer.machineCode, NEW_DE_MACHINE_CODE);
    }

    public static boolean isEuropeServer(ServerBean compatServer) {
        return isInServer(compatServer, NEW_DE_MACHINE_CODE);
    }

    /**
     * Returns false when either the bean or the code is null, and the comparison ignores case, so
     * a bean with country code cn passes a check against CN.
     */
    public static boolean isInRegion(ServerBean compatCountry, String countryCode) {
        return compatCountry != null && countryCode != null && countryCode.equalsIgnoreCase(compatCountry.countryCode);
    }

    /**
     * Applies the isInRegion rule to the machine code instead. It is private, so outside callers
     * reach it only through the *Server methods.
     */
    private static boolean isInServer(ServerBean compatCountry, String machineCode) {
        return compatCountry != null && machineCode != null && machineCode.equalsIgnoreCase(compatCountry.machineCode);
    }

    /**
     * Any bean with country IN passes, whether its machine code is sg or i2; isIndiaServer passes
     * only for i2.
     */
    public static boolean isIndia(ServerBean compatServer) {
        return isInRegion(compatServer, NEW_IN_COUNTRY_CODE);
    }

    public static boolean isIndiaServer(ServerBean compatServer) {
        return isInServer(compatServer, NEW_IN_TRUE_MACHINE_CODE);
    }

    /**
     * True for every non-null bean that is neither China mainland nor staging, so TW, HK, KR and
     * any unknown country all count as international; null gives false.
     */
    public static boolean isInternationalServer(ServerBean compatServer) {
        return compatServer != null && !isChinaMainLand(compatServer) && !isStaging(compatServer);
    }

    public static boolean isKorea(ServerBean compatServer) {
        return isInRegion(compatServer, NEW_KR_COUNTRY_CODE);
    }

    public static boolean isRussia(ServerBean compatServer) {
        return isInRegion(compatServer, NEW_RU_COUNTRY_CODE);
    }

    public static boolean isRussiaServer(ServerBean compatServer) {
        return isInServer(compatServer, NEW_RU_MACHINE_CODE);
    }

    public static boolean isSingapore(ServerBean compatServer) {
        return isInRegion(compatServer, NEW_SG_COUNTRY_CODE);
    }


    /**
     * Machine code sg is shared, so this is true for the SG, TW, HK and KR templates alike.
     */
    public static boolean isSingaporeServer(ServerBean compatServer) {
        return isInServer(compatServer, NEW_SG_MACHINE_CODE);
    }

    /**
     * Compares the bean's country code with st; the two st constants are equal, so ST_SERVER
     * passes.
     */
    public static boolean isStaging(ServerBean compatServer) {
        return isInRegion(compatServer, NEW_ST_MACHINE_CODE);
    }

    public static boolean isTW(ServerBean compatServer) {
        return isInRegion(compatServer, NEW_TW_COUNTRY_CODE);
    }

    /**
     * GB has no template in this class, so none of the factory beans passes this check.
     */
    public static boolean isUK(ServerBean compatServer) {
        return isInRegion(compatServer, GB_COUNTRY_CODE);
    }

}
