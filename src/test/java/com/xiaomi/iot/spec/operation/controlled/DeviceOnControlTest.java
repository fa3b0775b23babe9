/*
 * Builds a device with one service holding a writable and a read-only uint8 property, then sends
 * one write to each in a single tryWrite. It checks that the writable one reports OK and the
 * read-only one reports PROPERTY_CANNOT_WRITE without its value changing.
 */
package com.xiaomi.iot.spec.operation.controlled;

import static org.junit.Assert.assertEquals;

import com.xiaomi.iot.spec.definitions.PropertyDefinition;
import com.xiaomi.iot.spec.definitions.property.Access;
import com.xiaomi.iot.spec.definitions.property.Unit;
import com.xiaomi.iot.spec.definitions.property.data.DataFormat;
import com.xiaomi.iot.spec.operation.PropertyOperation;
import com.xiaomi.iot.spec.operation.summary.DeviceSummary;
import com.xiaomi.iot.spec.status.OperationStatus;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class DeviceOnControlTest {

    /**
     * Every property is readable; only the flag decides if it is writable. It has no range, so any
     * uint8 value passes.
     */
    private static PropertyOnControl property(int iid, boolean writable) {
        Access access = new Access();
        access.setReadable(true);
        access.setWritable(writable);
        return new PropertyOnControl(iid, new PropertyDefinition(null, "", access, DataFormat.UINT8, null, Unit.Undefined));
    }

    @Test
    public void writesAWritablePropertyAndRefusesAReadOnlyOne() {
        PropertyOnControl readOnly = property(2, false);
        ServiceOnControl service = new ServiceOnControl(2, null, "", Arrays.asList(property(1, true), readOnly),
                Collections.emptyList(), Collections.emptyList());
        // Operation ids below put the summary's did first, then the service and property iids:
        // "blt.1.x.2.1" is property 1 of service 2.
        DeviceOnControl device = new DeviceOnControl(null, "", Collections.singletonList(service))
                .summary(new DeviceSummary("blt.1.x", "", true));
        PropertyOperation write = new PropertyOperation("blt.1.x.2.1").value(5);
        PropertyOperation refused = new PropertyOperation("blt.1.x.2.2").value(5);

        device.tryWrite(Arrays.asList(write, refused), false);

        // Statuses are stored as integers, so the enum values are compared through toInteger.
        assertEquals(OperationStatus.OK.toInteger(), write.status());
        assertEquals(OperationStatus.PROPERTY_CANNOT_WRITE.toInteger(), refused.status());
        // The read-only property still has its default 0, which shows the refused write never
        // reached it.
        assertEquals(0, readOnly.currentValue().getObjectValue());
    }
}
