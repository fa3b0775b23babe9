/*
 * Reports an action's outcome: failure code and message, or result string with extra data.
 */
package com.xiaomi.smarthome.camera;

public interface XmActionCallback {
    void onFailed(int errorCode, String errorMsg);

    void onSuccess(String resultJ, Object extraData);
}
