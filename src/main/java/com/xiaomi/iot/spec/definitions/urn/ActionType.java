/*
 * Urn whose type is fixed to action. The constructors set the type, and valueOf returns null
 * unless the string parses and its type segment reads action. A String value must be hexadecimal.
 */
package com.xiaomi.iot.spec.definitions.urn;

public class ActionType extends Urn {
    private ActionType() {

    }

    public ActionType(String namespace, String name, int value) {
        super(namespace, UrnType.ACTION, name, value);
    }

    public ActionType(String namespace, String name, String value) {
        super(namespace, UrnType.ACTION, name, value);
    }

    public static ActionType valueOf(String urnString) {
        ActionType actionType = new ActionType();
        if (!actionType.parse(UrnType.ACTION, urnString)) {
            return null;
        }

        return actionType;
    }
}
