/*
 * Lets whoever started a cloud request stop it; cancel returns nothing.
 */
package com.xiaomi.smarthome.core.server.internal;

/**
 * Handle of a running cloud request.
 */
public interface NetHandle {
    void cancel();
}
