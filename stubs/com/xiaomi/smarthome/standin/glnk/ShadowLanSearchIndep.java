// Stand-in (Robolectric shadow) for the native half of the glnk SDK's LanSearchIndep: see GlnkStandIn.
package com.xiaomi.smarthome.standin.glnk;

import glnk.client.indep.LanSearchIndep;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = LanSearchIndep.class, isInAndroidSdk = false)
public class ShadowLanSearchIndep {
    @RealObject
    private LanSearchIndep realSearcher;

    @Implementation
    protected int native_start(int retry, int timeout) {
        GlnkStandIn.search(realSearcher);
        return 0;
    }
}
