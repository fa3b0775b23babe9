/*
 * Two scan kinds. Because the ordinal is parcelled, reordering these constants changes how
 * parcelled data reads back.
 */
package com.mi.iot.common.config;

/**
 * Kind of scan a ConfigInfo came from; ConfigInfo parcels the ordinal.
 */
public enum ScanType {
    WIFI,
    BLE
}
