/*
 * Base for value constraints: a value is valid only if it matches the data format and also passes
 * the subclass's own check, and the format check runs first.
 */
package com.mi.iot.common.constraint;

import com.mi.iot.common.instance.DataFormat;

public abstract class AllowedValue {
    protected DataFormat mDataFormat;

    public AllowedValue() {
    }

    public AllowedValue(DataFormat dataFormat) {
        mDataFormat = dataFormat;
    }

    public boolean isTypeValid(Object value) {
        return mDataFormat.validate(value);
    }

    public abstract boolean isValueValid(Object value);

    public boolean isValid(Object value) {
        return isTypeValid(value) && isValueValid(value);
    }
}
