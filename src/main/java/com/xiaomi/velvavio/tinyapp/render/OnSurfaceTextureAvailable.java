/*
 * Declares a single no-argument callback for implementers to run when notified.
 */
package com.xiaomi.velvavio.tinyapp.render;

public interface OnSurfaceTextureAvailable {
    public void onSurfaceTextureAvailable();
}
