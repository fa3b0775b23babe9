package com.xiaomi.smarthome.tv.ad;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.setting.ServerRouteUtil;
import com.xiaomi.smarthome.tv.BuildConfig;
import com.xiaomi.smarthome.tv.core.CoreApi;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the suggested-devices (ad) server at BuildConfig.AD_URL; the preference
 * "ad_host" in the file "developer_setting", when set, is the server's base URL instead (e.g. the
 * stand-in cloud on this machine).
 */
public class RetrofitManager {
    public static final String KEY_AD_HOST = "ad_host";
    private static RetrofitManager sInstance;
    private String mBaseUrl;
    private SuggestedDevicesServiceProtocal mService;

    private RetrofitManager() {
    }

    public static synchronized RetrofitManager getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitManager();
        }
        return sInstance;
    }

    public synchronized SuggestedDevicesServiceProtocal getService() {
        String baseUrl = baseUrl();
        if (mService == null || !baseUrl.equals(mBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new LoggingInterceptor())
                    .build();
            mService = new Retrofit.Builder().baseUrl(baseUrl).client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(SuggestedDevicesServiceProtocal.class);
            mBaseUrl = baseUrl;
        }
        return mService;
    }

    private static String baseUrl() {
        String host = CoreApi.getAppContext().getSharedPreferences(ServerRouteUtil.PREFS, Context.MODE_PRIVATE)
                .getString(KEY_AD_HOST, null);
        String url = TextUtils.isEmpty(host) ? BuildConfig.AD_URL : host;
        return url.endsWith("/") ? url : url + "/";
    }
}
