// Stand-in for the TUTK IOTC/AV P2P client of the camera SDK (native, not available here): the
// connection behaves as the MISS stand-in (no camera behind it) and keeps the P2P info it is given.
package com.tutk;

import com.xiaomi.mistream.StandInStreamClient;
import com.xiaomi.smarthome.camera.XmP2PInfo;

public class TuTkClient extends StandInStreamClient {
    public TuTkClient(String did) {
        super(did);
    }

    public XmP2PInfo getP2PInfo() {
        return mP2PInfo;
    }
}
