/*
 * piid is the last number of the text, so "d.2.5" gives piid 5; parsing is done by InstanceID.
 */
package com.xiaomi.iot.spec.xid;

/**
 * Property id "<did>.<siid>.<piid>".
 */
public class PropertyID extends InstanceID {

    private PropertyID(String text) {
        super(text);
    }

    public static PropertyID valueOf(String text) {
        return new PropertyID(text);
    }

    public int piid() {
        return iid();
    }
}
