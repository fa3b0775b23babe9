/*
 * Each constant ties its word to a value class, a reader for raw JSON values and a supplier of a
 * default value, so DefinitionCodec can turn raw values into typed DataValues knowing only the
 * format. UNKNOWN stands for any word not listed. Its reader and supplier yield null, so nothing
 * can be read or defaulted in it.
 */
package com.xiaomi.iot.spec.definitions.property.data;

import com.xiaomi.iot.spec.definitions.property.data.value.Vbool;
import com.xiaomi.iot.spec.definitions.property.data.value.Vfloat;
import com.xiaomi.iot.spec.definitions.property.data.value.Vint16;
import com.xiaomi.iot.spec.definitions.property.data.value.Vint32;
import com.xiaomi.iot.spec.definitions.property.data.value.Vint64;
import com.xiaomi.iot.spec.definitions.property.data.value.Vint8;
import com.xiaomi.iot.spec.definitions.property.data.value.Vuint16;
import com.xiaomi.iot.spec.definitions.property.data.value.Vuint32;
import com.xiaomi.iot.spec.definitions.property.data.value.Vuint8;
import com.xiaomi.iot.spec.definitions.property.data.value.tlv8.Tlv8;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Value format of a property, written in spec documents as its lower-case word ("uint8"). Each
 * format knows its value class, how to read a raw value into it and its default value.
 */
public enum DataFormat {
    BOOL("bool", Vbool.class, Vbool::valueOf, Vbool::new),
    UINT8("uint8", Vuint8.class, Vuint8::valueOf, Vuint8::new),
    UINT16("uint16", Vuint16.class, Vuint16::valueOf, Vuint16::new),
    UINT32("uint32", Vuint32.class, Vuint32::valueOf, Vuint32::new),
    INT8("int8", Vint8.class, Vint8::valueOf, Vint8::new),
    INT16("int16", Vint16.class, Vint16::valueOf, Vint16::new),
    INT32("int32", Vint32.class, Vint32::valueOf, Vint32::new),
    INT64("int64", Vint64.class, Vint64::valueOf, Vint64::new),
    FLOAT("float", Vfloat.class, Vfloat::valueOf, Vfloat::new),
    TLV8("tlv8", Tlv8.class, Tlv8::valueOf, Tlv8::new),
    // No value is of an unknown format.
    UNKNOWN("unknown", Void.class, value -> null, () -> null);

    private final String string;
    private final Class<?> javaClass;
    private final Function<Object, DataValue> reader;
    private final Supplier<DataValue> defaultValue;

    DataFormat(String string, Class<?> javaClass, Function<Object, DataValue> reader,
               Supplier<DataValue> defaultValue) {
        this.string = string;
        this.javaClass = javaClass;
        this.reader = reader;
        this.defaultValue = defaultValue;
    }

    /**
     * An unknown word gives UNKNOWN.
     */
    public static DataFormat from(String string) {
        // The word must match exactly and case-sensitively, so "UINT8" or a null word gives
        // UNKNOWN.
        for (DataFormat format : values()) {
            if (format.string.equals(string)) {
                return format;
            }
        }
        return UNKNOWN;
    }

    public Class<?> getJavaClass() {
        return javaClass;
    }

    /**
     * Null when the raw value cannot be read as this format.
     */
    public DataValue createValue(Object value) {
        // A null raw value is answered with null without calling the reader, so readers never see
        // null.
        return value == null ? null : reader.apply(value);
    }

    public DataValue createDefaultValue() {
        // Null for UNKNOWN; every other format gets a fresh value from its class's no-argument
        // constructor on each call.
        return defaultValue.get();
    }

    public boolean check(DataValue value) {
        // Null is never an instance, and no object is an instance of Void, so UNKNOWN accepts
        // nothing.
        return javaClass.isInstance(value);
    }

    @Override
    public String toString() {
        // This is the word written to spec documents and the one that from matches, so
        // from(f.toString()) gives f back for every constant.
        return string;
    }
}
