/*
 * Only the type differs. equals compares classes, so an EventID never equals another kind of id
 * with the same text.
 */
package com.xiaomi.iot.spec.xid;

/**
 * Event id "<did>.<siid>.<eiid>".
 */
public class EventID extends InstanceID {

    private EventID(String text) {
        super(text);
    }

    public static EventID valueOf(String text) {
        return new EventID(text);
    }
}
