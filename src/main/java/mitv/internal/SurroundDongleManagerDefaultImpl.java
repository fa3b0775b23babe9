/*
 * Gives a default surround-dongle manager with no devices behind it. For any devId, pairing,
 * connection and effect setters return false, status queries return false, and array getters
 * return null. Three calls report success instead: setDongleWorkMode, switchDongleWorkMode and
 * isSurroundSpeakerChOrderPositive return true, while getDongleWorkMode stays 0 and
 * swapSurroundSpeakerChOrder returns false. getInstance lazily creates one shared object held in
 * mInstance.
 */
package mitv.internal;

import android.content.Context;

import mitv.surrounddongle.SurroundDongleManager;
import mitv.tv.TvContext;

/**
 * 环绕音相关操作
 */
public class SurroundDongleManagerDefaultImpl extends SurroundDongleManager {

    private static SurroundDongleManagerDefaultImpl mInstance = null;

    protected SurroundDongleManagerDefaultImpl() {

    }

    /**
     * Builds the object only while mInstance is null; a constructor exception is caught, null is
     * returned and the next call retries.
     */
    public static SurroundDongleManagerDefaultImpl getInstance(TvContext context, Context mContext) {
        if (mInstance == null){
            try {
                mInstance = new SurroundDongleManagerDefaultImpl();
            } catch (Exception e) {
            }
        }
        return mInstance;
    }

    @Override
    public boolean setCommonCommand(String cmd, String... params) {
        return false;
    }


    /**
     * Returns true for any devId; swapSurroundSpeakerChOrder returns false and stores nothing, so
     * the order never reads as swapped.
     */
    @Override
    public boolean isSurroundSpeakerChOrderPositive(int devId){
        return true;
    }

    @Override
    public boolean swapSurroundSpeakerChOrder(int devId, boolean mode){
        return false;
    }

    /**
     * Returns false for any enable value, and isPaired below reports false for every devId.
     */
    @Override
    public boolean Pair(int enable){return false;}

    @Override
    public boolean isPaired(int devId){return false;}

    /**
     * Returns 0 for any devId.
     */
    @Override
    public int getDeviceNameByID(int devId){return 0;}

    /**
     * Returns null, so callers must check before indexing; getCurrentConnectedRemoteClientDevice
     * and getCurrentConnectedHostDevice below do the same.
     */
    @Override
    public int[] getCurrentPairedRemoteClientDevice(int devId){return null;}

    /**
     * Returns false, so isConnected stays false for the same devId.
     */
    @Override
    public boolean connect(int devId){return false;}

    @Override
    public boolean disconnect(int devId){return false;}

    @Override
    public boolean isConnected(int devId){return false;}

    @Override
    public int[] getCurrentConnectedRemoteClientDevice(int devId){return null;}

    @Override
    public int[] getCurrentConnectedHostDevice(){return null;}


    /**
     * Returns true without saving mode, so getDongleWorkMode still returns 0 afterward;
     * switchDongleWorkMode likewise reports success with no change.
     */
    @Override
    public boolean setDongleWorkMode(int devId, int mode){return true;}

    @Override
    public int getDongleWorkMode(int devId){return 0;}

    @Override
    public boolean switchDongleWorkMode(int devId){ return true; }

    @Override
    public boolean setReverb(int devId, boolean enable){return false;}
    @Override
    public boolean getReverbStatus(int devId){return false;}
    @Override
    public boolean setReverbLevelOfMic(int devId, int level){return false;}
    /**
     * Returns null; the per-device array getters below do too, so getVolume(0)[0], for example,
     * throws NullPointerException without a null check.
     */
    @Override
    public int[] getReverbLevelOfMic(int devId){return null;}
    @Override
    public boolean setEcho(int devId, boolean enable){return false;}
    @Override
    public boolean getEchoStatus(int devId){return false;}
    @Override
    public boolean setFBS(int devId, boolean enable){return false;}
    @Override
    public boolean getFBSStatus(int devId){return false;}
    /**
     * Returns false for any devId and volume; the mic, accompaniment and tone setters below match
     * it.
     */
    @Override
    public boolean setVolume(int devId, int volume){return false;}
    @Override
    public int[] getVolume(int devId){return null;}
    @Override
    public boolean setVolumeOfMic(int devId, int volume){return false;}
    @Override
    public int[] getVolumeOfMic(int devId){return null;}
    @Override
    public boolean setVolumeOfAccomp(int devId, int volume){return false;}
    @Override
    public int[] getVolumeOfAccomp(int devId){return null;}
    @Override
    public boolean setToneOfMic(int devId, int tone){return false;}
    @Override
    public int[] getToneOfMic(int devId){return null;}

    /**
     * Returns null for any devId rather than an empty string.
     */
    @Override
    public String getVersion(int devId){return null;}

    /**
     * Returns false without using path or fileSize, so no update starts.
     */
    @Override
    public boolean startDeviceOta(int devId, String path, int fileSize){return false;}

    /**
     * chMasks is not stored, so getRemoteClientChannelMask below still returns null.
     */
    @Override
    public boolean setRemoteClientChannelMask(int devId, int[] chMasks){return false;}

    @Override
    public int[] getRemoteClientChannelMask(int devId){return null;}

    /**
     * Returns null, so no volume bounds are available to clamp against.
     */
    @Override
    public int[] getVolumeRange(){return null;}

    /**
     * Returns false for any devId and leaves every getter result unchanged.
     */
    @Override
    public boolean resetSettings(int devId) { return false; }

    @Override
    public boolean setRemoteClientBalance(int devId, int balance){return false;}

    @Override
    public int[] getRemoteClientBalance(int devId){return null;}

    @Override
    public boolean setRemoteClientReverb(int devId, int reverb){return false;}
    @Override
    public int[] getRemoteClientReverb(int devId){return null;}

    /**
     * Returns false for any devId.
     */
    @Override
    public boolean dissever(int devId) {return false;}
}
