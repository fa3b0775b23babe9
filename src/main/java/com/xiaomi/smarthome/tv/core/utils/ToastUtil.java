/*
 * Posts every toast to a main-looper handler created when the class loads, so worker threads may
 * call it. Null or empty text is dropped before anything is posted.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.xiaomi.smarthome.tv.core.CoreApi;

/**
 * Short toasts from any thread; they are shown on the main thread.
 */
public class ToastUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void show(final String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Uses the app context, so a toast can be shown with no activity in front.
                Toast.makeText(CoreApi.getAppContext(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId) {
        // resId must name a string resource; getString throws for an unknown id.
        show(CoreApi.getAppContext().getString(resId));
    }
}
