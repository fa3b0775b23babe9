/*
 * Checks that a standard-auth Bluetooth connect to a reachable device, with no login, ends in a
 * single final failure and sends no online-status broadcast. The test enables a Robolectric shadow
 * adapter with LE support and the connect permission. It makes the remote device accept GATT
 * connections and report a connected state on the main looper, then starts the connect through
 * BluetoothHelper. It runs the main looper until idle and checks the recorded responses and the
 * broadcasts that were sent.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lanvirel.provider.internal.common.bluetooth.BluetoothHelper;
import com.xiaomi.smarthome.library.bluetooth.BleConnectOptions;
import com.xiaomi.smarthome.library.bluetooth.IBleSecureConnectResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BleSecureConnectTest {
    /**
     * The shadow remote device and the connect call use the same address, so the connect reaches
     * the interceptor below.
     */
    private static final String MAC = "A4:C1:38:12:34:56";

    @Test
    public void standardAuthConnectFailsWithoutLoginAndIsNotAnnounced() {
        Application app = RuntimeEnvironment.getApplication();
        // The LE feature and the connect permission are set before the adapter is enabled and the
        // connect starts.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        adapter.enable();
        // the device in reach takes any GATT connection and offers a service
        shadowOf(adapter.getRemoteDevice(MAC)).setGattConnectionInterceptor(gatt -> {
            shadowOf(gatt).addDiscoverableService(new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY));
            // The connected state is posted to the main looper rather than called inline, so it
            // arrives after the interceptor returns, once the looper is idled below.
            new Handler(Looper.getMainLooper()).post(() -> shadowOf(gatt).getGattCallback()
                    .onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
        });

        // Records each callback as "<stage> <code>" in arrival order, so the assertion checks both
        // which stages ran and their order.
        final List<String> calls = new ArrayList<>();
        BluetoothHelper.bleStandardAuthConnect(MAC, new BleConnectOptions.Builder().build(), new IBleSecureConnectResponse() {
            @Override
            public void onConnectResponse(int code, Bundle data) {
                calls.add("connect " + code);
            }

            @Override
            public void onAuthResponse(int code, Bundle data) {
                calls.add("auth " + code);
            }

            @Override
            public void onBindResponse(int code, Bundle data) {
                calls.add("bind " + code);
            }

            @Override
            public void onLastResponse(int code, Bundle data) {
                calls.add("last " + code);
            }
        });
        // Runs everything posted to the main looper, including the connected state and the steps
        // that follow it, before the assertions.
        shadowOf(Looper.getMainLooper()).idle();

        // the login fails (REQUEST_FAILED), and no auth or bind stage is reported
        assertEquals(Collections.singletonList("last -1"), calls);
        // Every broadcast the app sent is checked, and none may carry the online status action.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            assertFalse(intent.toString(), "action.online.status.changed".equals(intent.getAction()));
        }
    }
}
