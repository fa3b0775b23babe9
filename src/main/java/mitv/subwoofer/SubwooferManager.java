/*
 * Abstract subwoofer control: connect and disconnect, and cut-off frequency and volume, each with
 * a setter, a getter, an int[] range query and a reset. It also covers the line type, switching
 * the line's GPIO on and off, an equalizer chosen by mode and the firmware version. Setters take
 * raw ints whose bounds come from getCutOffFrequencyRange and getVolumeRange.
 */
package mitv.subwoofer;

import mitv.tv.CommonCommand;

/**
 * A subwoofer connected to the TV.
 */
public abstract class SubwooferManager implements CommonCommand {
    public abstract int getConnectLineType();

    public abstract boolean connect();

    public abstract boolean disconnect();

    public abstract boolean isConnected();

    public abstract boolean setCutOffFrequency(int value);

    public abstract boolean setVolume(int value);

    public abstract boolean setEqualizerByCmd(int mode);

    public abstract boolean setLineGpioOnOff(int state);

    public abstract String getVersion();

    public abstract int getCutOffFrequency();

    public abstract int[] getCutOffFrequencyRange();

    public abstract int getVolume();

    public abstract int[] getVolumeRange();

    public abstract boolean resetCutOffFrequency();

    public abstract boolean resetVolume();
}
