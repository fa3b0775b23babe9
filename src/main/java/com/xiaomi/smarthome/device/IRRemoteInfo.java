/*
 * Mutable holder for an IR remote's id, name, numeric type and action string, whose toString
 * prints all four after the class name.
 */
package com.xiaomi.smarthome.device;

public class IRRemoteInfo {
    public String mAction;
    public String mId;
    public String mName;
    public int mType;

    /**
     * Leaves the strings null and mType 0 until the public fields are set.
     */
    public IRRemoteInfo() {
    }

    public IRRemoteInfo(String mId, String mName, int mType, String mAction) {
        this.mId = mId;
        this.mName = mName;
        this.mType = mType;
        this.mAction = mAction;
    }

    @Override
    public String toString() {
        return IRRemoteInfo.class.getSimpleName() + ":mId=" + this.mId + ",mName=" + this.mName + ",mType=" + this.mType + ",mAction=" + this.mAction;
    }
}
