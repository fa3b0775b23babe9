/*
 * Callback receiving a property's previous and new value after an accepted update.
 */
package com.xiaomi.iot.spec.operation.controlled;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

public interface PropertyChangedListener {

  void onChanged(DataValue oldValue, DataValue currentValue);

}
