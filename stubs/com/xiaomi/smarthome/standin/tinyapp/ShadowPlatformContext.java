/*
 * Stand-in for the tinyapp renderer's native side: the platform context. See ShadowHybridData.
 */
package com.xiaomi.smarthome.standin.tinyapp;

import com.facebook.jni.HybridData;
import com.xiaomi.velvavio.tinyapp.render.PlatformContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The platform context's native peer. */
@Implements(value = PlatformContext.class, isInAndroidSdk = false)
public class ShadowPlatformContext {
    @Implementation
    protected HybridData initHybrid(float density, float scaledDensity, int widthPixels, int heightPixels, String assetPath) {
        return ShadowHybridData.live();
    }
}
