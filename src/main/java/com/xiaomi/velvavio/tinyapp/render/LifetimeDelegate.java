/*
 * Declares four host lifecycle callbacks: created, resumed, paused and destroyed.
 */
package com.xiaomi.velvavio.tinyapp.render;

public interface LifetimeDelegate {
    void onHostResume();

    void onHostPause();

    void onHostDestroyed();

    void onHostCreated();
}
