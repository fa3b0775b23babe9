/*
 * Runs a plain BLE connect as a small state machine driven by Android GATT callbacks and one
 * main-thread Handler. connect checks the address and the adapter. An Attempt then opens GATT,
 * waits for the connected state, discovers services and caches the profile. It records the open
 * GATT in a map keyed by mac, which disconnect empties again. Timeouts, failures and retries all
 * pass through retryOrFinish, and finish answers the caller once, on the main thread.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.security;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.xiaomi.smarthome.core.server.bluetooth.IBleResponse;
import com.xiaomi.smarthome.core.server.internal.bluetooth.model.BleDevicePropCache;
import com.xiaomi.smarthome.library.bluetooth.BleConnectOptions;
import com.xiaomi.smarthome.library.bluetooth.BluetoothContextManager;
import com.xiaomi.smarthome.library.bluetooth.IBleSecureConnectResponse;
import com.xiaomi.smarthome.library.bluetooth.connect.BleGattProfile;
import com.xiaomi.smarthome.library.bluetooth.connect.BleGattService;
import com.xiaomi.smarthome.library.bluetooth.utils.BluetoothLog;
import com.xiaomi.smarthome.library.bluetooth.utils.BluetoothUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * BLE connects. The plain connect (BluetoothService's connect API) opens the GATT connection
 * through Android's Bluetooth stack with the options' retries and timeouts and discovers the
 * services, whose profile goes to the BLE prop cache. The secure flows (plain token login,
 * security chip as owner or as shared user, double-factor shared user, standard auth, mesh) need
 * their login, the security-chip launchers' work (securitychipauth, not in the build): each ends
 * with -1 without connecting, and nothing is authenticated.
 * Codes: -3 bad mac, -4 no BLE, -5 Bluetooth off, -1 connect or login failed, -7 timed out.
 */
public class BleSecureConnectManager {
    /**
     * All answers are posted here so callers hear them on the main thread; Attempt timeouts run
     * here too.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by the class lock, which disconnect and finish take; holds at most one GATT per mac.
     */
    private static final Map<String, BluetoothGatt> sGatts = new HashMap<>();

    public static ISecureConnectHandler secureConnect(String mac, SecureConnectOptions options, IBleSecureConnectResponse response) {
        return loginFailed(mac, response);
    }

    public static ISecureConnectHandler securityChipConnect(String mac, SecureConnectOptions options, IBleSecureConnectResponse response) {
        return loginFailed(mac, response);
    }

    public static ISecureConnectHandler securityChipSharedDeviceConnect(String mac, SecureConnectOptions options, IBleSecureConnectResponse response) {
        return loginFailed(mac, response);
    }

    public static ISecureConnectHandler securityDoubleFactorSharedDeviceConnect(String mac, String secondaryKey, SecureConnectOptions options, IBleSecureConnectResponse response) {
        return loginFailed(mac, response);
    }

    public static ISecureConnectHandler bleStandardAuthConnect(String mac, SecureConnectOptions options, IBleSecureConnectResponse response) {
        return loginFailed(mac, response);
    }

    public static void bleMeshConnect(String mac, String password, String networkInfo, SecureConnectOptions options, IBleSecureConnectResponse response) {
        loginFailed(mac, response);
    }

    /** Connects and reports the plain result to an IBleResponse (BluetoothService's connect API). */
    public static void connect(String mac, BleConnectOptions options, IBleResponse response) {
        // Built before the checks so even the early codes reach the response through finish,
        // posted later rather than inside this call.
        Attempt attempt = new Attempt(mac, options, response);
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            attempt.finish(-3);
        } else if (!BluetoothUtils.isBleSupported()) {
            attempt.finish(-4);
        } else if (!BluetoothUtils.isBluetoothEnabled()) {
            attempt.finish(-5);
        } else {
            attempt.start();
        }
    }

    /** Closes the GATT connection to mac, if one is open. */
    public static synchronized void disconnect(String mac) {
        // An unknown or already removed mac gives null, so a repeated disconnect does nothing.
        BluetoothGatt gatt = sGatts.remove(mac);
        if (gatt != null) {
            close(gatt);
        }
    }

    /** A secure flow without its login: the last response is -1, and commands on it fail. */
    private static ISecureConnectHandler loginFailed(final String mac, final IBleSecureConnectResponse response) {
        // Posted, so the handler is returned before the -1 arrives.
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                BluetoothLog.i("secure connect " + mac + " code -1: no login in this build");
                if (response != null) {
                    response.onLastResponse(-1, null);
                }
            }
        });
        return new ISecureConnectHandler.Stub() {
            @Override
            public void cancel() {
            }

            @Override
            public void sendCommand(int command, Bundle bundle, IBleResponse bleResponse) {
                answer(bleResponse, -1);
            }
        };
    }

    private static void answer(IBleResponse response, int code) {
        if (response != null) {
            // An exception from the response is logged and dropped, so it cannot break the finish
            // or command path that called answer.
            try {
                response.onResponse(code, null);
            } catch (Exception e) {
                BluetoothLog.e(e);
            }
        }
    }

    @SuppressLint("MissingPermission")
    private static void close(BluetoothGatt gatt) {
        try {
            // disconnect drops the link and close frees the client; a SecurityException from a
            // missing Bluetooth permission is only logged.
            gatt.disconnect();
            gatt.close();
        } catch (SecurityException e) {
            BluetoothLog.e(e);
        }
    }

    /** One connect: up to 1 + connectRetry GATT connects, then service discovery. */
    @SuppressLint("MissingPermission")
    private static class Attempt extends BluetoothGattCallback {
        private final String mMac;
        private final IBleResponse mResponse;
        /**
         * At least 1: connectRetry 2 gives 3 connects, and a negative retry count counts as 0.
         */
        private final int mConnectTries;
        /**
         * Milliseconds per connect try; 35000 when options are null or give 0 or less. The
         * discovery timeout below works the same way with 20000.
         */
        private final long mConnectTimeout;
        private final long mDiscoverTimeout;
        private BluetoothGatt mGatt;
        private int mTries;
        /**
         * Set once by finish; any later timeout, callback or retry returns early, so the response
         * is called only once.
         */
        private boolean mDone;
        /**
         * A single instance so removeCallbacks can cancel it; it guards whichever phase is
         * running, connect or discovery, and ends the try with -7.
         */
        private final Runnable mTimeout = new Runnable() {
            @Override
            public void run() {
                retryOrFinish(-7);
            }
        };

        Attempt(String mac, BleConnectOptions options, IBleResponse response) {
            mMac = mac;
            mResponse = response;
            mConnectTries = 1 + (options != null ? Math.max(options.getConnectRetry(), 0) : 0);
            mConnectTimeout = options != null && options.getConnectTimeout() > 0 ? options.getConnectTimeout() : 35000;
            mDiscoverTimeout = options != null && options.getServiceDiscoverTimeout() > 0 ? options.getServiceDiscoverTimeout() : 20000;
        }

        synchronized void start() {
            // Counted before connecting: with 3 tries, failures on tries 1 and 2 restart and the
            // third finishes.
            mTries++;
            BluetoothDevice device = BluetoothUtils.getRemoteDevice(mMac);
            try {
                mGatt = device != null ? device.connectGatt(BluetoothContextManager.getContext(), false, this) : null;
            } catch (SecurityException e) {
                mGatt = null;
            }
            if (mGatt == null) {
                // A failed open counts as a try and retries at once, with no timer.
                retryOrFinish(-1);
                return;
            }
            // A GATT callback arriving before this line blocks on the same lock, so the timer is
            // armed before any callback can cancel or replace it.
            sHandler.postDelayed(mTimeout, mConnectTimeout);
        }

        synchronized void retryOrFinish(int code) {
            if (mDone) {
                return;
            }
            // Cancelling the timer and closing the GATT before a restart keeps a stale timeout or
            // connection from hitting the next try.
            sHandler.removeCallbacks(mTimeout);
            if (mGatt != null) {
                close(mGatt);
                mGatt = null;
            }
            // Only the last failure's code is reported: a timeout on the final try gives -7 even
            // if earlier tries failed with -1.
            if (mTries < mConnectTries) {
                start();
            } else {
                finish(code);
            }
        }

        synchronized void finish(final int code) {
            if (mDone) {
                return;
            }
            mDone = true;
            sHandler.removeCallbacks(mTimeout);
            // Only success registers the GATT; on failure it was already closed by retryOrFinish,
            // or never opened for the early codes.
            if (code == 0) {
                synchronized (BleSecureConnectManager.class) {
                    BluetoothGatt old = sGatts.put(mMac, mGatt);
                    // Reconnecting the same mac closes the connection it replaces, unless it is
                    // the same object.
                    if (old != null && old != mGatt) {
                        close(old);
                    }
                }
            }
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    BluetoothLog.i("connect " + mMac + " code " + code);
                    answer(mResponse, code);
                }
            });
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            synchronized (this) {
                // Calls for any GATT other than the current one, such as one a retry closed, are
                // dropped here.
                if (mDone || gatt != mGatt) {
                    return;
                }
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    // Replaces the connect timer with the discovery timer, so discovery gets its
                    // own full time.
                    sHandler.removeCallbacks(mTimeout);
                    sHandler.postDelayed(mTimeout, mDiscoverTimeout);
                    // false means discovery was not started, so no onServicesDiscovered would
                    // come.
                    if (!gatt.discoverServices()) {
                        retryOrFinish(-1);
                    }
                } else {
                    retryOrFinish(-1);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            synchronized (this) {
                if (mDone || gatt != mGatt) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    retryOrFinish(-1);
                    return;
                }
                List<BleGattService> services = new ArrayList<>();
                for (BluetoothGattService service : gatt.getServices()) {
                    List<ParcelUuid> characters = new ArrayList<>();
                    for (BluetoothGattCharacteristic character : service.getCharacteristics()) {
                        characters.add(new ParcelUuid(character.getUuid()));
                    }
                    services.add(new BleGattService(service.getUuid(), characters));
                }
                // The profile is stored before finish(0) posts the answer, so a caller reacting to
                // success can already read it.
                BleDevicePropCache.getInstance().setPropGattProfile(mMac, new BleGattProfile(services));
                finish(0);
            }
        }
    }
}
