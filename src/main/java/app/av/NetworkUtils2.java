/*
 * Classifies the active network for reporting. It returns WIFI for type 1, MOBILE_4G for any other
 * connected type, and UNKNOWN when there is no connectivity service or no active network, or when
 * any throwable occurs, which is logged as an error.
 */
package app.av;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.xiaomi.smarthome.camera.MissNetworkType;

public class NetworkUtils2 {
    public static MissNetworkType getMissNetworkType() {
        MissNetworkType missNetworkType = MissNetworkType.UNKNOWN;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) CameraSdkConfig.getContext().getSystemService("connectivity");
            if (connectivityManager == null) {
                return missNetworkType;
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null) {
                return missNetworkType;
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI, so ethernet and other types also report as
            // MOBILE_4G.
            return activeNetworkInfo.getType() == 1 ? MissNetworkType.WIFI : MissNetworkType.MOBILE_4G;
        } catch (Throwable e) {
            AvLog.error("AVNetworkUtils", e.toString());
            return missNetworkType;
        }
    }
}
