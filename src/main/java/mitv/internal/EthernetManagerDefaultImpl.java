/*
 * Gives a lazily created, process-wide EthernetManager whose queries report nothing. getInstance
 * builds the single object and runs init on it. Every getter returns null, -1 or false, and
 * updateDevInfo and setState keep nothing.
 */
package mitv.internal;

import android.net.DhcpInfo;

import mitv.network.ethernet.EthernetDeviceInfo;
import mitv.network.ethernet.EthernetManager;
import mitv.tv.TvContext;

/**
 * EthernetManagerDefaultImpl is the default implementation of the EthernetManager class.
 */
public class EthernetManagerDefaultImpl extends EthernetManager {
    /**
     * Set once by getInstance and then shared by every caller. The TvContext argument is never
     * read.
     */
    private static EthernetManagerDefaultImpl instance;
    /**
     * Get EthernetManagerDefaultImpl instance.
     */
    public static EthernetManagerDefaultImpl getInstance(TvContext context) {

        if (instance == null) {
        	try {
                instance = new EthernetManagerDefaultImpl();
                // instance is assigned before init runs. If init throws, the exception is dropped
                // and this same object is still returned, now and on later calls, without init
                // being tried again.
                instance.init();
             } catch (Exception e) {
             	// ignore exceptions, but not recommended
             }
        }

        // Is null only when the constructor threw; the next call then tries again.
        return instance;
    }
    // ---------------------------------------------------
    // Protected functions should only be called internally
    // ---------------------------------------------------

    protected EthernetManagerDefaultImpl() {
    }

    @Override
	public
    String[] getDeviceNameList() {
    	return  null;
    }

	@Override
	public
	DhcpInfo getDhcpInfo() {
		return  null;
	}

	@Override
	public
	EthernetDeviceInfo getSavedConfig() {
		return  null;
	}

	@Override
	public
	int getState() {return  -1;}

	@Override
	public
	boolean isNetworkConnected() {return  false;}

	@Override
	public
	void updateDevInfo(EthernetDeviceInfo info) {
	}

	@Override
	public
	int getTotalInterface() {return  -1;}

	@Override
	public
	boolean isConfigured() {return  false;}

	@Override
	public
	boolean isCableConnected() {return  false;}

	@Override
	public
	void setState(int state) {}

	@Override
	public
	String getMacAddress(final String iface) {
		return  null;
	}
}
