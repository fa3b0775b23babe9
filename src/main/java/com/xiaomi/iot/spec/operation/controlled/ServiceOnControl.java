/*
 * Dispatches property and action operations inside one service to the property or action whose iid
 * the operation names. When no such element exists, it sets PROPERTY_NOT_FOUND or ACTION_NOT_FOUND
 * and goes no further. The casts expect every stored property to be a PropertyOnControl and every
 * action to be an ActionOnControl. update applies a value with no flag check, while
 * onPropertiesChanged first requires the property to be notifiable.
 */
package com.xiaomi.iot.spec.operation.controlled;

import com.xiaomi.iot.spec.definitions.urn.ServiceType;
import com.xiaomi.iot.spec.instance.Action;
import com.xiaomi.iot.spec.instance.Event;
import com.xiaomi.iot.spec.instance.Property;
import com.xiaomi.iot.spec.instance.Service;
import com.xiaomi.iot.spec.operation.ActionOperation;
import com.xiaomi.iot.spec.operation.PropertyOperation;
import com.xiaomi.iot.spec.status.OperationStatus;

import java.util.List;

public class ServiceOnControl
    extends Service {

  public ServiceOnControl(int iid, ServiceType type, String description) {
    super(iid, type, description);
  }

  public void tryRead(PropertyOperation operation) {
    final PropertyOnControl property = (PropertyOnControl)
        properties().get(operation.pid().piid());
    if (property != null) {
      property.tryRead(operation);
    } else {
      operation.status(OperationStatus.PROPERTY_NOT_FOUND.toInteger());
    }
  }

  public void tryWrite(PropertyOperation operation, boolean notify) {
    final PropertyOnControl property = (PropertyOnControl)
        properties().get(operation.pid().piid());
    if (property != null) {
      property.tryWrite(operation, notify);
    } else {
      operation.status(OperationStatus.PROPERTY_NOT_FOUND.toInteger());
    }
  }

  public void tryInvoke(ActionOperation operation) {
    final ActionOnControl action = (ActionOnControl)
        actions().get(operation.aid().aiid());
    if (action != null) {
      // The whole property map is passed so that the action's input and output iids resolve to
      // properties of this service.
      action.tryInvoke(operation, properties());
    } else {
      operation.status(OperationStatus.ACTION_NOT_FOUND.toInteger());
    }
  }

  /**
   * Used for fetched values: unlike onPropertiesChanged, it does not require the property to be
   * notifiable.
   */
  public void update(PropertyOperation operation) {
    final PropertyOnControl property = (PropertyOnControl)
        properties().get(operation.pid().piid());
    if (property != null) {
      property.update(operation);
    } else {
      operation.status(OperationStatus.PROPERTY_NOT_FOUND.toInteger());
    }
  }

  public void onPropertiesChanged(PropertyOperation operation) {
    final PropertyOnControl property = (PropertyOnControl)
        properties().get(operation.pid().piid());
    if (property != null) {
      property.onPropertiesChanged(operation);
    } else {
      operation.status(OperationStatus.PROPERTY_NOT_FOUND.toInteger());
    }
  }

  /**
   * Properties, actions and events are each keyed by iid, so a later entry with a duplicate iid
   * replaces the earlier one.
   */
  public ServiceOnControl(
      int iid, ServiceType type, String description,
      List<PropertyOnControl> properties,
      List<ActionOnControl> actions,
      List<Event> events) {
    super(iid, type, description);
    for (Property property : properties) {
      properties().put(property.iid(), property);
    }
    for (Action action : actions) {
      actions().put(action.iid(), action);
    }
    for (Event event : events) {
      events().put(event.iid(), event);
    }
  }
}
