/*
 * Keeps one shared IBleCoreProvider and GreyProvider, created with the class, and a lazily made
 * BluetoothService. Its callBluetoothApi turns an API code into a call on BleSecureConnectManager
 * or BluetoothCache. Every path except connect reports through answer(), which tolerates a null
 * response and logs failures instead of throwing them.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth;

import android.content.Context;
import android.os.Bundle;

import com.xiaomi.smarthome.core.server.bluetooth.IBleResponse;
import com.xiaomi.smarthome.core.server.internal.bluetooth.model.BluetoothCache;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.BleSecureConnectManager;
import com.xiaomi.smarthome.library.bluetooth.BleConnectOptions;
import com.xiaomi.smarthome.library.bluetooth.BluetoothContextManager;

/**
 * Holds what the BLE core asks of its host: the core provider (DefaultBleCoreProvider until the
 * host has its own) and the grey-release switches; runs the Bluetooth API calls by code.
 */
public class BluetoothService {
    public static final int API_CONNECT = 1;
    public static final int API_DISCONNECT = 2;
    public static final int API_BIND = 33;
    public static final int API_UNBIND = 34;
    private static BluetoothService sInstance;
    /**
     * Final, so getBleCoreProvider always returns this same DefaultBleCoreProvider.
     */
    private static final IBleCoreProvider sBleCoreProvider = new DefaultBleCoreProvider();
    private static final GreyProvider sGreyProvider = new GreyProvider();

    public static IBleCoreProvider getBleCoreProvider() {
        return sBleCoreProvider;
    }

    public static GreyProvider getGreyProvider() {
        return sGreyProvider;
    }

    /**
     * The context is not used; every caller gets the one instance.
     */
    public static synchronized BluetoothService getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new BluetoothService();
        }
        return sInstance;
    }

    /**
     * Runs one Bluetooth API on mac: connect (options in "key.options"), disconnect (after
     * "extra.delay" ms), bind or unbind (the local bound status in the BLE prop cache). Connect
     * answers when it ends, the others at once; an unknown api answers -3.
     */
    public void callBluetoothApi(final String mac, int api, Bundle args, IBleResponse response) {
        switch (api) {
            case API_CONNECT:
                // A missing Bundle or key gives null options, which are passed on to
                // BleSecureConnectManager.
                BleConnectOptions options = args != null ? (BleConnectOptions) args.getParcelable("key.options") : null;
                BleSecureConnectManager.connect(mac, options, response);
                return;
            case API_DISCONNECT:
                // Without args or the key the delay is 0, so the disconnect is posted without
                // waiting.
                long delay = args != null ? args.getLong("extra.delay", 0) : 0;
                BluetoothContextManager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleSecureConnectManager.disconnect(mac);
                    }
                }, delay);
                // Answers 0 before the disconnect has run, so success only means the disconnect
                // was scheduled.
                answer(response, 0);
                return;
            case API_BIND:
                // Bind writes bound status 1 and unbind writes 0 through BluetoothCache, then each
                // answers 0.
                BluetoothCache.setPropBoundStatus(mac, 1);
                answer(response, 0);
                return;
            case API_UNBIND:
                BluetoothCache.setPropBoundStatus(mac, 0);
                answer(response, 0);
                return;
            default:
                // Any other code, for example 3, answers -3 and does nothing else.
                answer(response, -3);
        }
    }

    /**
     * A null response is skipped, and an Exception thrown by onResponse is logged rather than
     * passed back to the caller of callBluetoothApi.
     */
    private static void answer(IBleResponse response, int code) {
        if (response != null) {
            try {
                response.onResponse(code, null);
            } catch (Exception e) {
                com.xiaomi.smarthome.library.bluetooth.utils.BluetoothLog.e(e);
            }
        }
    }

    /**
     * Grey-release switches; off, device secrets stay in the BLE prop cache, encrypted per account.
     */
    public static class GreyProvider {
        /**
         * Hard-wired to false here.
         */
        public boolean isUseSecurityCache() {
            return false;
        }
    }
}
