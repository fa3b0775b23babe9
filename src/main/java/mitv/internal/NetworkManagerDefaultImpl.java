package mitv.internal;

import android.content.Context;

import mitv.network.NetworkManager;
import mitv.tv.TvContext;

/**
 * NetworkManagerDefaultImpl is the default implementation of the NetworkManager class.
 */
public class NetworkManagerDefaultImpl extends NetworkManager {

    /**
     * Lazily created singleton with no locking.
     */
    private static NetworkManagerDefaultImpl mInstance;
    /**
     * Get NetworkManagerDefaultImpl instance.
     */

    public static NetworkManagerDefaultImpl getInstance(TvContext context, Context appContext) {
        if (mInstance == null) {
            try {
                mInstance = new NetworkManagerDefaultImpl();
            } catch (Exception e) {
                // ignore exceptions, but not recommended
            }
        }
        // Null only if the constructor threw.
        return mInstance;
    }

    protected NetworkManagerDefaultImpl(){

	}
    public boolean canDoSpeedup(){
    	// Speedup is reported as unavailable, and the Wi-Fi getters return null.
    	return false;
    }

    public void cleanWifiCounters(){}

    public String getWifiCountersInfo(){
    	return null;
    }

    public boolean setWifiParameter(String cmd){
    	return false;
    }

    public String getWifiParameter(String cmd){
    	return null;
    }

    public boolean setQuickLinkOnOff(boolean enabled, String key, String value){
    	// No quick-link state changes; the result is always false.
    	return false;
    }

    /**
     * sendCommonCommand, used to execute extra functions.
     *
     * @param cmd, the command string.
     * @param value, optional parameters.
     * @return true if execute cmd success, otherwise false, or the invoked function supports no return value.
     */
    public boolean setCommonCommand(String cmd, String... value) {
		boolean success = false;

		return success;
    }
}
