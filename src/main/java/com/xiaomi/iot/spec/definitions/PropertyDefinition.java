/*
 * Describes one property: its type, description, read/write/notify access, data format, unit and
 * an optional value constraint. The access flags live in an Access object that the boolean getters
 * and setters forward to. validate uses the format and the constraint to check a candidate value.
 * Equality and hashing look only at the type, so two definitions with the same type but different
 * formats count as equal.
 */
package com.xiaomi.iot.spec.definitions;

import com.xiaomi.iot.spec.definitions.property.Access;
import com.xiaomi.iot.spec.definitions.property.ConstraintValue;
import com.xiaomi.iot.spec.definitions.property.Unit;
import com.xiaomi.iot.spec.definitions.property.data.DataFormat;
import com.xiaomi.iot.spec.definitions.property.data.DataValue;
import com.xiaomi.iot.spec.definitions.urn.PropertyType;

public class PropertyDefinition {

    /**
     * These defaults hold only after the no-argument constructor; the full constructor overwrites
     * every field, including access.
     */
    private Access access = new Access();
    private DataFormat format = DataFormat.UNKNOWN;
    private Unit unit = Unit.Undefined;
    private PropertyType type;
    private String description;
    /**
     * Null means no constraint, which validate treats as passing.
     */
    private ConstraintValue constraintValue;

    public ConstraintValue constraintValue() {
        return this.constraintValue;
    }

    public String description() {
        return this.description;
    }

    /**
     * Compares only type, matching hashCode, so definitions behave consistently as elements of
     * hash-based collections.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null) return false;
        if (getClass() != obj.getClass()) return false;
        PropertyDefinition other = (PropertyDefinition) obj;
        if (type == null) {
            if (other.type != null) return false;
        } else if (!type.equals(other.type)) return false;
        return true;
    }

    public DataFormat format() {
        return this.format;
    }

    public boolean notifiable() {
        return access.isNotifiable();
    }

    public boolean readable() {
        return access.isReadable();
    }

    public PropertyType type() {
        return this.type;
    }

    public Unit unit() {
        return this.unit;
    }

    /**
     * Runs three checks in order. A null value fails, and so does a value that is not an instance
     * of the format's Java class. Then a present constraint decides, while an absent one passes.
     * For example, with no constraint any non-null value of the right class returns true.
     */
    public boolean validate(DataValue value) {
        if (null == value) return false;
        if (!format.getJavaClass().isInstance(value)) return false;
        return constraintValue == null ? true : constraintValue.validate(value);
    }

    public boolean writable() {
        return access.isWritable();
    }

    public void constraintValue(ConstraintValue constraintValue) {
        this.constraintValue = constraintValue;
    }

    public void description(String description) {
        this.description = description;
    }

    public void format(DataFormat format) {
        this.format = format;
    }

    public void notifiable(boolean notifiable) {
        this.access.setNotifiable(notifiable);
    }

    public void readable(boolean readable) {
        this.access.setReadable(readable);
    }

    public void type(PropertyType type) {
        this.type = type;
    }

    public void unit(Unit unit) {
        this.unit = unit;
    }

    public void writable(boolean writable) {
        this.access.setWritable(writable);
    }

    /**
     * The given Access is stored, not copied, so the flag setters here change that same object.
     */
    public PropertyDefinition(PropertyType urn, String description, Access access,
                              DataFormat format, ConstraintValue constraintValue, Unit unit) {
        this.type = urn;
        this.description = description;
        this.access = access;
        this.format = format;
        this.unit = unit;
        this.constraintValue = constraintValue;
    }
    /**
     * Leaves type, description and constraint null, with default access, UNKNOWN format and
     * Undefined unit.
     */
    public PropertyDefinition() {
    }

    public Access access() {
        return this.access;
    }

    /**
     * Gives 31 plus the type's hash, or 31 when type is null, which stays consistent with equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

}
