/*
 * Stores MissLanParams in one SharedPreferences file keyed by did, saving the toString form and
 * rebuilding it with parse on read.
 */
package com.xiaomi.mistream;

import android.content.SharedPreferences;

import app.av.CameraSdkConfig;

public class MissLanUtils {
    private static final String SP_MISS_LAN_PARAMS = "sp_miss_lan_params";

    public static MissLanParams get(String did) {
        SharedPreferences sharedPreferences = CameraSdkConfig.getContext().getSharedPreferences(SP_MISS_LAN_PARAMS, 0);
        // A missing did reads as an empty string, which parse rejects, so get returns null.
        return MissLanParams.parse(sharedPreferences.getString(did, ""));
    }

    public static void save(MissLanParams missLanParams) {
        SharedPreferences.Editor edit = CameraSdkConfig.getContext().getSharedPreferences(SP_MISS_LAN_PARAMS, 0).edit();
        edit.putString(missLanParams.did, missLanParams.toString());
        // commit writes synchronously, so the value is stored when save returns.
        edit.commit();
    }
}
