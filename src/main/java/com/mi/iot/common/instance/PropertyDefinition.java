/*
 * Wraps only a DataFormat, fixed at construction, which Property.setValue consults to accept or
 * refuse values.
 */
package com.mi.iot.common.instance;

/**
 * What a property holds.
 */
public class PropertyDefinition {
    private final DataFormat mDataFormat;

    public PropertyDefinition(DataFormat dataFormat) {
        mDataFormat = dataFormat;
    }

    public DataFormat getDataFormat() {
        return mDataFormat;
    }
}
