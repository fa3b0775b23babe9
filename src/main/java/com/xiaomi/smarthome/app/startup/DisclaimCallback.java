/*
 * Callback interface with two outcomes, one for confirmation and one for cancellation.
 */
package com.xiaomi.smarthome.app.startup;

public interface DisclaimCallback {
    void onConfirmed();
    void onCancelled();
}
