/*
 * Listener with one hook that is called when a package is ready.
 */
package com.lanvirel.packagemanager.plugin.server.callback;

public interface IsPackageReadyCallback {

    /**
     * 当包已经准备好时会被调用
     */
    void onPackageReady();
}
