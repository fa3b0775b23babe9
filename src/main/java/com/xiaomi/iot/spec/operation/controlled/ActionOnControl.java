/*
 * Runs an action request against the properties of its service. The code checks that the request
 * carries as many values as the action declares inputs, then writes each value into the property
 * that input iid names. If every value is accepted, it collects the current values of the output
 * properties into the operation. The outcome is kept as a status code on the operation.
 */
package com.xiaomi.iot.spec.operation.controlled;

import com.xiaomi.iot.spec.definitions.urn.ActionType;
import com.xiaomi.iot.spec.instance.Action;
import com.xiaomi.iot.spec.instance.Property;
import com.xiaomi.iot.spec.operation.ActionOperation;
import com.xiaomi.iot.spec.status.OperationStatus;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActionOnControl
    extends Action {

  public ActionOnControl(int iid, ActionType type, String description) {
    super(iid, type, description);
  }

  public ActionOnControl(
      int iid, ActionType type, String description,
      List<Integer> inputs, List<Integer> outputs) {
    super(iid, type, description, inputs, outputs);
  }

  public void tryInvoke(ActionOperation operation,
      Map<Integer, Property> context) {
    // The status is reset to OK first, so the check before collecting outputs reflects only this
    // call.
    operation.status(OperationStatus.OK.toInteger());

    // Example: the action declares inputs [1, 2] but the request has one value, so the status
    // becomes ACTION_IN_ERROR and no property is written.
    if (in().size() != operation.in().size()) {
      operation.status(OperationStatus.ACTION_IN_ERROR.toInteger());
      return;
    }

    Iterator<Integer> iin = in().iterator();
    Iterator<Object> oin = operation.in().iterator();
    while (iin.hasNext()) {
      final Property property = context.get(iin.next());
      // Inputs pair by position: the nth declared iid receives the nth request value. The loop
      // stops at the first rejected value, and inputs written before it keep their new values.
      if (!property.trySetValue(oin.next())) {
        operation.status(OperationStatus.ACTION_IN_VALUE_INVALID.toInteger());
        break;
      }
    }

    if (operation.status() == OperationStatus.OK.toInteger()) {
      // Output values are appended in the order the outputs were declared.
      for (Integer iout : out()) {
        final Property property = context.get(iout);
        operation.out().add(property.currentValue().getObjectValue());
      }
    }
  }
}
