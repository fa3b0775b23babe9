/*
 * Holds the home id string used when no user is logged in.
 */
package com.xiaomi.smarthome.setting;

public class AccountSetting {
    public static final String UN_LOGGEDIN_HOMEID = "0";
}
