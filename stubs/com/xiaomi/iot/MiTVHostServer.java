// Stand-in for the TV's host service (com.xiaomi.miplay/com.xiaomi.iot.MiTVHostService): it serves
// IMiTVHostService at API level 1 and answers getDeviceId with the TV's IoT did and partner id it is
// given, or with an error while the TV has no did. A test hands it to Robolectric's
// ShadowApplication.setComponentNameAndServiceForBindServiceForIntent, where bindService finds it as
// on a TV.
package com.xiaomi.iot;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

public class MiTVHostServer extends IMiTVHostService.Stub {
    private final String mDid;
    private final String mPartnerId;

    public MiTVHostServer(String did, String partnerId) {
        mDid = did;
        mPartnerId = partnerId;
    }

    @Override
    public int getSupportApiLevel() {
        return 1;
    }

    @Override
    public void getDeviceId(IMiTVHostCallback callback) throws RemoteException {
        Bundle bundle = new Bundle();
        if (TextUtils.isEmpty(mDid)) {
            bundle.putString("error_info", "the TV is not bound to an IoT did");
            callback.onFailure(bundle);
            return;
        }
        bundle.putString("did", mDid);
        bundle.putString("partner_id", mPartnerId);
        callback.onSuccess(bundle);
    }
}
