/*
 * Runs a shared-login Bluetooth security handshake for one device by giving the launcher base
 * class a dedicated connector. When a connection ends with code 0, it first asks the connector to
 * report the lock version and then finishes. Any other code finishes at once. Finishing stores the
 * returned session key, resets the device's encryption counter, sends a bind notification and
 * dispatches the code.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.security.securitychipauth;

import android.os.Bundle;

import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleAsyncCallback;
import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleNetError;
import com.xiaomi.smarthome.core.server.internal.bluetooth.model.BluetoothCache;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.BleSecurityConnector;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.BleSecurityLauncher;
import com.xiaomi.smarthome.library.bluetooth.BleConnectOptions;

public class BleSecurityChipSharedLogin extends BleSecurityLauncher {
    private BleSecurityChipSharedLoginConnector mLoginConnector;

    public BleSecurityChipSharedLogin(String mac, int connectType, BleConnectOptions options) {
        super(mac, connectType, null, options);
        // mLauncher comes from the base class, so the connector can only be built after super()
        // returns.
        mLoginConnector = new BleSecurityChipSharedLoginConnector(mLauncher);
    }

    @Override
    protected BleSecurityConnector getSecurityConnector() {
        return mLoginConnector;
    }

    @Override
    protected void onPostConnect(final int code, final Bundle data) {
        // Only code 0 triggers the version report.
        if (code == 0) {
            String did = BluetoothCache.getPropDid(mDeviceMac);
            // The login result is delivered whether or not the version report succeeds
            mLoginConnector.reportBleLockVersion(mDeviceMac, did, new BleAsyncCallback<Void, BleNetError>() {
                @Override
                public void onSuccess(Void result) {
                    doPostResult(code, data);
                }

                @Override
                public void onFailure(BleNetError error) {
                    doPostResult(code, data);
                }
            });
        } else {
            doPostResult(code, data);
        }
    }

    private void doPostResult(int code, Bundle data) {
        // On a failed login the bundle may hold no key, and the key is stored as read.
        byte[] secretKey = data.getByteArray("session_key");
        BluetoothCache.setPropSessionKeyBytes(mDeviceMac, secretKey);
        // Resetting right after storing the key makes encryption under this key start from a fresh
        // counter.
        BleSecurityChipEncrypt.resetEncryptCounter(mDeviceMac);
        notifyBindProcess("action.ble.bind", code);
        // Dispatched last, so receivers see the updated cache.
        this.dispatchResult(code);
    }
}
