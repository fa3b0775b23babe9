/*
 * Loads the OneTrack stat config once from the app asset "stat_config_onetrack.json" and caches
 * the parsed JSONObject. The first getConfig with a context reads and parses the file on
 * ThreadUtil's IO pool. Later calls answer at once from the cache on the caller's thread. A failed
 * load leaves the cache empty, so the next call tries again.
 */
package com.xiaomi.smarthome.tv.core.onetrack;

import android.content.Context;
import android.util.Log;

import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.library.common.util.IOUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

public class OneTrackStatConfig {
    private static final int BUFFER_SIZE = 4096;
    private static OneTrackStatConfig instance;
    /**
     * Null until the first successful load. It is written from an IO pool thread and read without
     * a lock.
     */
    private JSONObject config = null;

    public static OneTrackStatConfig getInstance() {
        if (instance == null) {
            synchronized (OneTrackStatConfig.class) {
                if (instance == null) {
                    instance = new OneTrackStatConfig();
                }
            }
        }
        return instance;
    }

    private OneTrackStatConfig() {
    }

    /**
     * Reads until end of stream in 4096-byte chunks. For example, a 5000-byte asset takes one read
     * of 4096, one of 904, and ends on -1.
     */
    private byte[] readDatas(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buffer = new byte[BUFFER_SIZE];
        while (true) {
            int len = inputStream.read(buffer, 0, BUFFER_SIZE);
            if (len < 0) {
                return bos.toByteArray();
            }
            bos.write(buffer, 0, len);
        }
    }

    public void getConfig(final Context context, final ConfigCallBack callBack) {
        if (callBack != null) {
            JSONObject cachedConfig = this.config;
            if (cachedConfig != null) {
                // A cache hit calls back synchronously, before getConfig returns.
                callBack.getConfigSucc(cachedConfig);
            } else if (context == null) {
                // Without a context the asset cannot be opened, so the call fails at once.
                callBack.getConfigFail();
            } else {
                ThreadUtil.getIoThreadPool().execute(new Runnable() {
                    public void run() {
                        InputStream inputStream = null;
                        try {
                            inputStream = context.getResources().getAssets().open("stat_config_onetrack.json");
                            // The bytes are decoded with the platform default charset.
                            OneTrackStatConfig.this.config = new JSONObject(new String(OneTrackStatConfig.this.readDatas(inputStream)));
                            callBack.getConfigSucc(OneTrackStatConfig.this.config);
                        } catch (Exception e) {
                            // A missing asset or bad JSON ends here. config stays null, so the
                            // next call reads the file again.
                            callBack.getConfigFail();
                            e.printStackTrace();
                        } finally {
                            IOUtils.closeQuietly(inputStream);
                        }
                    }
                });
            }
        } else {
            // A null callBack is only logged. Nothing is loaded, since the result would have no
            // receiver.
            Log.e("OneTrackStatConfig", "callBack can not be null");
        }
    }
}
