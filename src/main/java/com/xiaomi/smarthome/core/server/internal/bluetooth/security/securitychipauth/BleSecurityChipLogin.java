/*
 * Runs a BLE login against a device's security chip by handing a login connector to the shared
 * launcher flow and finishing once that connect step reports a code and data bundle. On finish it
 * stores the session key for the device, resets the chip encryption counter, sends a bind-progress
 * notice and dispatches the code. A successful login may first report the device's lock version,
 * with the same finish either way.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.security.securitychipauth;

import android.os.Bundle;

import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleAsyncCallback;
import com.xiaomi.smarthome.core.server.internal.bluetooth.blecore.BleNetError;
import com.xiaomi.smarthome.core.server.internal.bluetooth.model.BluetoothCache;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.BleSecurityConnector;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.BleSecurityLauncher;
import com.xiaomi.smarthome.library.bluetooth.BleConnectOptions;

public class BleSecurityChipLogin extends BleSecurityLauncher {
    private BleSecurityChipLoginConnector mLoginConnector;

    public BleSecurityChipLogin(String deviceMac, int accountId, byte[] bindToken, BleConnectOptions options) {
        super(deviceMac, accountId, bindToken, options);
        mLoginConnector = new BleSecurityChipLoginConnector(mLauncher, bindToken);
    }

    /**
     * Runs for failure codes too, so the stored key can be null when the bundle lacks
     * "session_key"; the counter reset follows the key update so encryption does not keep the old
     * counter.
     */
    private void doPostResult(int code, Bundle data) {
        byte[] sessionKey = data.getByteArray("session_key");
        BluetoothCache.setPropSessionKeyBytes(mDeviceMac, sessionKey);
        BleSecurityChipEncrypt.resetEncryptCounter(mDeviceMac);
        notifyBindProcess("action.ble.bind", code);
        dispatchResult(code);
    }

    @Override
    protected void onPostConnect(int code, Bundle data) {
        // A null options object does not skip the report; only a non-zero code or the no-report
        // flag does.
        if (code != 0 || (this.mConnectOptions != null && this.mConnectOptions.isNoReportBleInfo())) {
            doPostResult(code, data);
        } else {
            // Report the lock version first; the result is posted whether or not the report succeeds.
            mLoginConnector.reportBleLockVersion(mDeviceMac, BluetoothCache.getPropDid(mDeviceMac), new BleAsyncCallback<Void, BleNetError>() {
                @Override
                public void onSuccess(Void v) {
                    BleSecurityChipLogin.this.doPostResult(code, data);
                }

                @Override
                public void onFailure(BleNetError bleNetError) {
                    BleSecurityChipLogin.this.doPostResult(code, data);
                }
            });
        }
    }

    @Override
    protected BleSecurityConnector getSecurityConnector() {
        // This login connector is what the base launcher receives for this flow.
        return mLoginConnector;
    }
}
