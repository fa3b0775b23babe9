/*
 * Holds one process-wide ITvCameraApi that the host installs with setImpl; impl() returns null
 * until then.
 */
package com.xiaomi.smarthome.camera.remote;

public class TvCameraApi {

    private ITvCameraApi mImpl;
    private static TvCameraApi sInstance = new TvCameraApi();

    public static ITvCameraApi impl() {
        return sInstance.mImpl;
    }

    public static void setImpl(ITvCameraApi impl) {
        sInstance.mImpl = impl;
    }

}
