/*
 * Builds an ordered list of scan tasks. Each builder call appends one {type, duration} pair and
 * build returns the request holding them, so call order is run order.
 */
package com.xiaomi.smarthome.library.bluetooth.search;

import java.util.ArrayList;
import java.util.List;

/**
 * A search made of tasks run one after another, each a classic or BLE scan for a duration in ms.
 */
public class BluetoothSearchRequest {
    public static final int SEARCH_TYPE_CLASSIC = 1;
    public static final int SEARCH_TYPE_BLE = 2;
    public static final int DEFAULT_DURATION = 10000;

    /**
     * Each array holds two ints: index 0 is SEARCH_TYPE_CLASSIC or SEARCH_TYPE_BLE, and index 1 is
     * the duration in ms.
     */
    private final List<int[]> mTasks = new ArrayList<>();

    protected BluetoothSearchRequest() {
    }

    /** Each task as {type, duration}. */
    public List<int[]> getTasks() {
        return mTasks;
    }

    public static class Builder {
        private final BluetoothSearchRequest mRequest = new BluetoothSearchRequest();

        public Builder searchBluetoothLeDevice() {
            // Uses DEFAULT_DURATION, 10000 ms.
            return searchBluetoothLeDevice(DEFAULT_DURATION);
        }

        public Builder searchBluetoothLeDevice(int duration) {
            // Appends rather than replaces: searchBluetoothLeDevice() followed by
            // searchBluetoothClassicDevice(5000) gives the tasks {2,10000} and then {1,5000}.
            mRequest.mTasks.add(new int[]{SEARCH_TYPE_BLE, duration});
            return this;
        }

        public Builder searchBluetoothClassicDevice(int duration) {
            mRequest.mTasks.add(new int[]{SEARCH_TYPE_CLASSIC, duration});
            return this;
        }

        public BluetoothSearchRequest build() {
            // Returns the builder's single request, so builder calls made after build still change
            // it.
            return mRequest;
        }
    }
}
