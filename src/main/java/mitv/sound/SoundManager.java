package mitv.sound;

import mitv.tv.CommonCommand;
import mitv.tv.TvContext;

/**
 * Sound manager is to control all kinds of sound settings.
 */
public abstract class SoundManager implements CommonCommand {

    /**
     * Type of invalid audio output.
     */
    public static final int AUDIO_TYPE_UNKNOWN = -1;
    /**
     * Audio output type: MPEG.
     */
    public static final int AUDIO_TYPE_MPEG = 0;
    /**
     * Audio output type: AC3.
     */
    public static final int AUDIO_TYPE_AC3 = 1;
    /**
     * Audio output type: AAC.
     */
    public static final int AUDIO_TYPE_AAC = 3;
    /**
     * Audio output type: AC3Plus.
     */
    public static final int AUDIO_TYPE_AC3_PLUS = 4;
    /**
     * Audio output type: AAC+.
     */
    public static final int AUDIO_TYPE_AAC_PLUS = 5;
    /**
     * Audio output type: HE-aac.
     */
    public static final int AUDIO_TYPE_HEAAC = 16;
    /**
     * Audio output type: aac2.
     */
    public static final int AUDIO_TYPE_AAC_V2 = 17;
    /**
     * Audio output type: aac4.
     */
    public static final int AUDIO_TYPE_AAC_V4 = 18;
    /**
     * Audio output type: he-aac v2.
     */
    public static final int AUDIO_TYPE_HEAAC_V2 = 19;
    /**
     * Audio output type: he-aac v4.
     */
    public static final int AUDIO_TYPE_HEAAC_V4 = 20;

    /**
     * Invalid output device.
     */
    public static final int SOUND_OUTPUT_DEVICE_UNKNOWN = -1;
    /**
     * Audio output device: internal speaker.
     */
    public static final int SOUND_OUTPUT_DEVICE_INTERNAL_SPEAKER = 0;
    /**
     * Audio output device: external speaker.
     */
    public static final int SOUND_OUTPUT_DEVICE_EXTERNAL_SPEAKER = 1;
    /**
     * Audio output device: external Mi sound bar.
     */
    public static final int SOUND_OUTPUT_DEVICE_EXTERNAL_MISOUNDBAR = 2;
    /**
     * Audio output device: external speaker connected by hdmi arc.
     */
    public static final int SOUND_OUTPUT_DEVICE_EXTERNAL_BY_HDMI_ARC = 3;
    /**
     * Audio output device: external speaker connected by mi port.
     */
    public static final int SOUND_OUTPUT_DEVICE_EXTERNAL_BY_MI_PORT = 4;
    /**
     * Audio output device: headphone.
     */
    public static final int SOUND_OUTPUT_DEVICE_HEADSET = 5;

    /**
     * Invalid digital output mode.
     */
    public static final int DIGITAL_OUT_MODE_UNKNOWN = -1;
    /**
     * Digital output mode: PCM.
     */
    public static final int DIGITAL_OUT_MODE_PCM = 0;
    /**
     * Digital output mode: NONPCM.
     */
    public static final int DIGITAL_OUT_MODE_NONPCM = 1;
    /**
     * Digital output mode: OFF.
     */
    public static final int DIGITAL_OUT_MODE_OFF = 2;

    /**
     * Broadcast action: sound output device changed.
     */
    public static final String ACTION_SOUND_OUTPUT_DEVICE_CHANGED
            = "mitv.sound.action.SOUND_OUTPUT_DEVICE_CHANGED";

    /**
     * Name of the integer extra for {@link #ACTION_SOUND_OUTPUT_DEVICE_CHANGED},
     * the output device type that has been selected.
     */
    public static final String EXTRA_SOUND_OUTPUT_DEVICE = "mitv.sound.extra.SOUND_OUTPUT_DEVICE";


    /**
     * Constant: default.
     */
    public static final int SOUND_EFFECT_MODE_DEFAULT = 0;
    /**
     * Constant: mini.
     */
    public static final int SOUND_EFFECT_MODE_MINI = 0;
    /**
     * Constant: movie.
     */
    public static final int SOUND_EFFECT_MODE_MOVIE = 1;
    /**
     * Constant: news.
     */
    public static final int SOUND_EFFECT_MODE_NEWS = 2;
    /**
     * Constant: the "highest" mode.
     */
    public static final int SOUND_EFFECT_MODE_MAX = 5;
    /**
     * Constant: dolby music.
     */
    public static final int SOUND_EFFECT_DOLBY_MUSIC = 0;
    /**
     * Constant: dolby movie.
     */
    public static final int SOUND_EFFECT_DOLBY_MOVIE = 1;
    /**
     * Constant: dolby off.
     */
    public static final int SOUND_EFFECT_DOLBY_OFF = 2;
    /**
     * Constant: dolby smart.
     */
    public static final int SOUND_EFFECT_DOLBY_SMART = 4;
    /**
     * Constant: dolby night.
     */
    public static final int SOUND_EFFECT_DOLBY_NIGHT = 5;

    /**
     * Constant: the earliest value for customized dolby sound effect mode.
     */
    public static final int SOUND_EFFECT_DOLBY_CUSTOMIZED_START = 100;

    /**
     * Constant: dolby unsupported.
     */
    public static final int SOUND_EFFECT_DOLBY_UNKNOWN = -1;

    /**
     * Digital dolby audio label type. Dolby digital audio.
     */
    public static final int DOLBY_LABEL_TYPE_DOLBY = 1;
    /**
     * Digital dolby audio label type. Dolby atmos audio.
     */
    public static final int DOLBY_LABEL_TYPE_DOLBY_ATMOS = 2;
    /**
     * Digital dolby audio label type. Non-dolby audio.
     */
    public static final int DOLBY_LABEL_TYPE_NONE = 0;

    /**
     * Constant: unknown state.
     */
    public static final int SOUND_EQ_PRESET_UNKNOWN = -1;
    /**
     * Constant: music preset.
     */
    public static final int SOUND_EQ_PRESET_MUSIC = 0;
    /**
     * Constant: movie preset.
     */
    public static final int SOUND_EQ_PRESET_MOVIE = 1;
    /**
     * Constant: open preset.
     */
    public static final int SOUND_EQ_PRESET_OPEN = 2;
    /**
     * Constant: fullness preset.
     */
    public static final int SOUND_EQ_PRESET_FULLNESS = 3;
    /**
     * Constant: clear preset.
     */
    public static final int SOUND_EQ_PRESET_CLEAR = 4;
    /**
     * Constant: the earliest value for customized equalizer mode.
     */
    public static final int SOUND_EQ_PRESET_CUSTOMIZED = 100;

    /**
     * Deprecated broadcast action: sound output type changed.
     *
     * @deprecated Use {@link #ACTION_SOUND_OUTPUT_DEVICE_CHANGED} instead.
     */
    @Deprecated
    public static final String ACTION_SOUND_OUTPUT_CHANGED
            = "mitv.sound.action.SOUND_OUTPUT_CHANGED";

    /**
     * Deprecated name of the integer extra for {@link #ACTION_SOUND_OUTPUT_CHANGED},
     * the output type that has been selected.
     *
     * @deprecated Use {@link #EXTRA_SOUND_OUTPUT_DEVICE} instead.
     */
    @Deprecated
    public static final String EXTRA_SOUND_OUTPUT = "mitv.sound.extra.SOUND_OUTPUT";

    /**
     * Deprecated constant: customized dolby sound effect.
     */
    @Deprecated
    public static final int SOUND_EFFECT_DOLBY_CUSTOMIZED = 3;

    /**
     * Deprecated Dolby amplifier type: internal speaker.
     */
    @Deprecated
    public static final int DOLBY_AMP_INTERNAL_SPK = 0;
    /**
     * Deprecated Dolby amplifier type: Mi bar.
     */
    @Deprecated
    public static final int DOLBY_AMP_MIBAR = 1;

    /**
     * Deprecated sound output: internal.
     */
    @Deprecated
    public static final int SOUND_OUTPUT_INTERNAL = 0;
    /**
     * Deprecated sound output: external 1.
     */
    @Deprecated
    public static final int SOUND_OUTPUT_EXTERNAL_1 = 1;
    /**
     * Deprecated sound output: external 2.
     */
    @Deprecated
    public static final int SOUND_OUTPUT_EXTERNAL_2 = 2;

    /**
     * Deprecated S/PDIF output: PCM.
     */
    @Deprecated
    public static final int SPDIF_OUTPUT_PCM = 0;
    /**
     * Deprecated S/PDIF output: NONPCM.
     */
    @Deprecated
    public static final int SPDIF_OUTPUT_NONPCM = 1;
    /**
     * Deprecated S/PDIF output: OFF.
     */
    @Deprecated
    public static final int SPDIF_OUTPUT_OFF = 2;

    /**
     * Deprecated S/PDIF output mode: unknown.
     */
    @Deprecated
    public static final int SPDIF_OUT_MODE_UNKNOWN = -1;
    /**
     * Deprecated S/PDIF output mode: PCM.
     */
    @Deprecated
    public static final int SPDIF_OUT_MODE_PCM = 0;
    /**
     * Deprecated S/PDIF output mode: NONPCM.
     */
    @Deprecated
    public static final int SPDIF_OUT_MODE_NONPCM = 1;
    /**
     * Deprecated S/PDIF output mode: AUTO.
     */
    @Deprecated
    public static final int SPDIF_OUT_MODE_AUTO = 3;

    /**
     * Get instance of sound manager.
     *
     * @return A sound manager which can execute sound operations, or null if it cannot be obtained.
     */
    public static SoundManager getInstance() {
        try {
            // Every lookup asks TvContext again for the instance registered under
            // SoundManager.class; nothing is cached in this class, so each call repeats the lookup
            // and may return whatever object TvContext holds at that moment. The cast only works
            // when that registered object is a SoundManager subclass, and a failed cast is a
            // ClassCastException, which the catch below also turns into null.
            return (SoundManager) TvContext.getInstance().getInstanceByClass(SoundManager.class);
        } catch (Exception e) {
            // Any Exception from getting the TvContext, from the lookup or from the cast ends here
            // and becomes null, so the cause is lost and a missing service looks the same as a
            // broken one. Callers must check for null before using the result. Errors that are not
            // Exceptions are not caught and still propagate to the caller.
            return null;
        }
    }


    /**
     * Set output device type.
     *
     * @param device The device to be selected.
     * @return True if set device type successfully, or false.
     */
    public abstract boolean setOutputDevice(int device);

    /**
     * Set output device type without notifying other applications.
     *
     * @param device type of speaker to be set to.
     * @return false if set device type fail.
     */
    public abstract boolean setOutputDeviceWithoutBroadcast(int device);

    /**
     * Get output device type.
     *
     * @return The selected device type.
     */
    public abstract int getOutputDevice();

    /**
     * Check whether digital output is on or not.
     * The digital output includes HDMI and SPDIF.
     *
     * @return True if digital output is on, or false.
     * @throws SoundStateException If digital output is unavailable at this moment.
     */
    public abstract boolean isDigitalOutOn() throws SoundStateException;

    /**
     * Get digtial output mode for specified audio output type.
     *
     * @param type audio output type.
     * @return Digital output mode for audio type.
     */
    public abstract int getDigitalOutMode(int type);

    /**
     * Set digtial output mode for specified audio output type.
     *
     * @param type     audio output type.
     * @param dOutMode digital output mode, {@link #DIGITAL_OUT_MODE_PCM}, {@link #DIGITAL_OUT_MODE_NONPCM}, {@link #DIGITAL_OUT_MODE_OFF}.
     * @return Whether set digtial output mode for audio type successfully.
     */
    public abstract boolean setDigitalOutMode(int type, int dOutMode);

    /**
     * Check whether auxiliary output is on or not.
     *
     * @return True if auxiliary output is on, or false.
     * @throws SoundStateException If auxiliary output is unavailable at this moment.
     */
    public abstract boolean isAuxOutOn() throws SoundStateException;

    /**
     * Turn on/off the auxiliary output.
     *
     * @param on True to turn on auxiliary output, false to turn off.
     * @return True if setting succeeds, or false.
     * @throws SoundStateException If auxiliary output is unavailable at this moment.
     */
    public abstract boolean setAuxOutOn(boolean on) throws SoundStateException;

    /**
     * Get the sound effect mode.
     * Dolby and Non-dolby sources share this API.
     *
     * @return The adopted sound effect mode for all sound output.
     */
    public abstract int getSoundEffectMode();

    /**
     * Set sound effect mode for all sound output.
     * Dolby and Non-dolby sources share this API.
     *
     * @param mode Sound effect mode.
     * @return True if mode adopted successfully, or false.
     */
    public abstract boolean setSoundEffectMode(int mode);

    /**
     * Check if current device supports Dolby format.
     *
     * @return True if Dolby format supported, or false.
     */
    public abstract boolean isDolbySupported();

    /**
     * Check if current device supports Dolby Plus format.
     *
     * @return True if Dolby Plus format supported, or false.
     */
    public abstract boolean isDolbyPlusSupported();

    /**
     * Check if current device supports sound effects.
     *
     * @return True if sound effect supported, or false.
     */
    public abstract boolean isSoundEffectSupported();

    /**
     * Get dolby audio label type.
     *
     * @return Dolby audio label type.
     */
    public abstract int getDolbyLabelType();

    /**
     * Set audio output delay time for speaker.
     *
     * @param delay Audio output delay time for speaker.
     * @return True if set successfully, or false.
     */
    public abstract boolean setSpeakerDelay(int delay);

    /**
     * Set the sound center value.
     *
     * @param value target center value to be adjusted to.
     * @return value if set successfully, or -1.
     */
    public abstract int setCenterVolume(int value);

    /**
     * Get current center value.
     *
     * @return The current center value.
     */
    public abstract int getCenterVolume();

    /**
     * Get center value range.
     *
     * @return center value range
     */
    public abstract int[] getCenterVolumeRange();

    /**
     * Set the sound top firing value.
     *
     * @param value target top firing to be adjusted to.
     * @return value if set successfully, or -1.
     */
    public abstract int setTopFiringVolume(int value);

    /**
     * Get current top firing value.
     *
     * @return The current top firing value.
     */
    public abstract int getTopFiringVolume();

    /**
     * Get top firing value range.
     *
     * @return top firing value range
     */
    public abstract int[] getTopFiringVolumeRange();

    /**
     * Reset sound setting data.
     *
     * @return True if sound setting data reset successfully, or false.
     */
    public abstract boolean resetSoundSettings();

    //###############################
    // Public APIs for equalizer
    //###############################

    /**
     * Notifiy to apply current set of settings.
     */
    public abstract void applyCurrentSettings();

    /**
     * Get the settings of equalizer which is in use.
     *
     * @return A settings instance containing the settings of equalizer in use.
     */
    @Deprecated
    public abstract Equalizer.Settings getEqualizerSettings(int refType);

    /**
     * Set the settings of equalizer. The settings contains band information for each gain level.
     *
     * @param settings The settings containing band information.
     * @return True if set settings successfully, or false.
     */
    public abstract boolean setEqualizerSettings(Equalizer.Settings settings);

    /**
     * Get base settings of equalizer.
     *
     * @param presetId the base settings which should be modified.
     * @return equalizer base data.
     */
    public abstract Equalizer.Settings getBaseEqualizerSettings(int presetId);

    /**
     * Get customized settings of equalizer.
     *
     * @param modeId the base settings which is be modified.
     * @return equalizer data.
     */
    public abstract Equalizer.Settings getCustomizedEqualizerSettings(int modeId);

    /**
     * Get current modified settings of equalizer.
     *
     * @return equalizer data applied
     */
    public abstract Equalizer.Settings getAppliedCustomizedEqualizerSettings();

    /**
     * Get the range of gain.
     *
     * @return The values containing the minimum-positive gain and the maximum gain.
     */
    public abstract int[] getEqualizerBandLevelRange();


    /**
     * Enable/disable Dolby DRC.
     *
     * @param isEnable true will enable DRC.
     */
    public abstract void setDrcEnabled(boolean isEnable);

    /**
     * Get DRC state.
     *
     * @return true means DRC is enabled.
     */
    public abstract boolean isDrcEnabled();


    /**
     * Find out if user completed DTS certification or not.
     *
     * @return DTS certification mode.
     */
    public abstract int getDtsCertifactionMode();

    /**
     * Set DTS certification mode or not.
     *
     * @param mode DTS certification mode.
     * @return Whether set DTS certification mode successfully.
     */
    public abstract int setDtsCertifactionMode(int mode);

    /**
     * Enable/disable DRC to control DTS output.
     *
     * @param isEnable true will enable DRC.
     * @return Result of the setting command.
     */
    public abstract int setDtsDrcEnable(int isEnable);

    /**
     * Get the state of DRC for DTS or AAC.
     *
     * @return -1 if error, 0 if DRC disabled, 1 if enabled.
     */
    public abstract int getDtsDrc();

    /**
     * Enable/disable DRC to control AAC output.
     *
     * @param isEnable true will enable AAC DRC.
     * @return Result of the setting command.
     */
    public abstract int setCodecEqDrcEnable(int isEnable);

    /**
     * Get the state of DRC for AAC.
     *
     * @return -1 if error, 0 if DRC disabled, 1 if enabled.
     */
    public abstract int getCodecEqDrcStatus();

    /**
     * Enable/disable DTS HD output.
     *
     * @param isEnable true will enable DTS HD.
     * @return Whether set DTS HD state successfully.
     */
    public abstract boolean setDtsHdEnabled(boolean isEnable);

    /**
     * Get DTS HD output state.
     *
     * @return true means DTS HD is enabled.
     */
    public abstract boolean isDtsHdEnabled();


    /**
     * Check if current device supports DTS format.
     *
     * @return True if DTS format supported, or false.
     */
    public abstract boolean isDtsSupported();


    /**
     * Check whether speaker is on or not.
     *
     * @return True if speaker is on, or false.
     * @deprecated Use {@link #getOutputDevice()} instead.
     */
    @Deprecated
    public abstract boolean getExternalAmpState();

    /**
     * Turn on/off the speaker.
     *
     * @param on True to turn on speaker, false to turn off.
     * @return True if setting succeeds, or false.
     * @deprecated Use {@link #setOutputDevice(int)} instead.
     */
    @Deprecated
    public abstract boolean setExternalAmpState(boolean on);

    /**
     * Turn on/off the speaker without notifying other applications.
     *
     * @param on true to turn on speaker, false to turn off.
     * @return true if setting succeeds, or false.
     * @see #getExternalAmpState()
     * @deprecated Use {@link #setOutputDeviceWithoutBroadcast} instead.
     */
    @Deprecated
    public abstract boolean setExternalAmpStateWithoutBroadcast(boolean on);

    /**
     * Check whether S/PDIF output is on or not.
     *
     * @return True if S/PDIF output is on, or false.
     * @throws SoundStateException If S/PDIF output is unavailable at this moment.
     * @deprecated Use {@link #isDigitalOutOn()} instead.
     */
    @Deprecated
    public abstract boolean isSpdifOutOn() throws SoundStateException;

    /**
     * Turn on/off the S/PDIF output.
     *
     * @param on True to turn on S/PDIF output, false to turn off.
     * @return True if setting succeeds, or false.
     * @throws SoundStateException If S/PDIF output is unavailable at this moment.
     * @deprecated Use {@link #setDigitalOutMode(int, int)} instead.
     */
    @Deprecated
    public abstract boolean setSpdifOutOn(boolean on) throws SoundStateException;

    /**
     * Get S/PDIF output mode.
     *
     * @return S/PDIF output mode.
     * @deprecated Use {@link #getDigitalOutMode(int)} instead.
     */
    @Deprecated
    public abstract int getSpdifOutMode();

    /**
     * Set S/PDIF output mode.
     *
     * @param mode S/PDIF output mode.
     * @return True if mode adopted successfully, or false.
     * @deprecated Use {@link #setDigitalOutMode(int, int)} instead.
     */
    @Deprecated
    public abstract boolean setSpdifOutMode(int mode);

    /**
     * Get spdif state.
     *
     * @return The spdif state. 0-PCM; 1-raw data
     * @deprecated Use {@link #getDigitalOutMode(int)} instead.
     */
    @Deprecated
    public abstract int getSpdifState();

    /**
     * Set spdif state.
     *
     * @param state 0-PCM; 1-raw data
     * @return true if setting succeeds, or false.
     * @deprecated Use {@link #setDigitalOutMode(int, int)} instead.
     */
    @Deprecated
    public abstract boolean setSpdifState(int state);

    /**
     * Check if a Dolby amplifier is connected to Hifimax speakers.
     *
     * @return 0 if a internal speaker is connected, 1 if a Dolby amplifier connected, or -1 if
     * failed.
     * @deprecated whether dolby is supported on this device.
     */
    @Deprecated
    public abstract int getDolbyAmpType();

    /**
     * Set Dolby Amplifier type.
     *
     * @param type 0 sets internal speaker type while 1 sets
     *             Dolby amplifier type.
     * @return true if setting amp type succeed, or false.
     */
    @Deprecated
    public abstract boolean setDolbyAmpType(int type);

    /**
     * Check if turn on voice is enabled or not.
     *
     * @return True if turn on voice is enabled, or false.
     * @deprecated Use {@link #isPowerOnVoiceEnabled()} instead.
     */
    @Deprecated
    public abstract boolean isTurnOnVoiceEnabled();

    /**
     * Set turn on voice enabled state.
     *
     * @param enabled True to enable turn on voice, false to disable.
     * @deprecated Use {@link #setPowerOnVoiceEnabled(boolean)} instead.
     */
    @Deprecated
    public abstract void setTurnOnVoiceEnabled(boolean enabled);

    /**
     * Check if turn on voice is enabled or not.
     *
     * @return True if turn on voice is enabled, or false.
     */
    public abstract boolean isPowerOnVoiceEnabled();

    /**
     * Set turn on voice enabled state.
     *
     * @param enabled True to enable turn on voice, false to disable.
     */
    public abstract void setPowerOnVoiceEnabled(boolean enabled);

    /**
     * Enable/disable audio virtual surround.
     *
     * @param isEnabled true will enable virtual surround.
     * @return true means when enabling virtual surround there are audio buses and input channel
     * available to support it, or disabling virtual surround.
     * @deprecated Use {@link #getSoundEffectMode()} instead.
     */
    @Deprecated
    public abstract boolean setVirtualSurround(boolean isEnabled);

    /**
     * Get virtual surround state.
     *
     * @return true means virtual surround is turned on.
     * @deprecated Use {@link #getSoundEffectMode()} instead.
     */
    @Deprecated
    public abstract boolean getVirtualSurround();

    /**
     * Reset sound so it works if sound can't be heard after factory reset.
     *
     * @return True if reset successfully, or false.
     * @deprecated no need any more.
     */
    @Deprecated
    public abstract boolean resetSound();

    /**
     * Get eq/drc status.
     *
     * @return 1 if enabled, 0 if don't, or -1 if error occurred.
     */
    public abstract int authGetDrc();

    /**
     * Set eq/drc status.
     *
     * @param isEnable Set true to enable DRC, or false to disable.
     * @return Whether the setting command is processed successfully.
     */
    public abstract int authSetDrc(int isEnable);

    /**
     * Override ReadBoot setting directly.
     *
     * @return 1 means ReadBoot exits, 0 or -1 means no ReadBoot.
     */
    public abstract int authGetServiceMode();

    /**
     * Override ReadBoot setting directly.
     *
     * @param mode Service mode, 1 to set ReadBoot exits, 0 to remove ReadBoot.
     * @return 1 means ReadBoot exits, 0 or -1 means no ReadBoot
     */
    public abstract int authSetServiceMode(int mode);

    /**
     * Get Bass Manage value.
     *
     * @return the Bass Manage value, or -1 if error.
     */
    public abstract int authGetBmValue();

    /**
     * Set Bass Manage value.
     *
     * @param bmValue The Bass Manage value.
     * @return 1 if set value successfully, or 0 if error.
     */
    public abstract int authSetBmValue(int bmValue);

    /**
     * Get virtual surround status.
     *
     * @return 1 if enabled, 0 if don't, or -1 if error.
     */
    public abstract int authGetVirt();

    /**
     * Set virtual surround status.
     *
     * @param isEnable Set true to enable virtual surround, or false to disable it.
     * @return Whether the setting command is processed successfully.
     */
    public abstract int authSetVirt(int isEnable);

    /**
     * Get upmix type.
     *
     * @return 0-normal pro_logic_switch;  1-customer style pro_logic_switch;
     * 2-pro_logic removed.
     */
    public abstract int authGetUpmix();

    /**
     * Set upmix type.
     *
     * @param type Upmix type to be set.
     * @return 1 if set upmix type successfully, or 0 if error.
     */
    public abstract int authSetUpmix(int type);

    /**
     * Get high flitering status.
     *
     * @return 1 if enabled if eg. 24Hz high pass filter set on,，or 0.
     */
    public abstract int authGetHfilt();

    /**
     * Set high filtering status.
     *
     * @param isEnable Set true to enable it, or false to disable.
     * @return Whether the setting command is processed successfully.
     */
    public abstract int authSetHfilt(int isEnable);

    /**
     * Get post status.
     *
     * @return 1 if enabled 15b LPF set on，or 0.
     */
    public abstract int authGetPost();

    /**
     * Set post status.
     *
     * @param isEnable Set true to enable it, or false to disable.
     * @return Whether the setting command is processed successfully.
     */
    public abstract int authSetPost(int isEnable);

    /**
     * Stop recording sound data.
     *
     * @param recorder sound recorder.
     * @return True if stopRecordSound successfully，or false.
     */
    public abstract boolean stopRecordSound(SoundRecorder recorder);

    /**
     * Start recording sound data.
     *
     * @param recorder sound recorder.
     * @param timeInSecond sound record limit time, unit is second.
     * @param listener sound record callback, use to pass sound record data to Application APK.
     * @return True if start record sound successfully，or false.
     */
    public abstract boolean startRecordSound(SoundRecorder recorder, int timeInSecond,
                                             SoundRecorder.OnRecordSoundStatusChangeListener listener);

}
