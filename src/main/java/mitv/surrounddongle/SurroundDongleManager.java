/*
 * Abstract control of devices reached through a surround dongle, each addressed by an int devId:
 * pairing, connection, the dongle work mode and speaker channel order. Per device it also covers
 * reverb, echo and FBS switches, volumes of the device, mic and accompaniment, mic tone,
 * remote-client channel masks, balance and reverb, the firmware version and OTA updates. Boolean
 * results report whether the device accepted the call.
 */
package mitv.surrounddongle;

import mitv.tv.CommonCommand;

/**
 * Wireless surround speakers and microphones paired with the TV through a dongle.
 */
public abstract class SurroundDongleManager implements CommonCommand {
    public abstract boolean isSurroundSpeakerChOrderPositive(int devId);

    public abstract boolean swapSurroundSpeakerChOrder(int devId, boolean mode);

    /**
     * Pair is the only pairing call not addressed by devId, and it takes enable as an int rather
     * than a boolean.
     */
    public abstract boolean Pair(int enable);

    public abstract boolean isPaired(int devId);

    /**
     * The name comes back as an int code, not as text.
     */
    public abstract int getDeviceNameByID(int devId);

    public abstract int[] getCurrentPairedRemoteClientDevice(int devId);

    public abstract boolean connect(int devId);

    public abstract boolean disconnect(int devId);

    public abstract boolean isConnected(int devId);

    public abstract int[] getCurrentConnectedRemoteClientDevice(int devId);

    /**
     * Unlike the other device lists, this one takes no devId.
     */
    public abstract int[] getCurrentConnectedHostDevice();

    public abstract boolean setDongleWorkMode(int devId, int mode);

    public abstract int getDongleWorkMode(int devId);

    /**
     * Unlike setDongleWorkMode, this names no target mode; the implementation picks which mode
     * follows.
     */
    public abstract boolean switchDongleWorkMode(int devId);

    public abstract boolean setReverb(int devId, boolean enable);

    public abstract boolean getReverbStatus(int devId);

    public abstract boolean setReverbLevelOfMic(int devId, int level);

    /**
     * Getters of level, volume, tone, balance and reverb return int[] while their setters take one
     * int, so the implementation defines the array layout.
     */
    public abstract int[] getReverbLevelOfMic(int devId);

    public abstract boolean setEcho(int devId, boolean enable);

    public abstract boolean getEchoStatus(int devId);

    public abstract boolean setFBS(int devId, boolean enable);

    public abstract boolean getFBSStatus(int devId);

    public abstract boolean setVolume(int devId, int volume);

    public abstract int[] getVolume(int devId);

    public abstract boolean setVolumeOfMic(int devId, int volume);

    public abstract int[] getVolumeOfMic(int devId);

    public abstract boolean setVolumeOfAccomp(int devId, int volume);

    public abstract int[] getVolumeOfAccomp(int devId);

    public abstract boolean setToneOfMic(int devId, int tone);

    public abstract int[] getToneOfMic(int devId);

    public abstract String getVersion(int devId);

    /**
     * The file size is an int, so a file cannot be described beyond Integer.MAX_VALUE bytes.
     */
    public abstract boolean startDeviceOta(int devId, String path, int fileSize);

    public abstract boolean setRemoteClientChannelMask(int devId, int[] chMasks);

    public abstract int[] getRemoteClientChannelMask(int devId);

    /**
     * The volume range is product-wide; it takes no devId.
     */
    public abstract int[] getVolumeRange();

    public abstract boolean resetSettings(int devId);

    public abstract boolean setRemoteClientBalance(int devId, int balance);

    public abstract int[] getRemoteClientBalance(int devId);

    public abstract boolean setRemoteClientReverb(int devId, int reverb);

    public abstract int[] getRemoteClientReverb(int devId);

    public abstract boolean dissever(int devId);
}
