// Stand-in for the TUTK SDK's P2P info bean: the camera's P2P id and password, the app's key pair
// for the device-pass exchange, and the camera's MAC.
package com.tutk;

import com.xiaomi.smarthome.camera.XmP2PInfo;

public class P2PInfoImp extends XmP2PInfo {
    public byte[] mPublicKey = new byte[32];
    public byte[] mPrivateKey = new byte[32];
    public String mMac;
    public String mUid;
    public String mPassword;

    @Override
    public String getPwd() {
        return mPassword;
    }
}
