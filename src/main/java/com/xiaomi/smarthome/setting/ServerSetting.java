/*
 * Deprecated holder of string constants naming server environments: at, preview, release and st.
 */
package com.xiaomi.smarthome.setting;

@Deprecated
public class ServerSetting {
    public static final String SERVER_ENV_AT = "at";
    public static final String SERVER_ENV_PREVIEW = "preview";
    public static final String SERVER_ENV_RELEASE = "release";
    public static final String SERVER_ENV_ST = "st";
}
