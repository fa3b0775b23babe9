/*
 * getObjectValue yields the plain Java value that ValueList compares and DefinitionCodec writes
 * into JSON. With the default lessEquals, decodeValueRange rejects every range of a value class.
 */
package com.xiaomi.iot.spec.definitions.property.data;

/**
 * Base of the typed property values. The bound checks only succeed for value classes that
 * override them with their own ordering; the others (bool, tlv8) have no range.
 */
public abstract class DataValue {

    public abstract Object getObjectValue();

    public boolean validate(DataValue min, DataValue max) {
        return false;
    }

    public boolean validate(DataValue min, DataValue max, DataValue step) {
        return false;
    }

    public boolean lessEquals(DataValue other) {
        return false;
    }
}
