/*
 * Single-method interface whose filter returns the device to keep it or null to drop it; each
 * constant delegates to a DeviceFilters method.
 */
package com.xiaomi.smarthome.device;

public interface DeviceFilter {
    DeviceFilter FILTER_SPLITMAIN = DeviceFilters::filterSplitMain;
    DeviceFilter FILTER_SPLITSUB = DeviceFilters::filterSplitSub;
    DeviceFilter FILTER_NONE = DeviceFilters::filterNone;

    Device filter(Device device);
}
