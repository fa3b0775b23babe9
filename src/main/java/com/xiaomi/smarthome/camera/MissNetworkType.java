/*
 * Each constant carries the fixed integer that getValue reports to statistics, independent of its
 * ordinal.
 */
package com.xiaomi.smarthome.camera;

/**
 * The phone's network kind as reported in play statistics.
 */
public enum MissNetworkType {
    UNKNOWN(0), WIFI(1), MOBILE_4G(2);

    private final int value;

    MissNetworkType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
