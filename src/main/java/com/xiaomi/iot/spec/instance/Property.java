/*
 * Runtime property that pairs a PropertyDefinition with a PropertyValue. The definition validates
 * incoming values, and the PropertyValue tracks the current value, the old value and the changed
 * flag.
 */
package com.xiaomi.iot.spec.instance;

import com.xiaomi.iot.spec.definitions.PropertyDefinition;
import com.xiaomi.iot.spec.definitions.property.data.DataValue;

public class Property {
    /**
     * Created fresh from the definition's format each time a definition is set. Until then it is
     * null, so the value methods need a definition first.
     */
    private volatile PropertyValue value;
    private int instanceID;
    private PropertyDefinition definition;

    public Property(int instanceID) {
        this.instanceID = instanceID;
    }

    public PropertyDefinition definition() {
        return this.definition;
    }

    public int iid() {
        return this.instanceID;
    }

    public Property() {
    }

    public Property(int instanceID, PropertyDefinition definition) {
        this.instanceID = instanceID;
        this.definition = definition;
        this.value = PropertyValue.create(definition.format());
    }

    /**
     * Returns false for null or for a value the definition rejects. Otherwise it returns true, and
     * it stores the value only when autoUpdate is set, so a true result with autoUpdate false
     * means the value was only checked.
     */
    public boolean setDataValue(DataValue dataValue, boolean autoUpdate) {
        if (dataValue == null) {
            return false;
        } else if (!this.definition.validate(dataValue)) {
            return false;
        } else {
            if (autoUpdate) {
                this.value.update(dataValue);
            }

            return true;
        }
    }

    public void cleanState() {
        this.value.cleanState();
    }

    /**
     * Before any update, this yields the format's default value held as the old value.
     */
    public DataValue currentValue() {
        return this.value.getValue();
    }

    /**
     * Replacing the definition also discards the stored value and flag and starts again from the
     * new format's default.
     */
    public void definition(PropertyDefinition definition) {
        this.definition = definition;
        this.value = PropertyValue.create(definition.format());
    }

    public DataValue oldValue() {
        return this.value.getOldValue();
    }

    public void iid(int instanceID) {
        this.instanceID = instanceID;
    }

    public boolean isChanged() {
        return this.value.isChanged();
    }

    /**
     * The raw object is converted by the definition's format and then validated and stored;
     * trySetValue does the same steps without storing.
     */
    public boolean setValue(Object objValue) {
        return this.setDataValue(this.definition.format().createValue(objValue), true);
    }

    public boolean trySetValue(Object objValue) {
        return this.setDataValue(this.definition.format().createValue(objValue), false);
    }
}
