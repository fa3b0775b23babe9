/*
 * Subclasses decide acceptance in validate; DefinitionCodec builds them from "value-list" and
 * "value-range" and writes them back.
 */
package com.xiaomi.iot.spec.definitions.property;

import com.xiaomi.iot.spec.definitions.property.data.DataValue;

/**
 * Limits the values a property accepts: a {@link ValueList} or a {@link ValueRange}.
 */
public abstract class ConstraintValue {

    public abstract boolean validate(DataValue value);
}
