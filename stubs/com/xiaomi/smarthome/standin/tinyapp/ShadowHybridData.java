/*
 * Stand-in for the tinyapp renderer's native side (the vendor libraries js_runtime and tiny_render,
 * and fbjni's own library, which no registry serves for a desktop JVM): Robolectric shadows, listed in
 * robolectric.properties, under which the runtime's Java half runs. No JavaScript runs and nothing is
 * rendered but a plain placeholder. See README "Stand-ins".
 */
package com.xiaomi.smarthome.standin.tinyapp;

import com.facebook.jni.HybridData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicLong;

/** fbjni's HybridData without its native library: a peer is live while it holds a pointer. */
@Implements(value = HybridData.class, isInAndroidSdk = false)
public class ShadowHybridData {
    private static final AtomicLong sNextPointer = new AtomicLong(1);

    /**
     * Left empty, so no native library is loaded; fbjni's own HybridData loads its library in its
     * static initializer.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    /** A HybridData bound to a new native peer, as an initHybrid returns it. */
    public static HybridData live() {
        HybridData hybridData = new HybridData();
        try {
            Field destructorField = HybridData.class.getDeclaredField("mDestructor");
            destructorField.setAccessible(true);
            Object destructor = destructorField.get(hybridData);
            Field pointerField = destructor.getClass().getDeclaredField("mNativePointer");
            pointerField.setAccessible(true);
            // Only a counter value, with no native object behind it.
            pointerField.setLong(destructor, sNextPointer.getAndIncrement());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("HybridData has no native pointer field", e);
        }
        return hybridData;
    }
}
