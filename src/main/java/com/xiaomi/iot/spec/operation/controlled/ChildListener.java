/*
 * Callback fired when a device adds or removes a child device.
 */
package com.xiaomi.iot.spec.operation.controlled;

public interface ChildListener {

  void onAdded(DeviceOnControl child);

  void onRemoved(DeviceOnControl child);

}
