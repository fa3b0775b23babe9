/*
 * Watcher that callers can also stop early through cancel.
 */
package com.xiaomi.smarthome.utils;

/**
 * Describe: 可取消的Watcher
 */
public interface CancelableWatcher<T> extends Watcher<T> {

    void cancel();
}
