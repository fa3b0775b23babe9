/*
 * Static entry point holding the core layer's process-wide state: application context,
 * configuration, host callbacks and client instances. A ClientConfig is built with chained
 * setters, then initialize validates its arguments, sets up MMKV and VelvaVioEnvironment, creates
 * the account, network and plugin-config clients and installs implementations into the static
 * sInstance fields of ServerApi, NetworkDepApi, StatDepApi and AccountDepApi. The static getters
 * then read that state; most dereference sConfig directly and so need initialize to have run,
 * while isLogEnabled returns false before it. Home and device managers come from their own
 * singletons rather than from this state.
 */
package com.xiaomi.smarthome.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.soloader.SoLoader;
import com.tencent.mmkv.MMKV;
import com.xiaomi.smarthome.account.AccountDepApi;
import com.xiaomi.smarthome.api.IAccountClientApi;
import com.xiaomi.smarthome.api.IDeviceClientApi;
import com.xiaomi.smarthome.api.IHomeClientApi;
import com.xiaomi.smarthome.api.INetworkClientApi;
import com.xiaomi.smarthome.api.IPluginConfigClientApi;
import com.xiaomi.smarthome.api.IPushClientApi;
import com.xiaomi.smarthome.core.account.AccountClient;
import com.xiaomi.smarthome.core.base_api_impl.AccountDepApiImpl;
import com.xiaomi.smarthome.core.base_api_impl.NetworkDepApiImpl;
import com.xiaomi.smarthome.core.base_api_impl.ServerApiImpl;
import com.xiaomi.smarthome.core.base_api_impl.StatDepApiImpl;
import com.xiaomi.smarthome.core.device.DeviceClientManager;
import com.xiaomi.smarthome.core.home.HomeClientManager;
import com.xiaomi.smarthome.core.network.NetworkClient;
import com.xiaomi.smarthome.core.plugin.PluginConfigClient;
import com.xiaomi.smarthome.core.server.ServerApi;
import com.xiaomi.smarthome.core.server.internal.globaldynamicsetting.GlobalDynamicSettingManager;
import com.xiaomi.smarthome.core.stat.StatDepApi;
import com.xiaomi.smarthome.frame.server_compact.ServerBean;
import com.xiaomi.smarthome.frame.server_compact.ServerConstants;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.miio.LanguageManager;
import com.xiaomi.smarthome.network.NetworkDepApi;

import java.io.IOException;
import java.util.Locale;

/**
 * 核心层客户端。所有用到核心层功能的程序，都需要调用此类的 {@link #initialize} 方法来初始化客户端。<br>
 * <br>
 * 注意，以下所有方法，均需要在 {@link #initialize} 方法调用之后才能使用。<br>
 */
public class SmartHomeClient {

    /**
     * 客户端配置
     */
    public static class ClientConfig {

        /**
         * Stored as given, null included; isGooglePlayChannel compares against it.
         */
        private String channel = "";

        private String extra = "smarthome-for-screen";

        /**
         * Left null unless setIotDeviceInfo is called; getIotDeviceInfo then substitutes empty
         * values.
         */
        private IIoTDeviceInfo mIotDeviceInfo;

        /**
         * Kept unless setDefaultServer receives a non-null server.
         */
        private ServerBean defaultServer = ServerConstants.CN_SERVER();

        /**
         * Only "release", "preview" or "at" can be stored here; see setServerEnv.
         */
        private String serverEnv = "release";

        /**
         * Captured from the system locale when this config object is created, not when initialize
         * runs.
         */
        private Locale defaultLocale = Locale.getDefault();

        private String miAppID = "";

        private String miAppKey = "";

        private boolean isLogEnable = false;

        private boolean isMitvMode = false;

        private boolean isXiaoaiMode = false;

        private boolean enableBackgroundPush = false;

        private boolean isThirdLogin = false;

        private boolean isMainLandApk = true;

        /**
         * Copied into SmartHomeClient.sPushClientApi by initialize; setting it on this config
         * afterwards does not change that copy.
         */
        private IPushClientApi pushClientApi = null;

        /**
         * 错误的环境参数值，默认设置为release。
         *
         * @param serverEnv
         */
        public ClientConfig setServerEnv(String serverEnv) {
            // Any other value, null included, is ignored and the previous value stays; for example
            // setServerEnv("test") on a new config leaves "release".
            if (TextUtils.equals(serverEnv, "release") || TextUtils.equals(serverEnv, "preview") || TextUtils.equals(serverEnv, "at")) {
                this.serverEnv = serverEnv;
            }
            return this;
        }

        public boolean isBackgroundPushEnabled() {
            return enableBackgroundPush;
        }

        /**
         * 设置渠道。默认为""<br>
         *
         * @param channel
         */
        public ClientConfig setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * 设置默认语言环境。默认为系统语言环境
         *
         * @param defaultLocale
         */
        public ClientConfig setDefaultLocale(Locale defaultLocale) {
            // A null locale is ignored, so the system default captured at construction remains.
            if (defaultLocale != null) {
                this.defaultLocale = defaultLocale;
            }
            return this;
        }

        /**
         * 设置默认的服务器
         *
         * @param defaultServer
         */
        public ClientConfig setDefaultServer(ServerBean defaultServer) {
            // Null is ignored, keeping the current server, which is ServerConstants.CN_SERVER()
            // unless set earlier.
            if (defaultServer != null) {
                this.defaultServer = defaultServer;
            }
            return this;
        }

        /**
         * 设置是否打开后台推送服务，默认为false
         *
         * @param enableBackgroundPush
         */
        public ClientConfig setEnableBackgroundPush(boolean enableBackgroundPush) {
            this.enableBackgroundPush = enableBackgroundPush;
            return this;
        }

        /**
         * 设置app标识字段
         *
         * @param extra
         */
        public ClientConfig setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public ClientConfig setIotDeviceInfo(IIoTDeviceInfo iIoTDeviceInfo) {
            this.mIotDeviceInfo = iIoTDeviceInfo;
            return this;
        }

        /**
         * 设置是否开启日志。默认为false
         *
         * @param enable
         */
        public ClientConfig setLogEnable(boolean enable) {
            // Also becomes the debug-build flag passed to VelvaVioEnvironment during initialize.
            isLogEnable = enable;
            return this;
        }

        /**
         * 设置是否为国内包
         *
         * @param isMainLandand 是否为国内包
         */
        public ClientConfig setMainLandApk(boolean isMainLandand) {
            this.isMainLandApk = isMainLandand;
            return this;
        }

        /**
         * 设置小米开放平台申请的AppID。默认为""
         *
         * @param appId
         */
        public ClientConfig setMiAppId(String appId) {
            this.miAppID = appId;
            return this;
        }

        /**
         * 设置小米开放平台申请的AppKey。默认为""
         *
         * @param appKey
         */
        public ClientConfig setMiAppKey(String appKey) {
            this.miAppKey = appKey;
            return this;
        }

        /**
         * 是否开启mitv的定制模式。默认为关闭
         *
         * @param mode
         */
        public ClientConfig setMitvMode(boolean mode) {
            isMitvMode = mode;
            return this;
        }

        public ClientConfig setPushClientApi(IPushClientApi mPushClientApi) {
            this.pushClientApi = mPushClientApi;
            return this;
        }

        public ClientConfig setThirdLogin(boolean thirdLogin) {
            isThirdLogin = thirdLogin;
            return this;
        }

        /**
         * 是否开启xiaoai模式
         * @param mode
         */
        public ClientConfig setXiaoaiMode(boolean mode) {
            isXiaoaiMode = mode;
            return this;
        }
    }
    /**
     * This and the client fields below stay null until initialize assigns them.
     */
    private static IAccountClientApi sAccountClient;

    private static Context sAppContext;

    private static ClientConfig sConfig;

    private static HostApi sHostApi;

    /**
     * Written last in initialize, so true means every earlier setup step completed.
     */
    private static volatile boolean sIsInitialized = false;

    private static INetworkClientApi sNetworkClient;

    private static IPluginConfigClientApi sPluginConfigClient;

    private static IPushClientApi sPushClientApi;

    /**
     * When no device info was configured, returns a new object each call whose four getters all
     * return ""; reads sConfig, so initialize must have run.
     */
    public static IIoTDeviceInfo  getIotDeviceInfo() {
        if (sConfig.mIotDeviceInfo == null) {
            return new IIoTDeviceInfo() {
                @Override
                public String getPlatformId() {
                    return "";
                }

                @Override
                public String getPartnerId() {
                    return "";
                }

                @Override
                public String getDeviceId() {
                    return "";
                }

                @Override
                public String getMiotDid() {
                    return "";
                }
            };
        }

        return sConfig.mIotDeviceInfo;
    }

    /**
     * Reads sConfig through the getters, so it must run after initialize assigns sConfig; it
     * pushes the configured locale, server and environment to their managers and replaces the
     * static sInstance implementations.
     */
    private static void initBaseApiImpl() {
        LanguageManager.getInstance().setSaveLocale(sAppContext, getCurrentLocale());
        GlobalDynamicSettingManager.getInstance().setServer(getCurrentServer());
        GlobalDynamicSettingManager.getInstance().setServerEnv(getCurrentServerEnv());
        ServerApi.sInstance = new ServerApiImpl();
        NetworkDepApi.sInstance = new NetworkDepApiImpl();
        StatDepApi.sInstance = new StatDepApiImpl();
        AccountDepApi.sInstance = new AccountDepApiImpl();
    }

    /**
     * 初始化。在调用其他所有方法以前，必须先调用这个方法
     *
     * @param context    程序的上下文
     * @param config     客户端配置
     * @param coreHostApi 依赖主程序实现的方法接口
     */
    public static synchronized void initialize(Context context, ClientConfig config, HostApi coreHostApi) {
        // A repeated call only logs an error; the new context, config and host API are ignored.
        if(sIsInitialized){
            Log.e("SmartHomeClient", "SmartHomeClient has already been initialized!");
            return;
        }
        // Arguments are checked before any static field is written, so a rejected call leaves the
        // client uninitialized.
        if (context == null)
            throw new IllegalArgumentException("context is null");
        if (config == null)
            throw new IllegalArgumentException("config is null");
        if (coreHostApi == null)
            throw new IllegalArgumentException("coreHostApi is null");
        // The application context is kept so the stored context is not tied to an Activity's
        // lifetime.
        sAppContext = context.getApplicationContext();
        sConfig = config;
        sHostApi = coreHostApi;
        // 初始化 MMKV
        initializeMMKV(sAppContext);
        // 设置 VelvaVioEnvironment
        setVelvaVioEnvironment(context, config);

        // 初始化 client
        sAccountClient = new AccountClient();
        sNetworkClient = new NetworkClient();
        sPluginConfigClient = new PluginConfigClient();
        sPushClientApi = sConfig.pushClientApi;
        //初始化 baseapi assist
        initBaseApiImpl();
        sIsInitialized = true;
    }

    /**
     * 初始化 MMKV
     *
     * @param context
     */
    private static void initializeMMKV(Context context) {
        // The loader tries System.loadLibrary first and, on any Throwable, falls back to
        // SoLoader.init and SoLoader.loadLibrary; an IOException from that fallback is only
        // logged, so the loader returns without throwing.
        MMKV.initialize(context, new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String libName) {
                try {
                    System.loadLibrary(libName);
                } catch (Throwable e) {
                    Log.e("MMKVInit", "fatal", e);
                    try {
                        SoLoader.init(context, 0);
                        SoLoader.loadLibrary(libName);
                    } catch (IOException e2) {
                        Log.e("MMKVInit", "fatal", e2);
                    }
                }
            }
        });
        // Turns off MMKV's process-mode checking.
        MMKV.disableProcessModeChecker();
    }

    public static boolean isLogEnabled() {
        // The null check lets this run before initialize, returning false then.
        if (sConfig == null) {
            return false;
        }
        return sConfig.isLogEnable;
    }

    /**
     * 把用户传入的参数设置到 VelvaVioEnvironment 中去
     *
     * @param context
     * @param config
     */
    private static void setVelvaVioEnvironment(Context context, ClientConfig config) {
        // Only isLogEnable (as the debug-build flag) and channel come from the config; the release
        // flag is fixed true, the other flags fixed false and the CPU arc type fixed at -1. The
        // passed context is used as is, not sAppContext.
        VelvaVioEnvironment.setEnvironment(new VelvaVioEnvironment.Builder()
                .setContext(context)
                .setIsDebugBuildType(config.isLogEnable)
                .setIsReleaseBuildType(true)
                .setIsSdkBuildType(false)
                .setIsInGreyPublish(false)
                .setIsDevChannel(false)
                .setIsGooglePlayChannel(false)
                .setChannel(config.channel)
                .setCPUArcType(-1));
    }

    /**
     * 返回账号客户端。返回的实例，同通过 {@link #initialize(Context, ClientConfig, HostApi)} 方法初始化的一致
     */
    public static IAccountClientApi getAccountClient() {
        return sAccountClient;
    }
    /**
     * 返回应用环境
     */
    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * 返回初始化客户端时，传入的 miAppId
     */
    public static String getAppId() {
        // Like most getters below, reads sConfig without a null check, so calling it before
        // initialize throws NullPointerException.
        return sConfig.miAppID;
    }

    /**
     * 返回初始化客户端时，传入的 miAppKey
     */
    public static String getAppKey() {
        return sConfig.miAppKey;
    }

    /**
     * 返回初始化客户端时，传入的 channel
     */
    public static String getChannel() {
        return sConfig.channel;
    }

    /**
     * 返回初始化客户端时，传入的 config
     */
    public static ClientConfig getConfig() {
        // Returns the live config, so setters called on it later change what these getters return,
        // but not the values initialize already pushed to LanguageManager and
        // GlobalDynamicSettingManager or the copied push API.
        return sConfig;
    }

    /**
     * 返回当前语言区域。默认是初始化时指定的语言区域
     */
    public static Locale getCurrentLocale() {
        return sConfig.defaultLocale;
    }

    /**
     * 返回当前在使用的服务器。默认是初始化时指定的服务器
     */
    public static ServerBean getCurrentServer() {
        return sConfig.defaultServer;
    }

    /**
     * 返回设置的环境参数名称。
     */
    public static String getCurrentServerEnv() {
        return sConfig.serverEnv;
    }

    /**
     * 返回设备管理器
     */
    public static IDeviceClientApi getDeviceManager() {
        // Returns the manager singleton directly; nothing stored by initialize is involved.
        return DeviceClientManager.getInstance();
    }

    /**
     * Same flag that ClientConfig.isBackgroundPushEnabled reads, taken from the stored config.
     */
    public static boolean getEnableBackgroundPush(){
        return sConfig.enableBackgroundPush;
    }
    public static String getExtra() {
        return sConfig.extra;
    }

    public static IHomeClientApi getHomeManger() {
        return HomeClientManager.getInstance();
    }

    public static HostApi getHostApi() {
        return sHostApi;
    }

    /**
     * 返回网络连接客户端。返回的实例，同通过 {@link #initialize(Context, ClientConfig, HostApi)} 方法初始化的一致
     */
    public static INetworkClientApi getNetworkClient() {
        return sNetworkClient;
    }

    public static IPluginConfigClientApi getPluginConfig() {
        return sPluginConfigClient;
    }

    public static IPushClientApi getPushClientApi() {
        return sPushClientApi;
    }

    public static boolean getThirdLogin() {
        return sConfig.isThirdLogin;
    }

    /**
     * 判断渠道号是否为google play渠道
     */
    public static boolean isGooglePlayChannel() {
        // Exact, case-sensitive match against one fixed channel string; the default "" channel
        // gives false.
        return TextUtils.equals(sConfig.channel, "SmartHomeTV_GooglePlay");
    }

    /**
     * Shares the class lock with initialize, so it waits for a running initialize to finish before
     * reading the flag.
     */
    public static synchronized boolean isInitialized() {
        return sIsInitialized;
    }

    public static boolean isMainLandApk() {
        return sConfig.isMainLandApk;
    }

    /**
     * 判断是否配置了mitv模式
     */
    public static boolean isMitvMode() {
        return sConfig.isMitvMode;
    }

    /**
     * 返回是否开启xiaoai模式
     */
    public static boolean isXiaoaiMode() {
        return sConfig.isXiaoaiMode;
    }
}
