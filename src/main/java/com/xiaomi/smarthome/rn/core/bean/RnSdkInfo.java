/*
 * Immutable description of an RN SDK bundle. It derives the SDK's directory and bundle path from
 * whether the SDK ships inside the app's assets or is installed on disk.
 */
package com.xiaomi.smarthome.rn.core.bean;

import java.io.File;

public class RnSdkInfo {
    public final long api_level;
    public final long build_time;
    public final boolean is_inner_sdk;
    public final String install_path;

    public final String install_dir;
    public final String version;

    public RnSdkInfo(long api_level, long build_time, String install_path, boolean is_inner_sdk, String version) {
        this.api_level = api_level;
        this.build_time = build_time;

        // An inner SDK keeps the given path unchanged and always uses the fixed asset directory.
        if(is_inner_sdk){
            this.install_path = install_path;
            this.install_dir = "asset:/plugin_rn_sdk" + File.separator;
        }else{
            // For an installed SDK the argument is a directory. For example, "/data/rn" gives dir
            // "/data/rn/" and path "/data/rn/sdk.bundle", and a trailing separator is not doubled.
            this.install_dir = install_path.endsWith(File.separator) ? install_path : install_path + File.separator;
            this.install_path = install_dir + "sdk.bundle";
        }
        this.is_inner_sdk = is_inner_sdk;
        this.version = version;
    }

    @Override
    public String toString() {
        return "api_level: " + api_level + "   build_time: " + build_time + "  is_inner_sdk: " + is_inner_sdk + "  install_path: "
                + install_path+" version:"+version;
    }
}
