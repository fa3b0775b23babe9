/*
 * Keeps a BLE advertisement of a caller-supplied service UUID going, and switches the Bluetooth
 * adapter on first when it is off or restricted. startAdvertising starts a worker thread that
 * calls sendPowerData every 30 ms. When the adapter is usable, sendPowerData advertises at once;
 * otherwise it registers a state-change receiver and enables the adapter, so advertising starts
 * once the adapter reports it is on. A main-looper Handler runs the delayed work: unregistering
 * that receiver after 11 s and, on the fallback path of startBTAdvertising, disabling the adapter
 * after 11 s. stopAdvertising ends the worker loop and drops any pending receiver.
 */
package com.xiaomi.smarthome.framework.plugin.rn.nativemodule;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattServer;
import android.bluetooth.BluetoothGattServerCallback;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.AdvertiseCallback;
import android.bluetooth.le.AdvertiseData;
import android.bluetooth.le.AdvertiseSettings;
import android.bluetooth.le.BluetoothLeAdvertiser;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;
import android.provider.Settings;
import android.util.Log;

import com.facebook.react.bridge.ReadableArray;
import com.xiaomi.smarthome.framework.plugin.rn.log.MRnLog;
import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.smarthome.library.common.util.InjectUtils;

public class BluetoothPowerManager {
    private static final String TAG = BluetoothPowerManager.class.getSimpleName();
    /**
     * Volatile so the unlocked first check in getInstance sees a fully built instance.
     */
    private static volatile BluetoothPowerManager sInstance;
    private Context mContext;
    private Runnable mRemoveReceiverRunnable;
    private BluetoothPowerThread mBluetoothPowerThread = null;
    private BluetoothGattServer mBtGattServer = null;
    private BluetoothGattCharacteristic mNotifyCharacteristic = null;
    private BluetoothGattServerCallback mBtGattServerCallback = null;
    private BroadcastReceiver mBroadcastReceiver = null;
    /**
     * Bound to the main looper, so the receiver timeout and the delayed adapter disable run on the
     * main thread.
     */
    private Handler mWorkerHandler = new Handler(Looper.getMainLooper());

    class BluetoothPowerThread extends Thread {
        private ReadableArray uuiDs;
        /**
         * Volatile so a false written by stopSendPowerData from another thread is seen by the
         * loop.
         */
        private volatile boolean isSendPowering = true;
        private final int MAX_SEND_COUNT = 500;

        public BluetoothPowerThread(ReadableArray uuids) {
            this.uuiDs = uuids;
        }

        @Override // java.lang.Thread, java.lang.Runnable
        public void run() {
            this.isSendPowering = true;
            int sendCount = 0;
            // sendCount is checked before each send, so at most 500 sends happen (counts 0 to
            // 499), about 15 s of 30 ms sleeps in all.
            while (this.isSendPowering) {
                int sendCount2 = sendCount + 1;
                if (sendCount >= this.MAX_SEND_COUNT) {
                    return;
                }
                boolean sendResult = BluetoothPowerManager.this.sendPowerData(this.uuiDs);
                try {
                    Thread.sleep(30L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // A false send ends the thread, for example when the adapter was off and
                // sendPowerData only enabled it; the registered receiver then starts advertising.
                if (!sendResult) {
                    return;
                } else {
                    sendCount = sendCount2;
                }
            }
        }

        public void stopSendPowerData() {
            this.isSendPowering = false;
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static BluetoothPowerManager getInstance() {
        if (sInstance == null) {
            synchronized (BluetoothPowerManager.class) {
                if (sInstance == null) {
                    sInstance = new BluetoothPowerManager();
                }
            }
        }
        return sInstance;
    }

    private BluetoothPowerManager() {
        // If this context is null, sendPowerData returns false and the worker thread ends after
        // its first pass.
        this.mContext = VelvaVioEnvironment.getAppContext();
        // One runnable is kept so checkBluetoothState can cancel the previous timeout with
        // removeCallbacks before posting a new one.
        this.mRemoveReceiverRunnable = new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                BluetoothPowerManager.this.removeRegisterReceiver();
            }
        };
    }

    private void initBleService() {
    }

    private void checkBluetoothState(final BluetoothAdapter bluetoothAdapter, final ReadableArray uuids) {
        try {
            // Drops any earlier receiver so that at most one waits for the state change.
            removeRegisterReceiver();
            this.mBroadcastReceiver = new BroadcastReceiver() {
                @Override // android.content.BroadcastReceiver
                public void onReceive(Context context, Intent intent) {
                    // 12 is the adapter state STATE_ON; the receiver unregisters itself after
                    // starting advertising, so it acts on the first "on" broadcast only.
                    if (intent.getAction() != null && intent.getAction().equals("android.bluetooth.adapter.action.STATE_CHANGED") && intent.getIntExtra("android.bluetooth.adapter.extra.STATE", -1) == 12) {
                        BluetoothPowerManager.this.startBTAdvertising(bluetoothAdapter, uuids);
                        BluetoothPowerManager.this.removeRegisterReceiver();
                    }
                }
            };
            InjectUtils.registerReceiver(this.mContext, this.mBroadcastReceiver, new IntentFilter("android.bluetooth.adapter.action.STATE_CHANGED"));
            this.mWorkerHandler.removeCallbacks(this.mRemoveReceiverRunnable);
            // If the adapter has not come on within 11 s, the receiver is removed and no
            // advertising starts from this path.
            this.mWorkerHandler.postDelayed(this.mRemoveReceiverRunnable, 11000L);
        } catch (Exception e) {
        }
    }

    /**
     * Safe to call repeatedly: it does nothing once the field is null, and the field is cleared
     * even when there is no context to unregister from.
     */
    public void removeRegisterReceiver() {
        try {
            if (this.mBroadcastReceiver != null) {
                if (this.mContext != null) {
                    Log.d(TAG, "unRegisterBLReceiver");
                    InjectUtils.unregisterReceiver(this.mContext, this.mBroadcastReceiver);
                }
                this.mBroadcastReceiver = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns true only when the adapter was already enabled and unrestricted; the result of
     * startBTAdvertising itself is not checked.
     */
    boolean sendPowerData(ReadableArray uuids) {
        if (this.mContext == null) {
            return false;
        }
        // A null or empty list falls through to false, which ends the worker thread.
        if (uuids != null && uuids.size() != 0) {
            if (!this.mContext.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le")) {
                return false;
            }
            BluetoothManager bluetoothManager = (BluetoothManager) this.mContext.getSystemService("bluetooth");
            if (bluetoothManager == null) {
                return false;
            }
            BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
            if (bluetoothAdapter == null) {
                return false;
            }
            // A disabled or restricted adapter is handled by waiting for its state change and
            // enabling it; this call then returns false.
            if (!bluetoothAdapter.isEnabled() || isBluetoothHalfOpen()) {
                checkBluetoothState(bluetoothAdapter, uuids);
                bluetoothAdapter.enable();
            } else {
                startBTAdvertising(bluetoothAdapter, uuids);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false without using the new UUIDs while an earlier thread is still alive.
     */
    public boolean startAdvertising(ReadableArray uuids) {
        if (this.mBluetoothPowerThread != null && this.mBluetoothPowerThread.isAlive()) {
            return false;
        }
        this.mBluetoothPowerThread = new BluetoothPowerThread(uuids);
        this.mBluetoothPowerThread.start();
        return true;
    }

    protected boolean startBTAdvertising(final BluetoothAdapter bluetoothAdapter, ReadableArray uuids) {
        if (bluetoothAdapter.isEnabled() && !isBluetoothHalfOpen()) {
            BluetoothLeAdvertiser advertiser = bluetoothAdapter.getBluetoothLeAdvertiser();
            if (advertiser == null) {
                return false;
            }
            AdvertiseCallback advertisingCallback = new AdvertiseCallback() {
                @Override // android.bluetooth.le.AdvertiseCallback
                public void onStartFailure(int errorCode) {
                    super.onStartFailure(errorCode);
                }

                @Override // android.bluetooth.le.AdvertiseCallback
                public void onStartSuccess(AdvertiseSettings settingsInEffect) {
                    super.onStartSuccess(settingsInEffect);
                }
            };
            // Connectable advertising that the platform stops after 10000 ms.
            AdvertiseSettings settings = createAdvertiseSettings(true, 10000);
            AdvertiseData data = createAdvertiseData(uuids);
            // Data is built only after the adapter checks; createAdvertiseData may throw on a
            // malformed UUID string.
            if (settings == null || data == null) {
                return false;
            }
            try {
                advertiser.startAdvertising(settings, data, advertisingCallback);
                return true;
            } catch (Exception e) {
                MRnLog.i(TAG, "startAdvertising error  " + Log.getStackTraceString(e));
                return false;
            }
        }
        // Fallback when the adapter is off or restricted: enable it, wait briefly, then schedule a
        // disable, and report false.
        bluetoothAdapter.enable();
        try {
            int i = 0;
            // Polls up to 5 times at 200 ms for an advertiser, then waits 100 ms more, so the
            // calling thread blocks for at most about 1100 ms.
            while (i < 5) {
                Thread.sleep(200L);
                if (bluetoothAdapter.getBluetoothLeAdvertiser() != null) {
                    break;
                }
                i++;
            }
            Thread.sleep(100L);
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // The adapter enabled here is switched off again 11 s later.
        this.mWorkerHandler.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                bluetoothAdapter.disable();
            }
        }, 11000L);
        return false;
    }

    private static AdvertiseSettings createAdvertiseSettings(boolean connectable, int timeoutMillis) {
        AdvertiseSettings.Builder settingsBuilder = new AdvertiseSettings.Builder();
        settingsBuilder.setAdvertiseMode(1);
        settingsBuilder.setConnectable(connectable);
        settingsBuilder.setTimeout(timeoutMillis);
        settingsBuilder.setTxPowerLevel(3);
        return settingsBuilder.build();
    }

    private static AdvertiseData createAdvertiseData(ReadableArray uuids) {
        AdvertiseData.Builder dataBuilder = new AdvertiseData.Builder();
        // Only the first UUID in the array is advertised; any others are ignored.
        if (uuids.size() > 0) {
            dataBuilder.addServiceUuid(ParcelUuid.fromString(uuids.getString(0)));
        }
        return dataBuilder.build();
    }

    public void stopAdvertising() {
        // Only clears the loop flag; advertisements already started run until their own 10 s
        // timeout.
        if (this.mBluetoothPowerThread != null && this.mBluetoothPowerThread.isAlive()) {
            this.mBluetoothPowerThread.stopSendPowerData();
        }
        removeRegisterReceiver();
    }

    private boolean isBluetoothHalfOpen() {
        // Reads a global setting that defaults to 0 when absent, so the adapter counts as
        // restricted only when it is set to 1.
        if (Settings.Global.getInt(VelvaVioEnvironment.getAppContext().getContentResolver(), "bluetooth_restricte_state", 0) == 1) {
            return true;
        }
        return false;
    }
}
