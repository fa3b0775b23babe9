// Stand-in for the glnk P2P SDK's native library (the vendor's JNI code, which can't be had; the Java
// half in glnk/ calls its native methods). Robolectric shadows (ShadowLanSearcher,
// ShadowLanSearchIndep, ShadowDataChannel, ShadowJNIDataAdapter, registered in
// src/test/resources/robolectric.properties) stand in for those methods. The LAN holds the cameras
// the stand-in cloud's state lists: the devices with a "p2p_id" (the glnk device id), at their
// "localip". A LAN search reports each of them, then its end; a data channel to one of them
// connects (no frames come); a channel to any other id is disconnected with ERR_DEVICE_NOT_FOUND.
// Events reach the Java half through its own callbacks (postEventFromNative, onLanSearchResult, ...).
package com.xiaomi.smarthome.standin.glnk;

import com.xiaomi.accountsdk.account.PassportServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;

public final class GlnkStandIn {
    /** Disconnect reason of a channel whose device id no camera on the LAN has (the stand-in's own code). */
    public static final int ERR_DEVICE_NOT_FOUND = -10;

    private GlnkStandIn() {
    }

    /** The cameras of the stand-in cloud's state: glnk device id to local IP. */
    static Map<String, String> cameras() {
        Map<String, String> cameras = new LinkedHashMap<>();
        try {
            String path = System.getProperty(PassportServer.STATE_PROPERTY, "stubs/standin-cloud-state.json");
            JSONArray devices = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8))
                    .optJSONArray("devices");
            for (int i = 0; devices != null && i < devices.length(); i++) {
                JSONObject device = devices.getJSONObject(i);
                if (device.has("p2p_id")) {
                    cameras.put(device.getString("p2p_id"), device.optString("localip"));
                }
            }
        } catch (Exception e) {
            // no state: an empty LAN
        }
        return cameras;
    }

    /** Reports each camera to the searcher's own callbacks, then the end, from the search's thread. */
    static void search(Object searcher) {
        new Thread(() -> {
            for (Map.Entry<String, String> camera : cameras().entrySet()) {
                call(searcher, "onLanSearchResult", camera.getKey(), camera.getValue());
            }
            call(searcher, "onLanSearchFinish");
        }, "glnk-lan-search").start();
    }

    static void call(Object target, String name, String... args) {
        try {
            Class<?>[] types = new Class<?>[args.length];
            java.util.Arrays.fill(types, String.class);
            Method method = target.getClass().getDeclaredMethod(name, types);
            method.setAccessible(true);
            method.invoke(target, (Object[]) args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(name, e);
        }
    }

    static void setNativeContext(Object target, long context) {
        try {
            Field field = target.getClass().getDeclaredField("mNativeContext");
            field.setAccessible(true);
            field.setLong(target, context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("mNativeContext", e);
        }
    }
}
