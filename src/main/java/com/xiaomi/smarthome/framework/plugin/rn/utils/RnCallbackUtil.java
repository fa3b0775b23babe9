/*
 * Null-guarded helpers that deliver a result either to a React Native JS callback or to the app's
 * generic Java callback; with a null callback nothing is invoked.
 */
package com.xiaomi.smarthome.framework.plugin.rn.utils;

import com.facebook.react.bridge.Callback;

public class RnCallbackUtil {

    /**
     * 调用js 侧的callback
     */
    public static void invoke(Callback callback, Object... objects) {
        if (callback != null) {
            callback.invoke(objects);
        }
    }

    /**
     * 调用java的callback接口
     */
    public static <T> void onResult(com.xiaomi.smarthome.framework.proxy.common.Callback<T> callback, boolean isSuccess, T msg) {
       if (callback != null) {
           callback.onResult(isSuccess, msg);
       }
    }

}
