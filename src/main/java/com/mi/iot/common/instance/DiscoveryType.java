/*
 * Only one way is defined; Device parcels these by constant name, so renaming one breaks reading.
 */
package com.mi.iot.common.instance;

/**
 * How a device was found.
 */
public enum DiscoveryType {
    IOT_OVER_CLOUD
}
