/*
 * Starts MMKV with a custom native-library loader and then turns off its process-mode check.
 */
package com.xiaomi.smarthome.cache;

import android.content.Context;
import android.util.Log;

import com.facebook.soloader.SoLoader;
import com.tencent.mmkv.MMKV;

import java.io.IOException;

public class MMKVInitHelper {
    private static final String TAG = "MMKVInitHelper";

    public static void initialize(Context context) {
        MMKV.initialize(context, new MMKV.LibLoader() {
            @Override
            public void loadLibrary(String str) {
                // The system loader is tried first; if it throws, the error is logged and SoLoader
                // is initialized and used instead. An IOException from that fallback is only
                // logged, so the library can stay unloaded.
                try {
                    System.loadLibrary(str);
                } catch (Throwable th) {
                    Log.e(MMKVInitHelper.TAG, "fatal", th);
                    try {
                        SoLoader.init(context, 0);
                        SoLoader.loadLibrary(str);
                    } catch (IOException e) {
                        Log.e(MMKVInitHelper.TAG, "fatal", e);
                    }
                }
            }
        });
        MMKV.disableProcessModeChecker();
    }
}
