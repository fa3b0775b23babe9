/*
 * Pairs a pid with its fixed definition and holds the current value, which changes only through
 * setValue and only after the definition's DataFormat accepts it.
 */
package com.mi.iot.common.instance;

/**
 * A property of one device, addressed by its pid "did.siid.piid".
 */
public class Property {
    private final String mPid;
    private final PropertyDefinition mDefinition;
    /**
     * Null until a value is accepted, and never set back to null, since validate refuses null.
     */
    private Object mValue;

    public Property(String pid, PropertyDefinition definition) {
        mPid = pid;
        mDefinition = definition;
    }

    public String getPid() {
        return mPid;
    }

    public PropertyDefinition getDefinition() {
        return mDefinition;
    }

    public Object getValue() {
        return mValue;
    }

    /**
     * Keeps the value only when the definition's format accepts it; otherwise the old value stays
     * and false is returned.
     */
    public boolean setValue(Object value) {
        // With a UINT8 definition, setValue("5") is refused because a String is not an Integer,
        // and the value stays as it was.
        if (!mDefinition.getDataFormat().validate(value)) {
            return false;
        }
        mValue = value;
        return true;
    }
}
