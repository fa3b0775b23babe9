/*
 * One-way cancel flag shared across threads: after cancel runs, isCanceled keeps returning true.
 */
package com.xiaomi.smarthome.frame.plugin;

public class SendMessageHandle {
	private boolean mIsCanceled = false;

	public synchronized void cancel() {
		mIsCanceled = true;
	}

	public synchronized boolean isCanceled() {
		return mIsCanceled;
	}
}
