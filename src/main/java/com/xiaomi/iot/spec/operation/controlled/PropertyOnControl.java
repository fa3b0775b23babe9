/*
 * A property that checks access flags before acting: reads need readable, writes need writable,
 * and change reports need notifiable. Accepted reports and notified writes go through update,
 * which sets the value and passes the old and current values to the single registered listener.
 * Results are stored as status codes on the operation.
 */
package com.xiaomi.iot.spec.operation.controlled;

import com.xiaomi.iot.spec.definitions.PropertyDefinition;
import com.xiaomi.iot.spec.instance.Property;
import com.xiaomi.iot.spec.operation.PropertyOperation;
import com.xiaomi.iot.spec.status.OperationStatus;

public class PropertyOnControl
    extends Property {

  private PropertyChangedListener listener;

  public PropertyOnControl(int iid) {
    super(iid);
  }

  public PropertyOnControl(int iid, PropertyDefinition definition) {
    super(iid, definition);
  }

  public void tryRead(PropertyOperation operation) {
    final PropertyDefinition definition = super.definition();
    if (definition.readable()) {
      // On success the status is left as it was; only the value is filled in.
      operation.value(super.currentValue().getObjectValue());
    } else {
      operation.status(OperationStatus.PROPERTY_CANNOT_READ.toInteger());
    }
  }

  public void tryWrite(PropertyOperation operation, boolean notify) {
    final PropertyDefinition definition = super.definition();
    if (definition.writable()) {
      // With notify the write is treated like a report, so the listener fires; without it
      // trySetValue is used and no listener is called.
      if (notify) {
        update(operation);
      } else if (super.trySetValue(operation.value())) {
        operation.status(OperationStatus.OK.toInteger());
      } else {
        operation.status(OperationStatus.PROPERTY_VALUE_INVALID.toInteger());
      }
    } else {
      operation.status(OperationStatus.PROPERTY_CANNOT_WRITE.toInteger());
    }
  }

  /**
   * update checks no access flag itself, so both onPropertiesChanged and ServiceOnControl.update
   * use it to apply values.
   */
  public void update(PropertyOperation operation) {
    // the value of the reported property can be rejected
    if (super.setValue(operation.value())) {
      operation.status(OperationStatus.OK.toInteger());
      if (listener != null) {
        listener.onChanged(super.oldValue(), super.currentValue());
      }
    } else {
      operation.status(OperationStatus.PROPERTY_VALUE_INVALID.toInteger());
    }
  }

  public void onPropertiesChanged(PropertyOperation operation) {
    final PropertyDefinition definition = super.definition();
    if (definition.notifiable()) {
      update(operation);
    } else {
      operation.status(OperationStatus.PROPERTY_CANNOT_NOTIFY.toInteger());
    }
  }

  /**
   * Only one listener is kept; a new call replaces the previous one.
   */
  public void addChangedListener(PropertyChangedListener listener) {
    this.listener = listener;
  }
}
