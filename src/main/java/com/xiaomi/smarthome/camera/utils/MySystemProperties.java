/*
 * Passes the key straight to the platform's SystemProperties.get and returns its value.
 */
package com.xiaomi.smarthome.camera.utils;

import android.os.SystemProperties;

/**
 * Reads a system property of the TV (e.g. sys.screen.turn_on); an unset key gives "".
 */
public class MySystemProperties {
    public static String get(String key) {
        return SystemProperties.get(key);
    }
}
