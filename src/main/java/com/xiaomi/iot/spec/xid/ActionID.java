/*
 * All parsing is done by InstanceID; aiid is the last number, so "d.2.3" gives siid 2 and aiid 3.
 */
package com.xiaomi.iot.spec.xid;

/**
 * Action id "<did>.<siid>.<aiid>".
 */
public class ActionID extends InstanceID {

    private ActionID(String text) {
        super(text);
    }

    public static ActionID valueOf(String text) {
        return new ActionID(text);
    }

    public int aiid() {
        return iid();
    }
}
