/*
 * No-op fallback for the camera provider interface, used by RnFrameworkInitManager until a real
 * one is supplied; neither method invokes its Callback, so callers receive no reply.
 */
package com.xiaomi.smarthome.framework.plugin.rn.common;

import com.facebook.react.bridge.Callback;
import com.xiaomi.smarthome.framework.plugin.rn.common.api.ICameraApiProvider;

public class DefaultCameraApiProvider implements ICameraApiProvider {
    @Override
    public void getFreqFlag(Callback callback) {

    }

    @Override
    public void checkSwitchFaceAiOpen(String host, String model, String companyId, boolean is_Support_Smart_device,
                                      boolean isIPC_VR_OPEN, Callback callback) {

    }
}
