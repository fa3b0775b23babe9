/*
 * Four callbacks of the same shape, an int code plus a Bundle of details, so each stage can report
 * its result separately.
 */
package com.xiaomi.smarthome.library.bluetooth;

import android.os.Bundle;

/**
 * Stages of a secure BLE connect: the GATT connect, the login (auth), the bind, and the final
 * result (0 success), which comes once whatever stage ended the attempt.
 */
public interface IBleSecureConnectResponse {
    void onConnectResponse(int code, Bundle data);

    void onAuthResponse(int code, Bundle data);

    void onBindResponse(int code, Bundle data);

    void onLastResponse(int code, Bundle data);
}
