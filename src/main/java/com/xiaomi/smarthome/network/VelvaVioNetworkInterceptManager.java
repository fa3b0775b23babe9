/*
 * A lazily created singleton with no state of its own. Each registration is written to the network
 * log and then passed on to the SmartHomeRc4Api instance, which holds the interceptor.
 */
package com.xiaomi.smarthome.network;

import com.xiaomi.smarthome.core.server.internal.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.library.log.LogType;
import com.xiaomi.smarthome.library.log.VelvaVioLog;

public class VelvaVioNetworkInterceptManager {
    private static volatile VelvaVioNetworkInterceptManager sInstance;

    /**
     * Double-checked locking: the volatile field lets the unlocked first read see a fully built
     * object, and the lock ensures only one constructor call.
     */
    public static VelvaVioNetworkInterceptManager getInstance() {
        if (sInstance == null) {
            synchronized (VelvaVioNetworkInterceptManager.class) {
                if (sInstance == null) {
                    sInstance = new VelvaVioNetworkInterceptManager();
                }
            }
        }
        return sInstance;
    }

    private VelvaVioNetworkInterceptManager() {
    }

    public void addVelvaVioNetworkIntercept(VelvaVioNetworkIntercept velvaVioNetworkIntercept) {
        // The log entry is written before forwarding, so it appears even if the forwarding call
        // fails.
        VelvaVioLog.writeLogOnAll(LogType.NETWORK, VelvaVioNetworkIntercept.class.getSimpleName(), "addVelvaVioNetworkIntercept");
        SmartHomeRc4Api.getInstance().addVelvaVioNetworkIntercept(velvaVioNetworkIntercept);
    }
}
