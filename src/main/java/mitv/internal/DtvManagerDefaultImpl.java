/*
 * Implements DtvManager with fixed results and no state. Boolean operations return false, and most
 * integer queries return -1, with the exceptions noted below. Object, array and list results are
 * null, and the void setters do nothing. A caller therefore gets the same values before and after
 * any setter or scan call.
 */
package mitv.internal;

import java.util.ArrayList;

import mitv.tv.DtvManager;

/**
 * DtvManagerDefaultImpl is the default implementation of the DtvManager class.
 *
 */
public class DtvManagerDefaultImpl implements DtvManager {

	public boolean addDtvListener(OnDtvChannelChangeListener listener) {
		return false;
	}

	/**
	 * Declares IllegalStateException but never throws it; the same holds for the audio and
	 * subtitle setters below.
	 */
	public void closeSubtitle() throws IllegalStateException {
	}

	public boolean dtmbManualScaning(int startFreq) {

		return false;
	}

	public boolean dtmbManualScaningByFrequenceInKHz(int freqInKHz) {
		return false;
	}

	public boolean dtmbManualScaningByRfNo(int rfNo) {
		return false;
	}

	@Override
	public int getAudioTrackCount() {
		return -1;
	}

	@Override
	public AudioTrackInfo[] getAudioTrackInfo() {
		return null;
	}

	public int getCurrentAudioChannelMode() {
		return -1;
	}

	public int getCurrentAudioTrack() {
		return -1;
	}

	public int getCurrentAudioType() {
		return -1;
	}
	
	/**
	 * Returns Integer.MIN_VALUE rather than -1, so a caller that checks only for -1 will treat
	 * this as a real strength.
	 */
	public int getCurrentSignalStrength(){
		return Integer.MIN_VALUE;
	}

	/**
	 * Returns 0 rather than -1, so a check for -1 does not catch it. getProgramCount also reports
	 * 0, so a loop over programs runs no times.
	 */
	public int getCurrentProgramNo() {
		return 0;
	}

    public int getProgramCount() {
        return 0;
    }

	public int getCurrentSubtitleTrack() {
		return -1;
	}

	public int getEpgEventCount(int x, int a, long l) {
		return -1;
	}

	@Override
	public ArrayList<EpgEventInfo> getEpgEventInfo(int i, int j, long l, int in) {
		return null;
	}
	/**
	 * Both lookups return null for every argument, including index 0.
	 */
	public ProgramInfo getProgramInfo(int i){return null;};
	public ProgramInfo getProgramInfoByIndex(int i){return null;};

	public int getLanguageId(String lang) {
		return -1;
	}

	public int getOsdLanguage() {
		return -1;
	}

	/**
	 * Returns an empty string, not null, so the name can be shown or concatenated without a null
	 * check.
	 */
	public String getProgramName(int programNo) {
		return "";
	}

	public int getSubtitleTrackCount() {
		return -1;
	}

	@Override
	public SubtitleInfo[] getSubtitleTrackInfo() {
		return null;
	}

	public Object[] getTifTrackInfo(int trackId) {
		return null;
	}

    public int getDtvRoute() {
        return -1;
    }

	public boolean isSubtitleOn() {
		return false;
	}

	public boolean pauseAutoScanning() {
		return false;
	}

	public boolean removeDtvListener(OnDtvChannelChangeListener listener) {
		return false;
	}

	public boolean resumeAutoScanning() {
		return false;
	}

	public boolean selectProgram(final int programNo) {
		return false;
	}

	public void selectTrack(int type, String selectTrack) {
	}

	public void setAudioChannelMode(final int audioChannelMode) throws IllegalStateException {
	}

	public void setAudioTrack(int audioTrack) throws IllegalStateException {
	}

	public void setCountryOrRegion(int region) {

	}

	public void setOsdLanguage(final int osdLanguage) {
	}

    public void setSubtitleTrack(int subtitleTrack) throws IllegalStateException {
	}

	public boolean startAutoScanning() {
		return false;
	}

	public boolean stopAutoScanning() {
		return false;
	}

	public boolean setCommonCommand(String cmd, String... args) {
		return false;
	}

	public String getSelectedTrack(int type){
		return null;
	}

	@Override
	public boolean setDtvRoute(int route) {
		return false;
	}
}
