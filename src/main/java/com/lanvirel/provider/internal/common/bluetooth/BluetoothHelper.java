/*
 * Static wrappers that start secure Bluetooth connections through BleSecureConnectManager and
 * relay its staged callbacks to the caller's listener. Each method packs the given
 * BleConnectOptions into SecureConnectOptions, hands the manager a fresh anonymous listener and
 * returns the manager's ISecureConnectHandler, except bleMeshConnect, which returns nothing. The
 * anonymous listeners forward the auth, bind, connect and last responses to the caller whenever
 * the caller's listener is non-null. On a last response with code 0, every method except
 * bleMeshConnect first sends an action.online.status.changed broadcast carrying the mac, and only
 * then tells the caller.
 */
package com.lanvirel.provider.internal.common.bluetooth;

import android.content.Intent;
import android.os.Bundle;

import com.xiaomi.smarthome.bluetooth.Response;
import com.xiaomi.smarthome.core.server.internal.bluetooth.model.BluetoothCache;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.BleSecureConnectManager;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.ISecureConnectHandler;
import com.xiaomi.smarthome.core.server.internal.bluetooth.security.SecureConnectOptions;
import com.xiaomi.smarthome.frame.log.BluetoothMyLogger;
import com.xiaomi.smarthome.library.bluetooth.BleConnectOptions;
import com.xiaomi.smarthome.library.bluetooth.BluetoothContextManager;
import com.xiaomi.smarthome.library.bluetooth.IBleSecureConnectResponse;
import com.xiaomi.smarthome.library.bluetooth.utils.BluetoothUtils;

/**
 * Holds only static methods; none of them reads instance state inherited from
 * BluetoothContextManager.
 */
public class BluetoothHelper extends BluetoothContextManager {
    /**
     * Builds its own connection options and takes none from the caller: connect is retried 2 times
     * with timeout 35*1000 (35000), and service discovery is retried 2 times with timeout 20*1000
     * (20000). Only the final onLastResponse reaches the caller, with the manager's code and
     * Bundle unchanged. The auth, bind and connect stages go no further, no online-status
     * broadcast is sent, and no handler is returned to the caller.
     */
    public static void bleMeshConnect(final String mac, String password, String networkInfo, final Response.BleConnectResponse response) {
        BleConnectOptions bleConnectionOptions = new BleConnectOptions.Builder().setConnectRetry(2).setConnectTimeout(35*1000).
                setServiceDiscoverRetry(2).setServiceDiscoverTimeout(20*1000).build();
        BleSecureConnectManager.bleMeshConnect(mac, password, networkInfo, new SecureConnectOptions.Builder().setConnectOptions(bleConnectionOptions).build(), new IBleSecureConnectResponse() {
            // These empty bodies mean that the intermediate stages of a mesh connect produce no
            // caller notification.
            @Override
            public void onAuthResponse(int code, Bundle data) {

            }

            @Override
            public void onBindResponse(int code, Bundle data) {

            }

            @Override
            public void onConnectResponse(int code, Bundle data) {

            }

            @Override
            public void onLastResponse(int code, Bundle data) {
                if (response != null) {
                    response.onResponse(code, data);
                }
            }
        });
    }

    /**
     * Works as the same relay as secureConnect, but it logs each stage's code and Bundle through
     * BluetoothMyLogger and marks its success broadcast with IS_STANDARD_AUTH_DEVICE. The opening
     * log line reads the cached model for the mac through BluetoothCache.getPropModel. It also
     * prints the options, or null when connectionOptions is null, before the manager is called.
     */
    public static ISecureConnectHandler bleStandardAuthConnect(final String mac, BleConnectOptions connectionOptions, final IBleSecureConnectResponse response) {
        SecureConnectOptions.Builder builder = new SecureConnectOptions.Builder().setConnectOptions(connectionOptions);
        SecureConnectOptions options = builder.build();
        BluetoothMyLogger.d(String.format("BluetoothHelper bleStandardAuthConnect model = %s, connectionOptions %s", BluetoothCache.getPropModel(mac), connectionOptions!=null ? connectionOptions.toString(): null));
        return BleSecureConnectManager.bleStandardAuthConnect(mac, options, new IBleSecureConnectResponse() {
            @Override
            public void onAuthResponse(int code, Bundle data) {
                BluetoothMyLogger.d(String.format("BluetoothHelper bleStandardAuthConnect onAuthResponse code %d, bundle %s", code, data!=null? data.toString():null));
                if (response != null) {
                    response.onAuthResponse(code, data);
                }
            }

            @Override
            public void onBindResponse(int code, Bundle data) {
                BluetoothMyLogger.d(String.format("BluetoothHelper bleStandardAuthConnect onBindResponse code %d, bundle %s", code, data!=null? data.toString():null));
                if (response != null) {
                    response.onBindResponse(code, data);
                }
            }

            @Override
            public void onConnectResponse(int code, Bundle data) {
                BluetoothMyLogger.d(String.format("BluetoothHelper bleStandardAuthConnect onConnectResponse code %d, bundle %s", code, data!=null? data.toString():null));
                if (response != null) {
                    response.onConnectResponse(code, data);
                }
            }

            @Override
            public void onLastResponse(int code, Bundle data) {
                BluetoothMyLogger.d(String.format("BluetoothHelper bleStandardAuthConnect onLastResponse ,code %d, bundle %s", code, data!=null? data.toString():null));
                // Only code 0 triggers the broadcast; for any other code the caller still receives
                // onLastResponse, but no online-status intent goes out. The intent carries the
                // mac, the value 80 under extra_online_status, and IS_STANDARD_AUTH_DEVICE set to
                // true, which the other connect methods do not add.
                if (code == 0) {
                    Intent intent = new Intent("action.online.status.changed");
                    intent.putExtra("extra_mac", mac);
                    intent.putExtra("extra_online_status", 80);
                    intent.putExtra("IS_STANDARD_AUTH_DEVICE", true);
                    BluetoothUtils.sendBroadcast(intent);
                }
                // The broadcast above is sent before this forward, for the same code and mac.
                if (response != null) {
                    response.onLastResponse(code, data);
                }
            }
        });
    }

    /**
     * Wraps the options and relays every stage to the caller unchanged, skipping each stage when
     * response is null; the returned handler comes straight from
     * BleSecureConnectManager.secureConnect. Example: a final code of 0 sends the online-status
     * broadcast for mac and then calls response.onLastResponse(0, data), while a final code of -1
     * sends nothing and calls response.onLastResponse(-1, data).
     */
    public static ISecureConnectHandler secureConnect(final String mac, BleConnectOptions connectionOptions, final IBleSecureConnectResponse response) {
        SecureConnectOptions.Builder builder = new SecureConnectOptions.Builder().setConnectOptions(connectionOptions);
        SecureConnectOptions options = builder.build();
        // The anonymous listener captures mac and response, which is why both parameters are
        // final; the broadcast reuses the same mac string passed in.
        return BleSecureConnectManager.secureConnect(mac, options, new IBleSecureConnectResponse() {
            @Override
            public void onAuthResponse(int code, Bundle data) {
                if (response != null) {
                    response.onAuthResponse(code, data);
                }
            }

            @Override
            public void onBindResponse(int code, Bundle data) {
                if (response != null) {
                    response.onBindResponse(code, data);
                }
            }

            @Override
            public void onConnectResponse(int code, Bundle data) {
                if (response != null) {
                    response.onConnectResponse(code, data);
                }
            }

            @Override
            public void onLastResponse(int code, Bundle data) {
                // The broadcast goes out only on code 0, before the caller is told; this intent
                // lacks the IS_STANDARD_AUTH_DEVICE extra that bleStandardAuthConnect sets.
                if (code == 0) {
                    Intent intent = new Intent("action.online.status.changed");
                    intent.putExtra("extra_mac", mac);
                    intent.putExtra("extra_online_status", 80);
                    BluetoothUtils.sendBroadcast(intent);
                }
                if (response != null) {
                    response.onLastResponse(code, data);
                }
            }
        });
    }

    /**
     * Gives the same relay and success broadcast as secureConnect, but the connection is started
     * by BleSecureConnectManager.securityChipConnect. Each sibling method holds its own copy of
     * the relay code, so a change to one does not reach the others.
     */
    public static ISecureConnectHandler securityChipConnect(final String mac, BleConnectOptions connectionOptions, final IBleSecureConnectResponse response) {
        SecureConnectOptions.Builder builder = new SecureConnectOptions.Builder().setConnectOptions(connectionOptions);
        SecureConnectOptions options = builder.build();
        return BleSecureConnectManager.securityChipConnect(mac, options, new IBleSecureConnectResponse() {
            @Override
            public void onAuthResponse(int code, Bundle data) {
                if (response != null) {
                    response.onAuthResponse(code, data);
                }
            }

            @Override
            public void onBindResponse(int code, Bundle data) {
                if (response != null) {
                    response.onBindResponse(code, data);
                }
            }

            @Override
            public void onConnectResponse(int code, Bundle data) {
                if (response != null) {
                    response.onConnectResponse(code, data);
                }
            }

            @Override
            public void onLastResponse(int code, Bundle data) {
                // Code 0 sends the same action, mac and value 80 as secureConnect; no stage is
                // logged here.
                if (code == 0) {
                    Intent intent = new Intent("action.online.status.changed");
                    intent.putExtra("extra_mac", mac);
                    intent.putExtra("extra_online_status", 80);
                    BluetoothUtils.sendBroadcast(intent);
                }
                if (response != null) {
                    response.onLastResponse(code, data);
                }
            }
        });
    }

    /**
     * Gives the same relay and success broadcast as securityChipConnect, started through
     * BleSecureConnectManager.securityChipSharedDeviceConnect with options built from
     * connectionOptions.
     */
    public static ISecureConnectHandler securityChipSharedDeviceConnect(final String mac, BleConnectOptions connectionOptions, final IBleSecureConnectResponse response) {
        SecureConnectOptions.Builder builder = new SecureConnectOptions.Builder().setConnectOptions(connectionOptions);
        SecureConnectOptions options = builder.build();

        return BleSecureConnectManager.securityChipSharedDeviceConnect(mac, options, new IBleSecureConnectResponse() {
            @Override
            public void onAuthResponse(int code, Bundle data) {
                if (response != null) {
                    response.onAuthResponse(code, data);
                }
            }

            @Override
            public void onBindResponse(int code, Bundle data) {
                if (response != null) {
                    response.onBindResponse(code, data);
                }
            }

            @Override
            public void onConnectResponse(int code, Bundle data) {
                if (response != null) {
                    response.onConnectResponse(code, data);
                }
            }

            @Override
            public void onLastResponse(int code, Bundle data) {
                // The broadcast fires for code 0 whatever stage callbacks came earlier, since the
                // listener keeps no state between stages.
                if (code == 0) {
                    Intent intent = new Intent("action.online.status.changed");
                    intent.putExtra("extra_mac", mac);
                    intent.putExtra("extra_online_status", 80);
                    BluetoothUtils.sendBroadcast(intent);
                }
                if (response != null) {
                    response.onLastResponse(code, data);
                }
            }
        });
    }

    /**
     * Like securityChipSharedDeviceConnect, but it also passes secondaryKey to the manager
     * untouched. This wrapper neither reads nor checks the key, and it relays stages and
     * broadcasts on code 0 exactly as the other secure connect methods do.
     */
    public static ISecureConnectHandler securityDoubleFactorSharedDeviceConnect(final String mac, String secondaryKey, BleConnectOptions connectionOptions, final IBleSecureConnectResponse response) {
        SecureConnectOptions.Builder builder = new SecureConnectOptions.Builder().setConnectOptions(connectionOptions);
        SecureConnectOptions options = builder.build();

        return BleSecureConnectManager.securityDoubleFactorSharedDeviceConnect(mac,
                secondaryKey,
                options,
                new IBleSecureConnectResponse() {
                    @Override
                    public void onAuthResponse(int code, Bundle data) {
                        if (response != null) {
                            response.onAuthResponse(code, data);
                        }
                    }

                    @Override
                    public void onBindResponse(int code, Bundle data) {
                        if (response != null) {
                            response.onBindResponse(code, data);
                        }
                    }

                    @Override
                    public void onConnectResponse(int code, Bundle data) {
                        if (response != null) {
                            response.onConnectResponse(code, data);
                        }
                    }

                    @Override
                    public void onLastResponse(int code, Bundle data) {
                        // Sends the same code 0 broadcast as its siblings, before
                        // response.onLastResponse, and skips it entirely for non-zero codes.
                        if (code == 0) {
                            Intent intent = new Intent("action.online.status.changed");
                            intent.putExtra("extra_mac", mac);
                            intent.putExtra("extra_online_status", 80);
                            BluetoothUtils.sendBroadcast(intent);
                        }
                        // A null response still leaves the broadcast above in effect, since that
                        // step does not depend on a listener.
                        if (response != null) {
                            response.onLastResponse(code, data);
                        }
                    }
                });
    }
}
