package mitv.internal;

import android.view.KeyEvent;

import mitv.tv.HdmiManager;

/**
 * HdmiManagerDefaultImpl is the default implementation of the HdmiManager class.
 */
public class HdmiManagerDefaultImpl implements HdmiManager{


	/**
	 * Fallback HdmiManager: listeners are not kept, setters return false, and queries return -1 or
	 * null.
	 */
	public void addCecStatusListener(CecStatusListener listener) {
	}

    public String getDisplayDeviceName(){
        return null;
    }

    public int getCecDeviceCount(int cecDeviceType){
        return -1;
    }

    public String getCecDeviceName(int index){
        return null;
    }

    public int getDisplayDeviceAVInterfaceType(){
        return -1;
    }


    public boolean getHdmiArcStatus()
    {
        return false;
    }

    public int getEdidVersion() {
        return -1;
    }

	/**
	 * @deprecated please use
	 * @see getHdmiSourceByPortId(int portId)
	 * @see setEdidVersion(int portId, int edidVersion)
	 */
	@Deprecated
	public int getEdidVersion(int portId) {
		// The deprecated per-port overload also returns -1; the same answer as the no-argument
		// form.
		return -1;
	}
	
	/**
	 * @deprecated please use
	 * @see setEdidVersion(int portId, int edidVersion)
	 */
    @Deprecated
	public boolean setEdidVersion(int edidVersion){
		// The single-argument setter is deprecated in favour of the per-port form, and neither
		// changes anything.
		return false;
	}
    
    public boolean setEdidVersion(int portId, int edidVersion){
		return false;
	}

    public boolean isOutputPortHdcpEnabled(int outputPort){
    	return false;
    }
    
    public boolean setOutputPortHdcpEnabled(int outputPort, boolean enabled){
    	return false;
    }
    
    public int getHdmiSourceByPortId(int portId){
    	// -1 means no HDMI source is mapped to any port.
    	return -1;
    }
	
    public boolean setHdmiArcStatus(boolean enabled) {
        return false;
    }
	
	public void removeCecStatusListener(CecStatusListener listener) {
	}

	public boolean sendIrCodeToCecDevice(int keyCode)
	{
		return false;
	}

	public boolean isCecEnabled() {
		return false;
	}

	public boolean isPeerPowerOn() {
		return false;
	}

	public boolean setCecEnabled(boolean enabled) {
		return false;
	}

	/**
     * sendCommonCommand, used to execute extra functions.
     *
     * @param cmd, the command string.
     * @param args, optional parameters.
     * @return true if execute cmd success, otherwise false, or the invoked function supports no return value.
     */
    public boolean setCommonCommand(String cmd, String... args) {
        // The command is always reported as failed, whatever cmd and args hold.
        boolean success = false;
        return success;
    }

	public boolean sendKeyEvent(KeyEvent keyEvent) {
		return false;
	}

    public boolean setHdcpInfo(String hdcpFile, String key, String value){
            return false;
    }
}
