/*
 * Reports whether the default Bluetooth adapter has a connected headset profile. It returns false
 * when there is no adapter or the state query throws, and logs the exception.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;

import app.av.AvLog;

public class AudioUtils {
    @SuppressLint("MissingPermission")
    public static boolean isHeadsetConnected() {

        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        if (btAdapter != null) {
            try {
                int headsetState = btAdapter.getProfileConnectionState(BluetoothHeadset.HEADSET);
                // Connecting and disconnecting states count as not connected.
                if (headsetState == BluetoothHeadset.STATE_CONNECTED) {
                    return true;
                }
            } catch (Exception ex) {
                AvLog.error("AudioUtils", ex.toString());
            }
        }
        return false;
    }
}
