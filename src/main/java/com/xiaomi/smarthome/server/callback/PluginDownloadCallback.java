/*
 * Abstract listener for plugin download events: start and download-info events carry lists of
 * tasks, while progress, success, failure and cancel events each name a single model.
 */
package com.xiaomi.smarthome.server.callback;

import com.xiaomi.smarthome.core.entity.plugin.PluginDownloadTask;

import java.util.ArrayList;

public abstract class PluginDownloadCallback {
    public abstract void onCancel(String model);

    public abstract void onDownInfoSuccess(ArrayList<PluginDownloadTask> tasks);

    public abstract void onFailure(String model, int errorCode);

    public abstract void onProgress(String model, float progress);

    public abstract void onStart(ArrayList<PluginDownloadTask> tasks);

    public abstract void onSuccess(String model);
}
