// Stand-in (Robolectric shadow) for the native half of the glnk SDK's JNIDataAdapter: binds the
// adapter to its channel, which then sends it the channel's events (see ShadowDataChannel).
package com.xiaomi.smarthome.standin.glnk;

import glnk.client.JNIDataAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = JNIDataAdapter.class, isInAndroidSdk = false)
public class ShadowJNIDataAdapter {
    private ShadowDataChannel channel;

    @Implementation
    protected void native_setup(Object adapterRef, long channelContext) {
        channel = ShadowDataChannel.sChannels.get(channelContext);
        if (channel != null) {
            channel.adapterRef = adapterRef;
        }
    }

    @Implementation
    protected void native_release() {
        if (channel != null) {
            channel.adapterRef = null;
        }
    }
}
