/*
 * Null and the empty word both map to the one Undefined instance. Any other word builds a new Unit
 * on each call, and since equals is not overridden, two Units of the same word are different
 * objects; only their toString values match.
 */
package com.xiaomi.iot.spec.definitions.property;

/**
 * Unit of a property value, kept as the word the spec document gives ("percentage", "celsius"...);
 * a missing or empty unit is the shared Undefined.
 */
public final class Unit {
    public static final Unit Undefined = new Unit("");

    private final String string;

    private Unit(String string) {
        this.string = string;
    }

    public static Unit from(String string) {
        return string == null || string.isEmpty() ? Undefined : new Unit(string);
    }

    @Override
    public String toString() {
        return string;
    }
}
