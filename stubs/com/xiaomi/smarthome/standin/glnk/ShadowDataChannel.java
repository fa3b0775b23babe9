// Stand-in (Robolectric shadow) for the native half of the glnk SDK's DataChannel: the device id comes
// with setMetaData; start connects to that camera of the LAN or fails (see GlnkStandIn), and the
// events go to the JNIDataAdapter bound to the channel.
package com.xiaomi.smarthome.standin.glnk;

import glnk.client.DataChannel;
import glnk.client.JNIDataAdapter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(value = DataChannel.class, isInAndroidSdk = false)
public class ShadowDataChannel {
    private static final AtomicLong sNextContext = new AtomicLong(1);
    static final Map<Long, ShadowDataChannel> sChannels = new ConcurrentHashMap<>();

    @RealObject
    private DataChannel realChannel;
    private long context;
    private String gid;
    private boolean connected;
    Object adapterRef;

    @Implementation
    protected void native_setup(Object channelRef, long serviceContext) {
        context = sNextContext.getAndIncrement();
        sChannels.put(context, this);
        GlnkStandIn.setNativeContext(realChannel, context);
    }

    @Implementation
    protected int native_setMetaData(String gid, String role, String uuid, int nodeId, int channelId, int modeType) {
        this.gid = gid;
        return 0;
    }

    @Implementation
    protected int native_start() {
        post(DataChannel.CHANNEL_ONCONNECTING, 0, 0, null);
        String ip = gid == null ? null : GlnkStandIn.cameras().get(gid);
        connected = ip != null;
        if (connected) {
            post(DataChannel.CHANNEL_ONCONNECTED, 0, 0, ip);
        } else {
            post(DataChannel.CHANNEL_ONDISCONNECTED, GlnkStandIn.ERR_DEVICE_NOT_FOUND, 0, null);
        }
        return 0;
    }

    @Implementation
    protected void native_stop() {
        if (connected) {
            connected = false;
            post(DataChannel.CHANNEL_ONDISCONNECTED, 0, 0, null);
        }
    }

    @Implementation
    protected void native_release() {
        sChannels.remove(context);
        GlnkStandIn.setNativeContext(realChannel, 0);
    }

    private void post(int what, int arg1, int arg2, Object obj) {
        if (adapterRef == null) {
            return;
        }
        try {
            Method post = JNIDataAdapter.class.getDeclaredMethod("postEventFromNative", Object.class, int.class,
                    int.class, int.class, Object.class);
            post.setAccessible(true);
            post.invoke(null, adapterRef, what, arg1, arg2, obj);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("postEventFromNative", e);
        }
    }
}
