/*
 * Lists the URN type segments with their lower-case text, used by Urn.toString and parse.
 * retrieveType matches that text exactly and case-sensitively, and falls back to UNDEFINED for
 * anything else, including null.
 */
package com.xiaomi.iot.spec.definitions.urn;

public enum UrnType {
    UNDEFINED("undefined"),
    PROPERTY("property"),
    ACTION("action"),
    EVENT("event"),
    SERVICE("service"),
    DEVICE("device");

    private String string;

    UrnType(String string) {
        this.string = string;
    }

    @Override
    public String toString() {
        return string;
    }

    public static UrnType retrieveType(String type) {
        for (UrnType urnType : UrnType.values()) {
            if (urnType.toString().equals(type)) {
                return urnType;
            }
        }

        return UrnType.UNDEFINED;
    }
}
