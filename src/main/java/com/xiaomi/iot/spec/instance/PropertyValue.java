/*
 * Holds one property's value history for a single DataFormat: a current value, the previous value
 * and a changed flag that update sets and cleanState clears.
 */
package com.xiaomi.iot.spec.instance;

import com.xiaomi.iot.spec.definitions.property.data.DataFormat;
import com.xiaomi.iot.spec.definitions.property.data.DataValue;

public class PropertyValue {
    private boolean isChanged = false;
    private boolean isOldValueAvailable = false;
    private DataFormat format;
    private volatile DataValue oldValue = null;
    private volatile DataValue currentValue = null;

    /**
     * oldValue is seeded with the format's default and currentValue stays null, so getValue
     * returns the default until the first update.
     */
    public static PropertyValue create(DataFormat format) {
        PropertyValue propertyValue = new PropertyValue();
        propertyValue.format = format;
        propertyValue.oldValue = format.createDefaultValue();
        propertyValue.isOldValueAvailable = true;
        return propertyValue;
    }

    public DataValue getValue() {
        if(currentValue != null) {
            return currentValue;
        }
        return oldValue;
    }

    /**
     * Trace: after create, old=D and cur=null. update(A) sets cur=A and changed. A second
     * update(A) does nothing. update(B) then gives old=A, cur=B and changed.
     */
    public void update(DataValue newValue) throws IllegalArgumentException {
        // Null values or values that fail the format check throw IllegalArgumentException, and no
        // state changes.
        if( newValue == null ) {
            throw new IllegalArgumentException("DataValue is null");
        }
        if( ! format.check(newValue)) {
            throw new IllegalArgumentException(String.format("DataFormat is: %s, Illegal Value: %s", format.toString(), newValue.getClass().getSimpleName()));
        }
        // The first real value does not move anything into oldValue, which keeps the default.
        if( this.currentValue == null ) {
            this.currentValue = newValue;
            this.isChanged = true;
            return ;
        }
        // An equal value leaves the values and the flag as they were, so a repeated write doesn't
        // count as a change.
        if (this.currentValue.equals(newValue)) {
            return;
        }
        this.oldValue = this.currentValue;
        this.isOldValueAvailable = true;
        this.currentValue = newValue;
        this.isChanged = true;
    }

    /**
     * Only the flag is reset. Both stored values stay.
     */
    public void cleanState() {
        this.isChanged = false;
    }

    public DataValue getCurrentValue() {
        return this.currentValue;
    }

    public DataValue getOldValue() {
        return this.oldValue;
    }

    public boolean isChanged() {
        return this.isChanged;
    }

    public boolean isOldValueAvailable() {
        return this.isOldValueAvailable;
    }
}
