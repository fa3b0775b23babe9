/*
 * Declares two camera-related calls that both hand their result to a React Native bridge Callback
 * instead of returning it.
 */
package com.xiaomi.smarthome.framework.plugin.rn.common.api;

import com.facebook.react.bridge.Callback;

public interface ICameraApiProvider {

    void checkSwitchFaceAiOpen(String did, String model, String from, boolean isGlobalApi, boolean needCheck, Callback callback);

    void getFreqFlag(Callback callback);
}
