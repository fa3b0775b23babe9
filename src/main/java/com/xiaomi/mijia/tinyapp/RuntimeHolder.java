/*
 * Holds a native peer that native code creates through the private constructor; destroy releases
 * that peer.
 */
package com.xiaomi.mijia.tinyapp;

import com.facebook.jni.HybridData;

public class RuntimeHolder {
	private final HybridData mHybridData;

	private RuntimeHolder(HybridData hybridData) {
		mHybridData = hybridData;
	}

	public void destroy() {
		mHybridData.resetNative();
	}
}
