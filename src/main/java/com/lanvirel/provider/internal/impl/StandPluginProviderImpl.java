/*
 * Answers plugin lookups for localized strings and spec instances by handing each call to the
 * common inject API of the RnSdkManager singleton.
 */
package com.lanvirel.provider.internal.impl;

import com.lanvirel.provider.RnSdkManager;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IStandPluginProvider;

public class StandPluginProviderImpl implements IStandPluginProvider {

	@Override
	public String getI18N(String key) {
		return RnSdkManager.getInstance().getCommonInjectApi().getI18N(key);
	}

	@Override
	public String getSpecInstance(String model) {
		return RnSdkManager.getInstance().getCommonInjectApi().getSpecInstance(model);
	}
}
