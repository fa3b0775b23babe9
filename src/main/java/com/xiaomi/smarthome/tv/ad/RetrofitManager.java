/*
 * Keeps one lazily built Retrofit service for the suggested-devices server. The first getService
 * call assembles an OkHttp client with ten-second connect and read timeouts plus a
 * LoggingInterceptor, and later calls return the same instance.
 */
package com.xiaomi.smarthome.tv.ad;

import com.xiaomi.smarthome.tv.BuildConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The Retrofit client of the suggested-devices (ad) server at BuildConfig.AD_URL.
 */
public class RetrofitManager {
    private static RetrofitManager sInstance;
    private SuggestedDevicesServiceProtocal mService;

    private RetrofitManager() {
    }

    /**
     * The instance and the service are both created under locks, so concurrent first calls build
     * only one of each.
     */
    public static synchronized RetrofitManager getInstance() {
        if (sInstance == null) {
            sInstance = new RetrofitManager();
        }
        return sInstance;
    }

    public synchronized SuggestedDevicesServiceProtocal getService() {
        if (mService == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .addInterceptor(new LoggingInterceptor())
                    .build();
            // Retrofit rejects a base URL without a trailing slash, so one is appended to AD_URL.
            mService = new Retrofit.Builder().baseUrl(BuildConfig.AD_URL + "/").client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build().create(SuggestedDevicesServiceProtocal.class);
        }
        return mService;
    }
}
