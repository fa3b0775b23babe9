/*
 * Stand-in for the tinyapp renderer's native side: the render pipeline (libtiny_render). See ShadowHybridData.
 */
package com.xiaomi.smarthome.standin.tinyapp;

import com.facebook.jni.HybridData;
import com.xiaomi.mijia.tinyapp.RuntimeHolder;
import com.xiaomi.mijia.tinyapp.render.RenderPipeline;
import com.xiaomi.velvavio.tinyapp.render.PlatformContext;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The pipeline's native peer; every other native call of it does nothing. */
@Implements(value = RenderPipeline.class, isInAndroidSdk = false)
public class ShadowRenderPipeline {
    @Implementation
    protected HybridData initHybrid(RuntimeHolder runtime, PlatformContext platformCtx) {
        return ShadowHybridData.live();
    }
}
