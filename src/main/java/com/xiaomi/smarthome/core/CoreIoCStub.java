package com.xiaomi.smarthome.core;

/**
 * Marks a core service whose process-wide instance the host can replace (e.g. ServerApi.sInstance).
 */
public interface CoreIoCStub {
}
