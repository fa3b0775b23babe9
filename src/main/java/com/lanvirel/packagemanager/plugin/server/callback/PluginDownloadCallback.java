/*
 * Abstract listener for plugin download events: start and info-success hooks receive the task
 * list, while success, cancel, failure with a retry count and float progress hooks are keyed by
 * package name.
 */
package com.lanvirel.packagemanager.plugin.server.callback;

import com.lanvirel.packagemanager.plugin.server.PluginDownloadTaskEntity;

import java.util.ArrayList;

public abstract class PluginDownloadCallback {

    public abstract void onDownInfoSuccess(ArrayList<PluginDownloadTaskEntity> plugins);

    public abstract void onSuccess(String packageName);

    public abstract void onFailure(String packageName, int retryCount);

    public abstract void onCancel(String packageName);

    public abstract void onProgress(String packageName, float rate);

    public abstract void onStart(ArrayList<PluginDownloadTaskEntity> plugins);
}
