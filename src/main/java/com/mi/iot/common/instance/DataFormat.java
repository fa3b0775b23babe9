/*
 * Ties each property format to the Java class its values must have. Every format except STRING
 * also gets a spec-model format, which does the range check and supplies the printed word.
 * Property.setValue relies on validate, and retrieveType maps a word back by comparing it against
 * toString.
 */
package com.mi.iot.common.instance;

/**
 * Value format of a property as plain Java values: numbers are Integer or Double, switches Boolean.
 * Range checks and the format words ("uint8") come from the spec model's DataFormat; STRING has
 * no spec counterpart.
 */
public enum DataFormat {
    BOOL(Boolean.class, com.xiaomi.iot.spec.definitions.property.data.DataFormat.BOOL),
    UINT8(Integer.class, com.xiaomi.iot.spec.definitions.property.data.DataFormat.UINT8),
    UINT16(Integer.class, com.xiaomi.iot.spec.definitions.property.data.DataFormat.UINT16),
    UINT32(Integer.class, com.xiaomi.iot.spec.definitions.property.data.DataFormat.UINT32),
    FLOAT(Double.class, com.xiaomi.iot.spec.definitions.property.data.DataFormat.FLOAT),
    STRING(String.class, null);

    private final Class<?> mJavaClass;
    private final com.xiaomi.iot.spec.definitions.property.data.DataFormat mSpecFormat;

    DataFormat(Class<?> javaClass, com.xiaomi.iot.spec.definitions.property.data.DataFormat specFormat) {
        mJavaClass = javaClass;
        mSpecFormat = specFormat;
    }

    /**
     * Null for a word that names none of these formats.
     */
    public static DataFormat retrieveType(String string) {
        // Matches on toString, the format word, not on the constant name; STRING matches only
        // "string", and a null argument matches nothing, so it returns null.
        for (DataFormat format : values()) {
            if (format.toString().equals(string)) {
                return format;
            }
        }
        return null;
    }

    public Class<?> getJavaClass() {
        return mJavaClass;
    }

    /**
     * True when the value has this format's Java class and lies in the format's range, e.g. UINT8
     * takes Integer 0..255.
     */
    public boolean validate(Object value) {
        // The class check comes first, so null, or an Integer given to FLOAT, is refused before
        // any range check.
        if (!mJavaClass.isInstance(value)) {
            return false;
        }
        // STRING has no spec format, so any String passes; every other format needs createValue to
        // return a non-null value.
        return mSpecFormat == null || mSpecFormat.createValue(value) != null;
    }

    @Override
    public String toString() {
        // This is the word retrieveType matches; STRING has no spec format, so it prints "string".
        return mSpecFormat == null ? "string" : mSpecFormat.toString();
    }
}
