/*
 * VelvaVioLog writes name(), so renaming a constant changes the logged text.
 */
package com.xiaomi.smarthome.library.log;

/**
 * The kind of a log line, written along with it.
 */
public enum LogType {
    GENERAL,
    NETWORK,
    PLUGIN,
    CARD,
    MAIN_PAGE,
    KUAILIAN,
    LOG_INTERNAL,
    LOGIN,
    DEVICE_CONTROL
}
