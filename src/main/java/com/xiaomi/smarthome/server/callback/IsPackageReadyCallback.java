/*
 * Single-method listener a caller implements to learn that a package is ready.
 */
package com.xiaomi.smarthome.server.callback;

public interface IsPackageReadyCallback {
    void onPackageReady();
}
