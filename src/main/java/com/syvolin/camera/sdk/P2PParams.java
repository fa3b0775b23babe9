/*
 * Process-wide holder for the P2P AV client start timeout, which starts at 15; one instance is
 * created on the first getInstance call and shared by later callers.
 */
package com.syvolin.camera.sdk;

public class P2PParams {
    private static P2PParams p2PParams = null;
    private int avClientStartTimeOut = 15;

    private P2PParams() {
    }

    public static P2PParams getInstance() {
        if (p2PParams == null) {
            p2PParams = new P2PParams();
        }
        return p2PParams;
    }

    public int getAvClientStartTimeOut() {
        return this.avClientStartTimeOut;
    }

    public void setAvClientStartTimeOut(int avClientStartTimeOut) {
        // Zero or negative values are ignored, keeping the previous timeout.
        if (avClientStartTimeOut > 0) {
            this.avClientStartTimeOut = avClientStartTimeOut;
        }
    }
}
