/*
 * Gives a default sound manager that stores nothing and drives no audio hardware. Every
 * boolean-returning method returns false, every int-returning method returns -1 except
 * getDolbyLabelType, which returns 0, and equalizer and band-range queries return null. The two
 * speaker volume-range getters alone return a real range, 0 to 100. getInstance lazily builds one
 * shared object, so callers share one stateless manager.
 */
package mitv.internal;

import mitv.sound.Equalizer;
import mitv.sound.SoundManager;
import mitv.sound.SoundRecorder;
import mitv.sound.SoundStateException;
import mitv.tv.TvContext;

/**
 * 声音相关非SDK API
 */

public class SoundManagerDefaultImpl extends SoundManager{
    /**
     * Shared object, created by the first successful getInstance call.
     */
    private static SoundManagerDefaultImpl instance = null;

    protected SoundManagerDefaultImpl() {

    }

    /**
     * Creates the object only while instance is null; if the constructor throws, the exception is
     * caught, null is returned and the next call retries.
     */
    public static SoundManagerDefaultImpl getInstance(TvContext context) {
        if (instance == null){
            try {
                instance = new SoundManagerDefaultImpl();
            } catch (Exception e) {
            }
        }
        return instance;
    }

    @Override
    public boolean setCommonCommand(String cmd, String... params) {
        return false;
    }

    /**
     * Returns -1 for any progress value; int-returning setters in this class signal failure with
     * -1 rather than false.
     */
    @Override
    public int setTopFiringVolume(int progress) {
        return -1;
    }

    @Override
    public int setCenterVolume(int progress) {
        return -1;
    }

    @Override
    public int getCenterVolume() {
        return -1;
    }

    @Override
    public int[] getCenterVolumeRange() {
        // Builds a new {0, 100} array on each call, so a caller can change its copy without
        // affecting later calls; getCenterVolume still returns -1, below this range.
        return new int[] { 0, 100 };
    }

    @Override
    public int getTopFiringVolume() {
        return -1;
    }

    @Override
    public int[] getTopFiringVolumeRange() {
        // Same fresh {0, 100} array as the center range, while getTopFiringVolume returns -1.
        return new int[] { 0, 100 };
    }

    @Override
    public int getCodecEqDrcStatus() {
        return -1;
    }

    @Override
    public int setCodecEqDrcEnable(int enable) {
        return -1;
    }

    @Override
    public int getDolbyAmpType() {
        return -1;
    }

    @Override
    public boolean setDolbyAmpType(int type) {
        return false;
    }

    @Override
    public int getDtsDrc() {
        return -1;
    }

    @Override
    public int setDtsDrcEnable(int enable) {
        return -1;
    }

    @Override
    public int[] getEqualizerBandLevelRange() {
        // Returns null, unlike the volume-range getters, so there are no bounds to index.
        return null;
    }

    @Override
    public boolean isDtsSupported() {
        return false;
    }

    @Override
    public boolean isDtsHdEnabled() {
        return false;
    }

    @Override
    public boolean setDtsHdEnabled(boolean enable) {
        return false;
    }

    @Override
    public boolean isDolbyPlusSupported() {
        return false;
    }

    @Override
    public boolean isDolbySupported() {
        return false;
    }

    @Override
    public int getDtsCertifactionMode() {
        return -1;
    }

    @Override
    public int setDtsCertifactionMode(int mode) {
        return -1;
    }

    /**
     * Declared to throw SoundStateException, but returns false without throwing; setAuxOutOn and
     * the two SPDIF on/off methods below behave the same.
     */
    @Override
    public boolean isAuxOutOn() throws SoundStateException {
        return false;
    }

    @Override
    public boolean setAuxOutOn(boolean on) throws SoundStateException {
        return false;
    }

    @Override
    public boolean isSpdifOutOn() throws SoundStateException {
        return false;
    }

    @Override
    public boolean setSpdifOutOn(boolean on) throws SoundStateException {
        return false;
    }

    @Override
    public int getSpdifOutMode() {
        return -1;
    }

    @Override
    public boolean setSpdifOutMode(int mode) {
        return false;
    }

    @Override
    public int getSpdifState() {
        return -1;
    }

    @Override
    public boolean setSpdifState(int state) {
        return false;
    }

    @Override
    public boolean getVirtualSurround() {
        return false;
    }

    @Override
    public boolean setVirtualSurround(boolean enable) {
        return false;
    }

    @Override
    public boolean setSpeakerDelay(int delay) {
        return false;
    }

    /**
     * Has no effect; since the setters store nothing, there is nothing for it to apply.
     */
    @Override
    public void applyCurrentSettings() { }

    @Override
    public boolean setEqualizerSettings(Equalizer.Settings equalizer) {
        return false;
    }

    /**
     * Deprecated; returns null for any band, as do the base and customized equalizer getters
     * below.
     */
    @Override
    @Deprecated
    public Equalizer.Settings getEqualizerSettings(int band) {
        return null;
    }

    @Override
    public void setDrcEnabled(boolean enable) { }

    @Override
    public boolean isDrcEnabled() {
        return false;
    }

    @Override
    public void setPowerOnVoiceEnabled(boolean enable) { }

    @Override
    public boolean isPowerOnVoiceEnabled() {
        return false;
    }

    @Override
    public void setTurnOnVoiceEnabled(boolean enable) { }

    @Override
    public boolean isTurnOnVoiceEnabled() {
        return false;
    }

    /**
     * Returns false without starting anything or keeping the listener, so this call never notifies
     * it and stopRecordSound likewise returns false.
     */
    @Override
    public boolean startRecordSound(
            SoundRecorder soundRecorder,
            int type,
            SoundRecorder.OnRecordSoundStatusChangeListener listener) {
        return false;
    }

    @Override
    public boolean stopRecordSound(SoundRecorder soundRecorder) {
        return false;
    }

    @Override
    public boolean isDigitalOutOn() {
        return false;
    }

    @Override
    public boolean setDigitalOutMode(int type, int mode) {
        return false;
    }

    @Override
    public int getDigitalOutMode(int type) {
        return -1;
    }

    @Override
    public Equalizer.Settings getCustomizedEqualizerSettings(int profile) {
        return null;
    }

    @Override
    public Equalizer.Settings getAppliedCustomizedEqualizerSettings() {
        return null;
    }

    @Override
    public boolean resetSoundSettings() {
        return false;
    }

    @Override
    public boolean resetSound() {
        return false;
    }

    @Override
    public Equalizer.Settings getBaseEqualizerSettings(int band) {
        return null;
    }

    @Override
    public int getOutputDevice() {
        return -1;
    }

    /**
     * Returns false for any device; the WithoutBroadcast variant below does the same, so neither
     * changes getOutputDevice's -1.
     */
    @Override
    public boolean setOutputDevice(int device) {
        return false;
    }

    @Override
    public boolean setOutputDeviceWithoutBroadcast(int device) {
        return false;
    }

    @Override
    public boolean setExternalAmpState(boolean enable) {
        return false;
    }

    @Override
    public boolean getExternalAmpState() {
        return false;
    }

    @Override
    public boolean setExternalAmpStateWithoutBroadcast(boolean enable) {
        return false;
    }

    /**
     * Each auth getter and setter from here on returns -1 for any argument, so a set followed by a
     * get never gives back the value set.
     */
    @Override
    public int authGetServiceMode() {
        return -1;
    }

    @Override
    public int authSetServiceMode(int mode) {
        return -1;
    }

    @Override
    public int authGetHfilt() {
        return -1;
    }

    @Override
    public int authSetHfilt(int hfilt) {
        return -1;
    }

    @Override
    public int authGetPost() {
        return -1;
    }

    @Override
    public int authSetPost(int post) {
        return -1;
    }

    @Override
    public int authGetVirt() {
        return -1;
    }

    @Override
    public int authSetVirt(int virt) {
        return -1;
    }

    @Override
    public int authGetUpmix() {
        return -1;
    }

    @Override
    public int authSetUpmix(int upmix) {
        return -1;
    }

    @Override
    public int authGetDrc() {
        return -1;
    }

    @Override
    public int authSetDrc(int drc) {
        return -1;
    }

    @Override
    public int authGetBmValue() {
        return -1;
    }

    @Override
    public int authSetBmValue(int val) {
        return -1;
    }

    /**
     * Returns 0, the one int result in this class that is not -1.
     */
    @Override
    public int getDolbyLabelType() {
        return 0;
    }

    @Override
    public boolean setSoundEffectMode(int mode) {
        return false;
    }

    @Override
    public int getSoundEffectMode() {
        // Returns -1, and isSoundEffectSupported returns false, so no effect mode is ever
        // reported.
        return -1;
    }

    @Override
    public boolean isSoundEffectSupported() {
        return false;
    }
}
