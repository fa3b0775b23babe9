/*
 * Builds BluetoothSearchRequest objects preset for a BLE device search through the parent's
 * Builder; the private constructor means no instance of this subclass is created.
 */
package com.xiaomi.smarthome.library.bluetooth.search.le;

import com.xiaomi.smarthome.library.bluetooth.search.BluetoothSearchRequest;

public class BluetoothLeSearchRequest extends BluetoothSearchRequest {

    private BluetoothLeSearchRequest(){}


    public static BluetoothSearchRequest newInstance(){
        return new BluetoothSearchRequest.Builder().searchBluetoothLeDevice().build();
    }

    public static BluetoothSearchRequest newInstance(int searchTime){
        return new BluetoothSearchRequest.Builder().searchBluetoothLeDevice(searchTime).build();
    }
}
