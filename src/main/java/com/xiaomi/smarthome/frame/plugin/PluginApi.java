/*
 * Declares a single shared entry point for installing plugins and sending messages to them, plus
 * callback classes whose methods all have empty bodies. Each install or send call hands back a
 * SendMessageHandle, a cancel flag that the caller and other threads can share.
 */
package com.xiaomi.smarthome.frame.plugin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.smarthome.core.entity.plugin.PluginDownloadTask;
import com.xiaomi.smarthome.core.entity.plugin.PluginError;
import com.xiaomi.smarthome.core.entity.plugin.PluginRecord;
import com.xiaomi.smarthome.device.api.DeviceStat;

/**
 * 插件底层api
 * 
 * @see PluginRecord
 * @see RunningProcess
 * @see com.xiaomi.smarthome.frame.plugin.host.PluginHostApi
 *
 */
public class PluginApi {
	/**
	 * Created lazily by getInstance and never replaced once set.
	 */
	private static PluginApi sInstance;
	private static final Object sLock = new Object();

	public static final String ACTION_LOADING_FINISH = "action_loading_finish";
	
	public static final String TYPE_LOADING = "type_loading_sendmessage";
	public static final String EXTRA_DOWNLOADTASK = "extra_downloadtask";

	private PluginApi() {
	}

	/**
	 * 获取单例
	 */
	public static PluginApi getInstance() {
		// The unlocked check lets every call after the first skip the lock; the second check
		// inside the lock means two racing first callers create only one instance.
		if (sInstance == null) {
			synchronized (sLock) {
				if (sInstance == null) {
					sInstance = new PluginApi();
				}
			}
		}
		return sInstance;
	}

	/**
	 * 安装插件
	 * 
	 * @param context
	 * @param pluginRecord
	 *            插件描述
	 * @param callback
	 */
	public SendMessageHandle installPlugin(Context context, PluginRecord pluginRecord, SendMessageCallback callback) {
		return new SendMessageHandle();
	}

	public SendMessageHandle sendMessage(final Context context, PluginRecord pluginRecord, int process_id, Intent intent, DeviceStat deviceStat, RunningProcess runningProcess, boolean isAutoInstall, SendMessageCallback callback) {
		return new SendMessageHandle();
	}

	public SendMessageHandle sendMessage(final Context context, PluginRecord pluginRecord, int process_id, Intent intent, DeviceStat deviceStat, RunningProcess runningProcess, boolean isAutoInstall, SendMessageCallback callback, SendMessageHandle handle) {
		return new SendMessageHandle();
	}

	/**
	 * Every method is an empty hook, so a subclass overrides just the send, download, install or
	 * load events it needs and ignores the rest.
	 */
	public static class SendMessageCallback {
		/**
		 * Caller-supplied object carried with the callback; stays null when the no-argument
		 * constructor is used.
		 */
		public Object mObj;

		public SendMessageCallback() {

		}

		public SendMessageCallback(Object obj) {
			mObj = obj;
		}

		public void onSendSuccess(Bundle data) {
		}

		public void onSendCancel() {
		}

		public void onSendFailure(com.xiaomi.smarthome.frame.Error error) {
		}

		public void onMessageSuccess(Intent message) {
		}

		public void onMessageFailure(int code, String message) {
		}

		public void onMessageHandle(boolean success) {
		}

		public void onDownloadStart(PluginRecord plugin, PluginDownloadTask pluginDownloadTask) {
		}

		public void onDownloadSuccess(PluginRecord plugin) {
		}

		public void onDownloadProgress(PluginRecord plugin, float progress) {
		}

		public void onDownloadFailure(PluginError error) {
		}

		public void onDownloadCancel() {
		}
		
		public void onDownInfoSuccess(PluginRecord plugin, PluginDownloadTask pluginDownloadTask) {
		}

		public void onInstallBefore(PluginRecord plugin) {
		}

		public void onInstallStart(PluginRecord plugin) {
		}

		public void onInstallSuccess(PluginRecord plugin) {
		}

		public void onInstallFailure(PluginError error) {
		}

		public void onLoadSuccess(PluginRecord plugin) {
		}

		public void onLoadFailure(PluginRecord plugin) {
		}
	}

	/**
	 * Like SendMessageCallback, this and the next two callback types have empty bodies for
	 * subclasses to override.
	 */
	public static class BindServiceCallback {
		public void onSuccess() {

		}

		public void onFailure(com.xiaomi.smarthome.frame.Error error) {

		}
	}

	public static class UnBindServiceCallback {
		public void onSuccess() {

		}

		public void onFailure(com.xiaomi.smarthome.frame.Error error) {

		}
	}

	public static class StartServiceCallback {
		public void onSuccess() {

		}

		public void onFailure(com.xiaomi.smarthome.frame.Error error) {

		}
	}

	/**
	 * Inside PluginApi this nested type hides the top-level SendMessageHandle of the same package,
	 * so the methods above return this one and the two types are not interchangeable.
	 */
	public static class SendMessageHandle {
		/**
		 * Only goes from false to true; nothing resets it, so a canceled handle stays canceled.
		 */
		boolean mIsCanceled = false;

		/**
		 * Both accessors lock the handle, so a cancel on one thread is seen by isCanceled on
		 * another.
		 */
		public synchronized void cancel() {
			mIsCanceled = true;
		}

		public synchronized boolean isCanceled() {
			return mIsCanceled;
		}
	}
}
