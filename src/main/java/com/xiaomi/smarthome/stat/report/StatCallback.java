/*
 * Receives an operation's success flag plus any result values.
 */
package com.xiaomi.smarthome.stat.report;

public interface StatCallback {

    void onCallback(boolean success, Object... args);
}
