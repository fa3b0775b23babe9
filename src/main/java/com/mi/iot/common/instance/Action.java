/*
 * Mutable holder for an action's aid, which stays null until setAid is called.
 */
package com.mi.iot.common.instance;

/**
 * An action of one device, addressed by its aid "did.siid.aiid".
 */
public class Action {
    private String mAid;

    public String getAid() {
        return mAid;
    }

    public void setAid(String aid) {
        mAid = aid;
    }
}
