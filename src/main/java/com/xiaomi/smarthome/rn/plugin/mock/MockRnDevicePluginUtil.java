/*
 * Builds placeholder plugin package data for the RN test environment. It uses a fixed package id,
 * a name derived from that id, and the type "rn".
 */
package com.xiaomi.smarthome.rn.plugin.mock;

import com.xiaomi.smarthome.core.entity.plugin.PluginPackageInfo;

/**
 * Rn 测试环境下的 Mock 插件数据
 */
public class MockRnDevicePluginUtil {

    public static final long DOWNLOAD_PLUGIN_ID_MOCK = 2100000000L;


    public static PluginPackageInfo mockPluginPackageInfo(){
        PluginPackageInfo mockPluginPackageInfo = new PluginPackageInfo();
        mockPluginPackageInfo.setPackageId(DOWNLOAD_PLUGIN_ID_MOCK );
        // Gives the package name "mock_package_2100000000".
        mockPluginPackageInfo.setPackageName("mock_package_" + DOWNLOAD_PLUGIN_ID_MOCK);
        mockPluginPackageInfo.setPackageType("rn");
        return mockPluginPackageInfo;
    }


}
