/*
 * Routes read, write and action requests through a tree of devices. Each operation names a device
 * id: a device whose summary did matches handles the operation through its own services, and
 * otherwise it hands it to the direct child stored under that id. Failures are set as status codes
 * on the operation rather than thrown. The summary must be set before routing or adding children,
 * since its did is read there. The device can also collect notifiable properties that have
 * changed, and apply reported or fetched values to its services.
 */
package com.xiaomi.iot.spec.operation.controlled;

import com.xiaomi.iot.spec.definitions.PropertyDefinition;
import com.xiaomi.iot.spec.definitions.urn.DeviceType;
import com.xiaomi.iot.spec.instance.Device;
import com.xiaomi.iot.spec.instance.Property;
import com.xiaomi.iot.spec.instance.Service;
import com.xiaomi.iot.spec.operation.ActionOperation;
import com.xiaomi.iot.spec.operation.PropertyOperation;
import com.xiaomi.iot.spec.operation.summary.DeviceSummary;
import com.xiaomi.iot.spec.status.OperationStatus;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DeviceOnControl
    extends Device {

  /**
   * Only one listener is held; a later addChildListener call replaces the earlier one.
   */
  private ChildListener listener;
  /**
   * Keyed by each child's summary did, which is the same id that operations carry for routing.
   */
  private Map<String, DeviceOnControl> children;
  private DeviceSummary summary;

  public DeviceOnControl(DeviceType type, String description) {
    super(type, description);
    this.children = new HashMap<>();
  }
  /**
   * Services are keyed by iid, so a later service with the same iid replaces an earlier one.
   */
  public DeviceOnControl(DeviceType type, String description,
      List<ServiceOnControl> services) {
    super(type, description);
    this.children = new HashMap<>();
    for (Service service : services) {
      services().put(service.iid(), service);
    }
  }

  /**
   * The child checks the id again in its own tryInvoke; because the map key is the child's did, it
   * handles the operation itself.
   */
  private void tryInvokeChild(ActionOperation operation) {
    final DeviceOnControl child = children.get(operation.aid().deviceId());
    if (child != null) {
      child.tryInvoke(operation);
    } else {
      operation.status(OperationStatus.DEVICE_ID_NOT_EXIST.toInteger());
    }
  }

  /**
   * The cast expects every service of this device to be a ServiceOnControl.
   */
  private void tryRead(PropertyOperation operation) {
    final ServiceOnControl service = (ServiceOnControl)
        services().get(operation.pid().siid());
    if (service != null) {
      service.tryRead(operation);
    } else {
      operation.status(OperationStatus.SERVICE_NOT_FOUND.toInteger());
    }
  }

  private void tryReadChild(PropertyOperation operation) {
    final DeviceOnControl child = children.get(operation.pid().deviceId());
    if (child != null) {
      child.tryRead(operation);
    } else {
      operation.status(OperationStatus.DEVICE_ID_NOT_EXIST.toInteger());
    }
  }

  private void tryWrite(PropertyOperation operation, boolean notify) {
    final ServiceOnControl service = (ServiceOnControl)
        services().get(operation.pid().siid());
    if (service != null) {
      service.tryWrite(operation, notify);
    } else {
      operation.status(OperationStatus.SERVICE_NOT_FOUND.toInteger());
    }
  }

  private void tryWriteChild(PropertyOperation operation, boolean notify) {
    final DeviceOnControl child = children.get(operation.pid().deviceId());
    if (child != null) {
      child.tryWrite(operation, notify);
    } else {
      operation.status(OperationStatus.DEVICE_ID_NOT_EXIST.toInteger());
    }
  }

  public Map<String, DeviceOnControl> children() {
    return children;
  }

  public void addChildListener(ChildListener listener) {
    this.listener = listener;
  }

  public DeviceSummary summary() {
    return summary;
  }

  public DeviceOnControl summary(DeviceSummary summary) {
    this.summary = summary;
    return this;
  }

  public void addChild(DeviceOnControl deviceOnControl) {
    System.out.println("[ " + summary().did() + " ] add: " + deviceOnControl.summary.did());
    // A child with a did already in the map replaces the old entry, and the listener is still told
    // onAdded.
    children.put(deviceOnControl.summary.did(), deviceOnControl);
    if (listener != null) {
      listener.onAdded(deviceOnControl);
    }
  }

  public void removeChild(String did) {
    System.out.println("[ " + summary().did() + " ] remove: " + did);
    // remove returns null when no child has this did, and the listener receives that return value
    // either way.
    DeviceOnControl child = children.remove(did);
    if (listener != null) {
      listener.onRemoved(child);
    }
  }

  public void tryInvoke(ActionOperation operation) {
    // Example: this device's did is "A" and the operation names "B", so it goes to tryInvokeChild,
    // which sets DEVICE_ID_NOT_EXIST unless a child "B" is registered.
    if (summary.did().equals(operation.aid().deviceId())) {
      final ServiceOnControl service = (ServiceOnControl)
          super.services().get(operation.aid().siid());
      if (service != null) {
        service.tryInvoke(operation);
      } else {
        operation.status(OperationStatus.SERVICE_NOT_FOUND.toInteger());
      }
    } else {
      tryInvokeChild(operation);
    }
  }

  /**
   * Each operation is routed on its own and gets its own status, so one failure does not stop the
   * rest.
   */
  public void tryRead(Collection<PropertyOperation> operations) {
    for (PropertyOperation operation : operations) {
      if (summary.did().equals(operation.pid().deviceId())) {
        tryRead(operation);
      } else {
        tryReadChild(operation);
      }
    }
  }

  /**
   * notify is passed down to PropertyOnControl.tryWrite: true applies the value through update and
   * fires its listener, false uses trySetValue with no listener.
   */
  public void tryWrite(Collection<PropertyOperation> operations,
      boolean notify) {
    for (PropertyOperation operation : operations) {
      if (summary.did().equals(operation.pid().deviceId())) {
        tryWrite(operation, notify);
      } else {
        tryWriteChild(operation, notify);
      }
    }
  }

  /**
   * Only direct children are updated; the loop does not recurse into grandchildren.
   */
  public void online(boolean state) {
    summary().online(state);
    for (DeviceOnControl child : children.values()) {
      child.summary().online(state);
    }
  }

  @Override
  public String toString() {
    return summary.did();
  }

  /**
   * Collecting is destructive: cleanState resets each collected property, so a second call returns
   * only properties changed since then. Changed properties that are not notifiable are neither
   * returned nor reset.
   */
  public List<Property> getChangedProperties() {
    List<Property> propertyList = new ArrayList<>();
    for (Service service : services().values()) {
      for (Property property : service.properties().values()) {
        final PropertyDefinition definition = property.definition();
        if (definition.notifiable() && property.isChanged()) {
          propertyList.add(property);
          property.cleanState();
        }
      }
    }
    return propertyList;
  }

  /**
   * Applies reported changes to this device's own services only; the operation's device id is not
   * checked here.
   */
  public void onPropertiesChanged(List<PropertyOperation> operations) {
    for (PropertyOperation operation : operations) {
      final ServiceOnControl service = (ServiceOnControl)
          super.services().get(operation.pid().siid());
      if (service != null) {
        service.onPropertiesChanged(operation);
      } else {
        operation.status(OperationStatus.SERVICE_NOT_FOUND.toInteger());
      }
    }
  }

  public void onGetProperties(Collection<PropertyOperation> operations) {
    for (PropertyOperation operation : operations) {
      // Operations that already failed, for example with an error status from the remote side, are
      // skipped and keep their status.
      if (operation.status() != OperationStatus.OK.toInteger()) {
        continue;
      }
      final ServiceOnControl service = (ServiceOnControl)
          super.services().get(operation.pid().siid());
      if (service != null) {
        // update applies the value without checking the readable, writable or notifiable flags.
        service.update(operation);
      } else {
        operation.status(OperationStatus.SERVICE_NOT_FOUND.toInteger());
      }
    }
  }
}
