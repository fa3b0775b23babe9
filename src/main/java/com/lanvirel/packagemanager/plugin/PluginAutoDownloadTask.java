/*
 * Starts, at most once per process, a background thread that asks the update manager to download
 * the inner plugin models, passing no listener for the outcome.
 */
package com.lanvirel.packagemanager.plugin;

import com.lanvirel.packagemanager.plugin.inner.InnerPluginPackageManager;
import com.lanvirel.packagemanager.plugin.server.PluginUpdateManager;

/**
 * Installs (or upgrades) the built-in plugins once, off the calling thread.
 */
public class PluginAutoDownloadTask {
    private static final PluginAutoDownloadTask sInstance = new PluginAutoDownloadTask();
    private boolean mStarted;

    public static PluginAutoDownloadTask getInstance() {
        return sInstance;
    }

    /**
     * Holding the lock while testing mStarted makes repeated or concurrent calls return at once.
     * The flag is set before the thread runs and never cleared, so a failed download is not
     * retried from here.
     */
    public synchronized void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                PluginUpdateManager.getInstance().downloadPlugin(
                        InnerPluginPackageManager.getInstance().getInnerPluginModes(), null);
            }
        }, "PluginAutoDownload").start();
    }
}
