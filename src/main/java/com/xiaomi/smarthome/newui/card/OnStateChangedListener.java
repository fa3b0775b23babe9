/*
 * Callback receiving a device id, model name and untyped data payload.
 */
package com.xiaomi.smarthome.newui.card;

public interface OnStateChangedListener {
	
	public void onStateChanged(String deviceId,String modelName,Object data);
}
