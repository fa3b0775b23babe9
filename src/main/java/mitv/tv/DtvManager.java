/*
 * Defines the digital TV contract. It holds service-type, audio-channel, OSD-language, route and
 * subtitle-type codes, and plain data holders for scan progress, programs, EPG events, audio
 * tracks and subtitles. It also declares the calls an implementation provides for scanning,
 * program selection, EPG lookup and track selection. Scan and playback events reach callers
 * through OnDtvChannelChangeListener, added with addDtvListener and removed with
 * removeDtvListener. The DtvScanInfo passed to onDtvFreqScanned carries the scan percentage, the
 * locked frequency and the service counts. The data classes have public mutable fields and only a
 * toString each, so they enforce no rules of their own.
 */
package mitv.tv;

import java.util.ArrayList;
import java.util.Arrays;

public interface DtvManager extends CommonCommand {
	/**
	 * Service type codes start at 1, not 0, and run to 3.
	 */
	public static final int SEVICE_TYPE_DTV = 0x01;
	public static final int SEVICE_TYPE_RADIO = 0x02;
	public static final int SEVICE_TYPE_DATA = 0x03;

	public static final int DTV_AUDIO_CHANNEL_MODE_UNKNOWN = -1;
	public static final int DTV_AUDIO_CHANNEL_MODE_LR = 0;
	public static final int DTV_AUDIO_CHANNEL_MODE_LL = 1;
	public static final int DTV_AUDIO_CHANNEL_MODE_RR = 2;

	public static final int DTV_OSD_LANGUAGE_ID_UNKNOWN = -1;
	public static final int DTV_OSD_LANGUAGE_ID_CHINESE = 0;
	public static final int DTV_OSD_LANGUAGE_ID_ENGLISH = 1;

	public static final int DTV_ROUTE_DTMB = 0;
	public static final int DTV_ROUTE_DVBC = 1;
	public static final int DTV_ROUTE_DVBT = 2;

	/**
	 * 0x80000000 is Integer.MIN_VALUE (-2147483648), the lowest possible int, so this marker sits
	 * below any ordinary strength reading.
	 */
	public static final int DTV_SIGNAL_STRENGTH_INVALID = 0x80000000;

	public static final int DTV_SUBTITLE_TYPE_UNKNOWN = -1;
	/**
	 * The high nibble marks the family and the low nibble the variant. Normal codes run from 0x10
	 * to 0x14, HH codes from 0x20 to 0x24, and teletext codes are 0x01 and 0x02. For example,
	 * HH_16X9 is 0x22 and NORMAL_16X9 is 0x12, and both have low nibble 2.
	 */
	public static final int DTV_SUBTITLE_TYPE_NORMAL_NO = 0x00000010;
	public static final int DTV_SUBTITLE_TYPE_NORMAL_4X3 = 0x00000011;
	public static final int DTV_SUBTITLE_TYPE_NORMAL_16X9 = 0x00000012;
	public static final int DTV_SUBTITLE_TYPE_NORMAL_221X100 = 0x00000013;
	public static final int DTV_SUBTITLE_TYPE_NORMAL_HD = 0x00000014;
	public static final int DTV_SUBTITLE_TYPE_TELETEXT = 0x00000001;
	public static final int DTV_SUBTITLE_TYPE_TELETEXT_HOH = 0x00000002;
	public static final int DTV_SUBTITLE_TYPE_HH_NO = 0x00000020;
	public static final int DTV_SUBTITLE_TYPE_HH_4X3 = 0x00000021;
	public static final int DTV_SUBTITLE_TYPE_HH_16X9 = 0x00000022;
	public static final int DTV_SUBTITLE_TYPE_HH_221X100 = 0x00000023;
	public static final int DTV_SUBTITLE_TYPE_HH_HD = 0x00000024;

	/**
	 * The deprecated E_ROUTE values equal DTV_ROUTE_DTMB, DTV_ROUTE_DVBC and DTV_ROUTE_DVBT (0, 1
	 * and 2). Code that still passes them to setDtvRoute hands over the same ints.
	 */
	@Deprecated
	public static final int E_ROUTE_DTMB = 0; // dtmb
	@Deprecated
	public static final int E_ROUTE_DVBC = 1; // dvbc
	@Deprecated
	public static final int E_ROUTE_DVBT = 2; // dvbt

	public static interface OnDtvChannelChangeListener {
		boolean onDtvFreqScanned(DtvScanInfo info);

		boolean onProgramPlayed(int programNo);
	}

	
	/*
	 * common implement for interface
	 */
	public static class CommonDtvChannelChangeListener implements
			OnDtvChannelChangeListener {
		/**
		 * Both callbacks return false and have no side effects, so a subclass overrides only the
		 * ones it needs.
		 */
		@Override
		public boolean onDtvFreqScanned(DtvScanInfo info) {
			return false;
		}

		@Override
		public boolean onProgramPlayed(int programNo) {
			return false;
		}
	}



	/*
	 * info for this platform
	 */
	public static class RfInfo {
		public int rfPhyNum;
		public String rfName;
		public int rfFreq;
	}


	public static class DtvScanInfo {
		public int scanPercent;

		public int freq; // freq which is or has been locked
		public int rfNo; // rfNo which is or has been locked

		public int signalStrength; // signal strength with freq

		public int dtvSrvCount;
		public int radioSrvCount;
		public int dataSrvCount;

		// info of new programs the freq
		public int[] programId;
		/**
		 * Nothing in this class ties the lengths of programId, programName and programFreq
		 * together. A reader that walks them in step should check each array's length.
		 */
		public String[] programName;
		public int[] programFreq;

		public String toString() {
			// Arrays.toString prints "null" for a null array, so this output still works before
			// the program arrays are filled.
			return " DtvScanInfo-[ scanPercent:[" + scanPercent + "]"
					+ " freq:[" + freq + "]" + " rfNo:[" + rfNo + "]"
					+ " signalStrength:[" + signalStrength + "]"
					+ " dtvSrvCount:[" + dtvSrvCount + "]" + " radioSrvCount:["
					+ radioSrvCount + "]" + " dataSrvCount:[" + dataSrvCount
					+ "]" + " programId[]:[" + Arrays.toString(programId) + "]"
					+ " programName[]:[" + Arrays.toString(programName) + "]"
					+ " programFreq[]:[" + Arrays.toString(programFreq) + "]"
					+ " ]";
		}
	}

	public static class ProgramInfo {
		public int progNo; // index
		public String progName;
		public int serviceType;
		public int tsId;
		public int serviceId;
		public int freq;
		public boolean isScrambled;

		public String toString() {
			return " ProgramInfo-[ progNo:" + progNo + " progName:["
					+ progName + "]" + " serviceType:" + serviceType + " tsId:"
					+ tsId + " serviceId:" + serviceId + " freq:" + freq
					+ " isScrambled:" + isScrambled + "] ";
		}
	}

	public static class EpgEventInfo {
		public String name;
		public int eventId;
		public int startTime;
		public int endTime;
		public int durationTime;

		public String description;
		public boolean isScrambled;
		public short genre;
		public short parentalRating;
		public int originalStartTime;
		/**
		 * functionStatus is protected, so only classes in mitv.tv and subclasses can read or set
		 * it directly, yet toString still prints it.
		 */
		protected int functionStatus;

		public String toString() {
			return " EpgEventInfo-[ name:[" + name + "]" + " evenId:" + eventId
					+ " genre:" + genre + " time:(" + startTime + " " + endTime
					+ " " + durationTime + ")" + " description:[" + description
					+ "]" + " isScrambled/parentalRating/originalStartTime/functionStatus = "
					+ isScrambled + "/" + parentalRating + "/"
					+ originalStartTime + "/" + functionStatus + "] ";
		}
	}

	public static class AudioTrackInfo {
		public boolean broadcastMixAd;
		public short aacType;
		public short aacProfileAndLevel;
		public int codingFormat;
		public int index;
		public int pid;
		public String langString;

		public String toString() {
			// The output shows only index, pid, codingFormat and langString. broadcastMixAd and
			// the two aac fields do not appear in it.
			return " AudioTrackInfo-[ index:" + index + " pid:" + pid
					+ " codingFormat:" + codingFormat + " langString:["
					+ langString + "] ] ";
		}
	}

	public static class SubtitleInfo {
		public int subtitleType;
		public int language;
		public String langString;
		public short referCount;

		public String toString() {
			return " SubtitleInfo-[ subtitleType:" + subtitleType
					+ " language:" + language + " langString:[" + langString
					+ "] " + "referCount:" + referCount + "] ";
		}
	}

	public boolean addDtvListener(OnDtvChannelChangeListener listener);

	public boolean removeDtvListener(OnDtvChannelChangeListener listener);

	public boolean startAutoScanning();

	public boolean stopAutoScanning();

	public boolean pauseAutoScanning();

	public boolean resumeAutoScanning();

	public boolean selectProgram(int index);

	public int getCurrentProgramNo();

	public String getProgramName(int programNo);

	public ProgramInfo getProgramInfo(int projrmNo);

	public ProgramInfo getProgramInfoByIndex(int index);

	public int getProgramCount();

    public ArrayList<EpgEventInfo> getEpgEventInfo(int programNo, int epgInfoType, long timeMs, int stepSec);

    public int getEpgEventCount(int programNo, int epgInfoType, long timeMs);

	public int getCurrentSignalStrength();

	public int getCurrentAudioTrack();

	public int getCurrentAudioType();

	/**
	 * IllegalStateException is unchecked, so this throws clause does not force callers to catch
	 * it. The same holds for setAudioChannelMode, setSubtitleTrack and closeSubtitle.
	 */
	public void setAudioTrack(int trackIndex) throws IllegalStateException;

	public int getAudioTrackCount();

	public AudioTrackInfo[] getAudioTrackInfo();

	public void setAudioChannelMode(int channelMode) throws IllegalStateException;

	public int getCurrentAudioChannelMode();

	public void setSubtitleTrack(int trackIndex) throws IllegalStateException;

	public int getCurrentSubtitleTrack();

	public int getSubtitleTrackCount();

	public SubtitleInfo[] getSubtitleTrackInfo();

	public boolean isSubtitleOn();

	public void closeSubtitle() throws IllegalStateException;

	/*
	 * dtvRoute must be one of below DTV_ROUTE_DVBT DTV_ROUTE_DVBC
	 * DTV_ROUTE_DTMB
	 */
	public boolean setDtvRoute(int dtvRoute);

	public int getDtvRoute();

	public boolean dtmbManualScaning(int tpCnt);

	public boolean dtmbManualScaningByFrequenceInKHz(int freq);

	public boolean dtmbManualScaningByRfNo(int rfNo);

	public void setCountryOrRegion(int countryOrRegion);

	public void setOsdLanguage(int osdLangugage);

	public int getOsdLanguage();

	public Object[] getTifTrackInfo(int trackType);

	public void selectTrack(int trackType, String langString);

	public String getSelectedTrack(int trackType);

}
