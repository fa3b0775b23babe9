/*
 * A single listener method that takes no arguments, so it signals readiness without passing any
 * data.
 */
package com.xiaomi.smarthome.core.device;

/**
 * Called once the device list cache has been read from disk (or skipped when logged out).
 */
public interface DeviceCacheReadyCallback {
    void onReady();
}
