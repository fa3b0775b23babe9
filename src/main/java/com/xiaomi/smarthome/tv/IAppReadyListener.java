/*
 * Single-method callback a listener implements to be told the app is ready.
 */
package com.xiaomi.smarthome.tv;

public interface IAppReadyListener {
	public void onReady();
}
