/*
 * Defines the HDMI contract for this package: ARC switching, HDCP and EDID settings, CEC device
 * lookup and key forwarding, and queries on the attached display device. CEC name updates reach
 * callers through CecStatusListener, added and removed with the two listener methods.
 * CommonCecStatusListener returns false, so subclasses override only what they need. EDID calls
 * come in two overload pairs, and the per-port pair is the one not marked deprecated.
 */
package mitv.tv;

import android.view.KeyEvent;

/*
 *  CEC: Consumer Electronic Control
 */
public interface HdmiManager extends CommonCommand {
  /*
   * Common constants
   * */
  public static final int MAX_NUM_CONNECTED_CEC_DEVICES = 16;

  /*
   * HDMI ARC related interface
   * */
  public boolean setHdmiArcStatus(boolean enable);
  public boolean getHdmiArcStatus();

  public int getHdmiSourceByPortId(int portId);




  /*
   * HDCP relative interface
   * */
  public boolean setHdcpInfo(String path, String isEnabled, String parm);
  public boolean isOutputPortHdcpEnabled(int portId);
  public boolean setOutputPortHdcpEnabled(int portId, boolean enable);


  /**
   * EDID version codes: 0 is the default, 1 is version 1.4 and 2 is version 2.0. The unknown code
   * is -1, outside that range.
   */
  public static final int HDMI_EDID_VERSION_UNKNOWN = -1;
  public static final int HDMI_EDID_VERSION_DEFAULT = 0;
  public static final int HDMI_EDID_VERSION_1_4 = 1;
  public static final int HDMI_EDID_VERSION_2_0 = 2;

  @Deprecated
  public boolean setEdidVersion(int version);
  @Deprecated
  public int getEdidVersion();

  /* Recommend to use these interface for new code */
  public boolean setEdidVersion(int portId, int version);
  public int getEdidVersion(int portId);




  /*
   * CEC (Consumer Electronic Control) relative interface
   * */
  public interface CecStatusListener {
    /**
     * Called when HDMI CEC device name is updated.
     */
    boolean onCecNameReady();
  }

  /**
   * onCecNameReady returns false here and does nothing else.
   */
  public static class CommonCecStatusListener implements CecStatusListener {
    @Override
    public boolean onCecNameReady() {
      return false;
    }
  }

  public void addCecStatusListener(CecStatusListener listener);
  public void removeCecStatusListener(CecStatusListener listener);

  public int getCecDeviceCount(int portId);
  public String getCecDeviceName(int deviceIndex);

  public boolean sendIrCodeToCecDevice(int IrCode);
  public boolean sendKeyEvent(KeyEvent keyEvent);
  public boolean isCecEnabled();
  public boolean setCecEnabled(boolean isEnabled);

  public boolean isPeerPowerOn();




  public static final int TYPE_DISPLAYDEVICE_AVINTERFACE_HDMI = 0;
  public static final int TYPE_DISPLAYDEVICE_AVINTERFACE_DVI  = 1;
  public int getDisplayDeviceAVInterfaceType();
  public String getDisplayDeviceName();


  public static final String ACTION_ONE_TOUCH_PLAY = "mitv.tv.action.ONE_TOUCH_PLAY";
  public static final String EXTRA_SOURCE = "mitv.tv.extra.SOURCE";

}
