/*
 * Checks how Property validates values against its range: integers must lie inside the range and
 * on the step grid, floats may miss the grid by a small tolerance, and a value that is refused
 * leaves the stored value as it was.
 */
package com.xiaomi.iot.spec.instance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.xiaomi.iot.spec.definitions.PropertyDefinition;
import com.xiaomi.iot.spec.definitions.property.Access;
import com.xiaomi.iot.spec.definitions.property.Unit;
import com.xiaomi.iot.spec.definitions.property.ValueRange;
import com.xiaomi.iot.spec.definitions.property.data.DataFormat;
import com.xiaomi.iot.spec.definitions.property.data.value.Vfloat;
import com.xiaomi.iot.spec.definitions.property.data.value.Vint32;

import org.junit.Test;

public class PropertyTest {

    /**
     * Builds a property with iid 1 whose only meaningful parts are the format and range given.
     */
    private static Property property(DataFormat format, ValueRange range) {
        return new Property(1, new PropertyDefinition(null, "", new Access(), format, range, Unit.Undefined));
    }

    @Test
    public void acceptsOnlyIntegersOnTheStepGridInsideTheRange() {
        Property property = property(DataFormat.INT32, new ValueRange(new Vint32(0), new Vint32(100), new Vint32(5)));

        // With 0..100 step 5, 10 is on the grid. 12 is off the grid, 105 is out of range, and a
        // String has the wrong type, so all three are refused and 10 stays.
        assertTrue(property.setValue(10));
        assertFalse(property.setValue(12));
        assertFalse(property.setValue(105));
        assertFalse(property.setValue("ten"));
        assertEquals(10, property.currentValue().getObjectValue());
    }

    @Test
    public void acceptsAFloatJustOffTheGridWithinTheTolerance() {
        Property property = property(DataFormat.FLOAT, new ValueRange(new Vfloat(0f), new Vfloat(1f), new Vfloat(0.1f)));

        // 0.3f is not an exact multiple of 0.1f in binary, so only a tolerance accepts it; 0.35f
        // lies halfway between steps and is refused.
        assertTrue(property.trySetValue(0.3f));
        assertFalse(property.trySetValue(0.35f));
    }
}
