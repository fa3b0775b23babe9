/*
 * Action names, each prefixed ClientApiStub., that announce the account, core, plugins, statistics
 * or global dynamic settings became ready, or that the server changed or access became
 * unauthorized.
 */
package com.xiaomi.smarthome.constants;

public class CoreHostApiConstants {
    public static final String ACTION_ON_ACCOUNT_READY = "ClientApiStub.onAccountReady";
    public static final String ACTION_ON_CORE_READY = "ClientApiStub.onCoreReady";
    public static final String ACTION_ON_SERVER_CHANGED = "ClientApiStub.onServerChanged";
    public static final String ACTION_ON_UNAUTHORIZED = "ClientApiStub.onUnAuthorized";
    public static final String ACTION_ON_PLUGIN_READY = "ClientApiStub.onPluginReady";
    public static final String ACTION_ON_STATISTIC_READY = "ClientApiStub.onStatisticReady";
    public static final String ACTION_ON_GLOBAL_DYNAMIC_SETTING_READY = "ClientApiStub.onGlobalDynamicSettingReady";
}
