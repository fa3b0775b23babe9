// Stand-in (Robolectric shadow) for the native half of the glnk SDK's LanSearcher: see GlnkStandIn.
package com.xiaomi.smarthome.standin.glnk;

import glnk.client.LanSearcher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = LanSearcher.class, isInAndroidSdk = false)
public class ShadowLanSearcher {
    @RealObject
    private LanSearcher realSearcher;

    @Implementation
    protected int native_start() {
        GlnkStandIn.search(realSearcher);
        return 0;
    }
}
