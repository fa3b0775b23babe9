/*
 * Callback receiving a BaseCardRender.DataInitState when a state change is reported.
 */
package com.xiaomi.smarthome.newui.card;

public interface IDeviceStateObserver {

	/**
	 * 状态改变
	 */
	public void onStateChanged(BaseCardRender.DataInitState state);
}
