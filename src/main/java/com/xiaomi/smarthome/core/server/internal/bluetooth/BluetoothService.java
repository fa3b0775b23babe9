package com.xiaomi.smarthome.core.server.internal.bluetooth;

/**
 * Holds what the BLE core asks of its host: the core provider (DefaultBleCoreProvider until the
 * host has its own) and the grey-release switches.
 */
public class BluetoothService {
    private static final IBleCoreProvider sBleCoreProvider = new DefaultBleCoreProvider();
    private static final GreyProvider sGreyProvider = new GreyProvider();

    public static IBleCoreProvider getBleCoreProvider() {
        return sBleCoreProvider;
    }

    public static GreyProvider getGreyProvider() {
        return sGreyProvider;
    }

    /**
     * Grey-release switches; off, device secrets stay in the BLE prop cache, encrypted per account.
     */
    public static class GreyProvider {
        public boolean isUseSecurityCache() {
            return false;
        }
    }
}
