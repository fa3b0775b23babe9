/*
 * Abstract typed value with an Object view of itself; every range and order check here answers
 * false unless a subclass overrides it.
 */
package com.xiaomi.smarthome.device.api.spec.definitions.data;

import android.os.Parcelable;

/**
 * Base of the typed property values handed across the plugin API (each value class parcels
 * itself). The bound checks only succeed for value classes that override them with their own
 * ordering.
 */
public abstract class DataValue implements Parcelable {

    /**
     * The only abstract member declared here. The Parcelable methods are also left to each
     * subclass, because this class does not implement them.
     */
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
