package com.xiaomi.smarthome.camera;

/**
 * Options of a MISS connection, passed to IXmConnectionClient.startConnect (callers pass null).
 */
public class MissConfig {
}
