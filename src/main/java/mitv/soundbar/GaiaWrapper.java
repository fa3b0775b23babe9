/*
 * Wraps a GaiaLink connection to a device: it sends commands, polls status every 15 seconds while
 * connected, and turns incoming link messages into SoundBarCallBack calls and toasts. The
 * constructor registers gaiaReceiveHandler on the link and starts the poll. handleMessage
 * dispatches on the message kind and passes UNHANDLED messages to handle_the_unhandled, which
 * either reports a result or answers the device with an acknowledgement. The connected flag is
 * shared by the handler and the polling thread, and it gates the poll. DFU uses two one-shot
 * flags: dfuBegin arms dfuPermit so that one 0x0630 request is accepted, and setDfuReconnect arms
 * a single reconnect to the last address after a disconnect.
 */
package mitv.soundbar;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.csr.gaia.android.library.Gaia;
import com.csr.gaia.android.library.GaiaLink;
import com.csr.gaia.android.library.a_2;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Implements LinkAccess by delegating to gaiaLink; most link failures are shown as toasts instead
 * of being thrown, setTransport only prints them, and sendRaw and dfuBegin let IOException reach
 * the caller.
 */
public class GaiaWrapper implements LinkAccess {

	/*
	 * User callback functions
	 */
	public interface SoundBarCallBack {
		/**
		 * Most callbacks come from handleMessage, so they run on the thread whose looper the
		 * handler was bound to when GaiaWrapper was constructed; disConnected can also come
		 * straight from connectDevice or disconnectDevice on the caller's thread.
		 */
		void connected();
		void disConnected();
		void showSignal(byte sig);
		void showBattery(int batt);
		void showChargerState(boolean chargerConnected);
		void showModuleId(byte[] id);
		void showDeviceVersion(byte[] version);
		void showLedControl(boolean led);
		void error(String err);
		/**
		 * Called once for each STREAM message the link delivers.
		 */
		void anotherChunkDone();
		/**
		 * Called only when dfuBegin has armed dfuPermit and a 0x0630 message then arrives.
		 */
		void startDfu();
		void setDfuState(byte state);
	}
	
	/* 
	 * Class members
	 */
	private Context mContext;
	/**
	 * Created once in the constructor and never replaced; every link operation goes through it.
	 */
	private GaiaLink gaiaLink;
	/**
	 * May be null; every call site checks before use, so events that arrive before setCallBack are
	 * dropped.
	 */
	private SoundBarCallBack callback;
	/**
	 * Set true only on CONNECTED and cleared only by a disconnectDevice that succeeds; it is read
	 * by the poll thread, which sends nothing while it is false.
	 */
	private boolean connected = false;
	/**
	 * One-shot: the next DISCONNECTED clears it and reconnects to _address.
	 */
	private boolean dfuReconnect = false;
	/**
	 * One-shot: set by a dfuBegin that succeeds and cleared by the first 0x0630 message that
	 * follows.
	 */
	private boolean dfuPermit = false;
	/**
	 * The last address for which gaiaLink.t returned without throwing; it stays null until then.
	 */
	private String _address;

	public class BluetoothNotAvailableOrNotEnableException extends Exception {
		private static final long serialVersionUID = 1L;
		public BluetoothNotAvailableOrNotEnableException(String detailMessage) {
			super(detailMessage);
		}
	}
	/**
	 * Period in seconds between poll rounds; the first round runs as soon as initGaia schedules
	 * it.
	 */
	private static final long BATTERY_POLL_PERIOD = 15;

	/*
	 * Tag
	 */
	protected static final String TAG = "MiTv-Intf-GaiaWrapper";
	/**
	 * A compile-time constant; when it is false, elog and dlog write nothing.
	 */
	protected static final boolean debug = true;

	/*
	 * Logging
	 */
	private void elog(String str) {
		if (debug) Log.e(TAG, str);
	}

	private void dlog(String str) {
		if (debug) Log.d(TAG, str);
	}

	/*
	 * Gaia Events
	 */
	protected static final int HS_EVENT_USER_1 = 0x60C0;
	protected static final int HS_EVENT_USER_2 = 0x60C1;
	protected static final int HS_EVENT_USER_3 = 0x60C2;
	protected static final int HS_EVENT_USER_4 = 0x60C3;
	protected static final int HS_EVENT_USER_5 = 0x60C4;
	protected static final int HS_EVENT_USER_6 = 0x60C5;
	protected static final int HS_EVENT_USER_7 = 0x60C6;
	protected static final int HS_EVENT_USER_8 = 0x60C7;

	/**
	 * An index into ua_names plus this base gives an event code, e.g. 0x4000 + 21 = 0x4015 maps to
	 * EventUsrLedsOnOffToggle; base + 3 is also the g() value handle_the_unhandled treats as an
	 * event notification.
	 */
	private static final int HS_EVENTS_USR_MESSAGE_BASE = 0x4000;

	/**
	 * Position n names code 0x4000 + n, so inserting or removing an entry shifts every later name;
	 * the 155 entries cover 0x4000 to 0x409A.
	 */
	private static final String[] ua_names = {
			/* 00 */	"EventInvalid",
			/* 01 */	"EventUsrPowerOn",
			/* 02 */	"EventUsrPowerOff",
			/* 03 */	"EventUsrEnterPairing",
			/* 04 */	"EventUsrInitateVoiceDial",
			/* 05 */	"EventUsrInitateVoiceDial_AG2",
			/* 06 */	"EventUsrLastNumberRedial",
			/* 07 */	"EventUsrLastNumberRedial_AG2",
			/* 08 */	"EventUsrAnswer",
			/* 09 */	"EventUsrReject",
			/* 10 */	"EventUsrCancelEnd",
			/* 11 */	"EventUsrTransferToggle",
			/* 12 */	"EventUsrMuteToggle",
			/* 13 */	"EventUsrVolumeUp",
			/* 14 */	"EventUsrVolumeDown",
			/* 15 */	"EventUsrVolumeToggle",
			/* 16 */	"EventUsrThreeWayReleaseAllHeld",
			/* 17 */	"EventUsrThreeWayAcceptWaitingReleaseActive",
			/* 18 */	"EventUsrThreeWayAcceptWaitingHoldActive",
			/* 19 */	"EventUsrThreeWayAddHeldTo3Way",
			/* 20 */	"EventUsrThreeWayConnect2Disconnect",
			/* 21 */	"EventUsrLedsOnOffToggle",
			/* 22 */	"EventUsrLedsOn",
			/* 23 */	"EventUsrLedsOff",
			/* 24 */	"EventUsrEstablishSLC",
			/* 25 */	"EventUsrMuteOn",
			/* 26 */	"EventUsrMuteOff",
			/* 27 */	"EventUsrEnterTXContTestMode",
			/* 28 */    "EventUsrEnterDUTState",
			/* 29 */	"EventUsrBassBoostEnableDisableToggle",
			/* 30 */	"EventUsrPlaceIncomingCallOnHold",
			/* 31 */	"EventUsrAcceptHeldIncomingCall",
			/* 32 */	"EventUsrRejectHeldIncomingCall",
			/* 33 */	"EventUsrEnterDFUMode",
			/* 34 */	"EventUsrEnterDriverlessDFUMode",
			/* 35 */	"EventUsrEnterServiceMode",
			/* 36 */	"EventUsrVoicePromptsOn",
			/* 37 */	"EventUsrVoicePromptsOff",
			/* 38 */	"EventUsrDialStoredNumber",
			/* 39 */	"EventUsrUpdateStoredNumber",
			/* 40 */	"EventUsrRestoreDefaults",
			/* 41 */	"EventUsrConfirmationAccept",
			/* 42 */	"EventUsrConfirmationReject",
			/* 43 */	"EventUsrSelectTTSLanguageMode",
			/* 44 */	"EventUsrConfirmTTSLanguage",
			/* 45 */	"EventUsrMultipointOn",
			/* 46 */	"EventUsrMultipointOff",
			/* 47 */	"EventUsrSwitchAudioMode",
			/* 48 */	"EventUsrButtonLockingOn",
			/* 49 */	"EventUsrButtonLockingOff",
			/* 50 */	"EventUsrButtonLockingToggle",
			/* 51 */	"EventUsrPartyModeToggle",
			/* 52 */	"EventUsrRssiPair",
			/* 53 */	"EventUsrBassBoostOn",
			/* 54 */	"EventUsrBassBoostOff",
			/* 55 */	"EventUsr3DEnhancementOn",
			/* 56 */	"EventUsr3DEnhancementOff",
			/* 57 */	"EventUsrSelectAudioSourceNext",
			/* 58 */	"EventUsrSelectAudioSourceWired",
			/* 59 */	"EventUsrSelectAudioSourceUSB",
			/* 60 */	"EventUsrSelectAudioSourceAG1",
			/* 61 */	"EventUsrSelectAudioSourceAG2",
			/* 62 */	"EventUsrSelectFMAudioSource",
			/* 63 */	"EventUsrSelectAudioSourceNone",
			/* 64 */	"EventUsrPbapDialIch",
			/* 65 */	"EventUsrPbapDialMch",
			/* 66 */	"EventUsrIntelligentPowerManagementOn",
			/* 67 */	"EventUsrIntelligentPowerManagementOff",
			/* 68 */	"EventUsrIntelligentPowerManagementToggle",
			/* 69 */	"EventUsrAvrcpPlayPause",
			/* 70 */	"EventUsrAvrcpStop",
			/* 71 */	"EventUsrAvrcpSkipForward",
			/* 72 */	"EventUsrAvrcpSkipBackward",
			/* 73 */	"EventUsrAvrcpFastForwardPress",
			/* 74 */	"EventUsrAvrcpFastForwardRelease",
			/* 75 */	"EventUsrAvrcpRewindPress",
			/* 76 */	"EventUsrAvrcpRewindRelease",
			/* 77 */	"EventUsrAvrcpShuffleOff",
			/* 78 */	"EventUsrAvrcpShuffleAllTrack",
			/* 79 */	"EventUsrAvrcpShuffleGroup",
			/* 80 */	"EventUsrAvrcpRepeatOff",
			/* 81 */	"EventUsrAvrcpRepeatSingleTrack",
			/* 82 */	"EventUsrAvrcpRepeatAllTrack",
			/* 83 */	"EventUsrAvrcpRepeatGroup",
			/* 84 */	"EventUsrAvrcpPlay",
			/* 85 */	"EventUsrAvrcpPause",
			/* 86 */	"EventUsrAvrcpToggleActive",
			/* 87 */	"EventUsrAvrcpNextGroup",
			/* 88 */	"EventUsrAvrcpPreviousGroup",
			/* 89 */	"EventUsrPbapSetPhonebook",
			/* 90 */	"EventUsrPbapBrowseEntry",
			/* 91 */	"EventUsrPbapBrowseList",
			/* 92 */	"EventUsrPbapDownloadPhonebook",
			/* 93 */	"EventUsrPbapSelectPhonebookObject",
			/* 94 */	"EventUsrPbapBrowseComplete",
			/* 95 */	"EventUsrPbapGetPhonebookSize",
			/* 96 */	"EventUsrUsbPlayPause",
			/* 97 */	"EventUsrUsbStop",
			/* 98 */	"EventUsrUsbFwd",
			/* 99 */	"EventUsrUsbBack",
			/* 100 */	"EventUsrUsbMute",
			/* 101 */	"EventUsrUsbLowPowerMode",
			/* 102 */	"EventUsrTestModeAudio",
			/* 103 */	"EventUsrTestModeTone",
			/* 104 */	"EventUsrTestModeKey",
			/* 105 */	"EventUsrTestDefrag",
			/* 106 */	"EventUsrDebugKeysToggle",
			/* 107 */	"EventUsrSpeechRecognitionTuningStart",
			/* 108 */	"EventUsrWbsTestSetCodecs",
			/* 109 */	"EventUsrWbsTestOverrideResponse",
			/* 110 */	"EventUsrWbsTestSetCodecsSendBAC",
			/* 111 */	"EventUsrCreateAudioConnection",
			/* 112 */	"EventUsrGaiaUser1",
			/* 113 */	"EventUsrGaiaUser2",
			/* 114 */	"EventUsrGaiaUser3",
			/* 115 */	"EventUsrGaiaUser4",
			/* 116 */	"EventUsrGaiaUser5",
			/* 117 */	"EventUsrGaiaUser6",
			/* 118 */	"EventUsrGaiaUser7",
			/* 119 */	"EventUsrGaiaUser8",
			/* 120 */	"EventUsrFmRxOn",
			/* 121 */	"EventUsrFmRxOff",
			/* 122 */	"EventUsrFmRxTuneUp",
			/* 123 */	"EventUsrFmRxTuneDown",
			/* 124 */	"EventUsrFmRxStore",
			/* 125 */	"EventUsrFmRxTuneToStore",
			/* 126 */	"EventUsrFmRxErase",
			/* 127 */	"EventUsrSwapA2dpMediaChannel",
			/* 128 */	"EventUsrExternalMicConnected",
			/* 129 */	"EventUsrExternalMicDisconnected",
			/* 130 */	"EventUsrSSROn",
			/* 131 */	"EventUsrSSROff",
			/* 132 */	"EventUsrNFCTagDetected",
			/* 133 */	"EventUsrSubwooferStartInquiry",
			/* 134 */	"EventUsrSubwooferVolumeDown",
			/* 135 */	"EventUsrSubwooferVolumeUp",
			/* 136 */	"EventUsrSubwooferDeletePairing",
			/* 137 */	"EventUsrPeerSessionInquire",
			/* 138 */	"EventUsrPeerSessionConnDisc",
			/* 139 */	"EventUsrPeerSessionEnd",
			/* 140 */	"EventUsrBatteryLevelRequest",
			/* 141 */	"EventUsrVolumeOrientationNormal",
			/* 142 */	"EventUsrVolumeOrientationInvert",
			/* 143 */	"EventUsrResetPairedDeviceList",
			/* 144 */	"EventUsrEnterDutMode",
			/* 145 */	"EventUsr3DEnhancementEnableDisableToggle",
			/* 146 */	"EventUsrRCVolumeUp",
			/* 147 */	"EventUsrRCVolumeDown",
			/* 148 */	"EventUsrEnterBootMode2",
			/* 149 */	"EventUsrChargerConnected",
			/* 150 */	"EventUsrChargerDisconnected",
			/* 151 */	"EventUsrSubwooferDisconnect",
			/* 152 */	"EventUsrWiredAudioConnected",
			/* 153 */	"EventUsrWiredAudioDisconnected",
			/* 154 */	"EventUsrGaiaDFURequest"
	};

	/**
	 * Base for sa_names, e.g. 0x4704 - 0x4700 = 4 gives EventSysBatteryLow; codes 0x409B to 0x46FF
	 * fall in neither table.
	 */
	private static final int HS_EVENTS_SYS_MESSAGE_BASE = 0x4700;

	/**
	 * The 103 entries cover 0x4700 to 0x4766 and are indexed from HS_EVENTS_SYS_MESSAGE_BASE the
	 * same way.
	 */
	private static final String[] sa_names = {
			/* 00 */ 	"EventSysPairingFail",
			/* 01 */	"EventSysPairingSuccessful",
			/* 02 */	"EventSysSCOLinkOpen",
			/* 03 */	"EventSysSCOLinkClose",
			/* 04 */	"EventSysBatteryLow",
			/* 05 */	"EventSysEndOfCall",
			/* 06 */	"EventSysLEDEventComplete",
			/* 07 */	"EventSysAutoSwitchOff",
			/* 08 */	"EventSysChargeComplete",
			/* 09 */	"EventSysChargeInProgress",
			/* 10 */	"EventSysBatteryOk",
			/* 11 */	"EventSysBatteryCritical",
			/* 12 */	"EventSysChargeDisabled",
			/* 13 */	"EventSysGasGauge0",
			/* 14 */	"EventSysGasGauge1",
			/* 15 */	"EventSysGasGauge2",
			/* 16 */	"EventSysGasGauge3",
			/* 17 */	"EventSysChargerGasGauge0",
			/* 18 */	"EventSysChargerGasGauge1",
			/* 19 */	"EventSysChargerGasGauge2",
			/* 20 */	"EventSysChargerGasGauge3",
			/* 21 */	"EventSysSLCConnected",
			/* 22 */	"EventSysSLCDisconnected",
			/* 23 */	"EventSysLinkLoss",
			/* 24 */	"EventSysLimboTimeout",
			/* 25 */	"EventSysNetworkOrServiceNotPresent",
			/* 26 */	"EventSysNetworkOrServicePresent",
			/* 27 */	"EventSysMuteReminder",
			/* 28 */	"EventSysResetComplete",
			/* 29 */	"EventSysError",
			/* 30 */	"EventSysLongTimer",
			/* 31 */	"EventSysVLongTimer",
			/* 32 */	"EventSysEnablePowerOff",
			/* 33 */	"EventSysCancelLedIndication",
			/* 34 */	"EventSysCallAnswered",
			/* 35 */	"EventSysEnterPairingEmptyPDL",
			/* 36 */	"EventSysReconnectFailed",
			/* 37 */	"EventSysCheckForAudioTransfer",
			/* 38 */	"EventSysGaiaAlertLEDs",
			/* 39 */	"EventSysServiceModeEntered",
			/* 40 */	"EventSysAudioMessage1",
			/* 41 */	"EventSysAudioMessage2",
			/* 42 */	"EventSysAudioMessage3",
			/* 43 */	"EventSysAudioMessage4",
			/* 44 */	"EventSysContinueSlcConnectRequest",
			/* 45 */	"EventSysSLCConnectedAfterPowerOn",
			/* 46 */	"EventSysEstablishSLCOnPanic",
			/* 47 */	"EventSysConnectableTimeout",
			/* 48 */	"EventSysTone1",
			/* 49 */	"EventSysTone2",
			/* 50 */	"EventSysStreamEstablish",
			/* 51 */	"EventSysResetLEDTimeout",
			/* 52 */	"EventSysStartPagingInConnState",
			/* 53 */	"EventSysStopPagingInConnState",
			/* 54 */	"EventSysMultipointCallWaiting",
			/* 55 */	"EventSysRefreshEncryption",
			/* 56 */	"EventSysButtonBlockedByLock",
			/* 57 */	"EventSysSpeechRecognitionStart",
			/* 58 */	"EventSysSpeechRecognitionStop",
			/* 59 */	"EventSysSpeechRecognitionTuningYes",
			/* 60 */	"EventSysSpeechRecognitionTuningNo",
			/* 61 */	"EventSysRssiPairReminder",
			/* 62 */	"EventSysRssiPairTimeout",
			/* 63 */	"EventSysRssiResume",
			/* 64 */	"EventSysCheckRole",
			/* 65 */	"EventSysMissedCall",
			/* 66 */	"EventSysA2dpConnected",
			/* 67 */	"EventSysA2dpDisconnected",
			/* 68 */	"EventSysVolumeMax",
			/* 69 */	"EventSysVolumeMin",
			/* 70 */	"EventSysCheckAudioRouting",
			/* 71 */	"EventSysConfirmationRequest",
			/* 72 */	"EventSysPasskeyDisplay",
			/* 73 */	"EventSysPinCodeRequest",
			/* 74 */	"EventSysEstablishPbap",
			/* 75 */	"EventSysPbapDialFail",
			/* 76 */	"EventSysMapcMsgNotification",
			/* 77 */	"EventSysMapcMnsSuccess",
			/* 78 */	"EventSysMapcMnsFailed",
			/* 79 */	"EventSysPowerOnPanic",
			/* 80 */	"EventSysUsbDeadBatteryTimeout",
			/* 81 */	"EventSysRingtone1",
			/* 82 */	"EventSysRingtone2",
			/* 83 */	"EventSysPrimaryDeviceConnected",
			/* 84 */	"EventSysSecondaryDeviceConnected",
			/* 85 */	"EventSysUpdateAttributes",
			/* 86 */	"EventSysResetAvrcpMode",
			/* 87 */	"EventSysCheckAudioAmpDrive",
			/* 88 */	"EventSysCodecSbc",
			/* 89 */	"EventSysCodecMp3",
			/* 90 */	"EventSysCodecAac",
			/* 91 */	"EventSysCodecAptx",
			/* 92 */	"EventSysCodecAptxLL",
			/* 93 */	"EventSysCodecFaststream",
			/* 94 */	"EventSysSubwooferCheckPairing",
			/* 95 */	"EventSysSubwooferOpenLLMedia",
			/* 96 */	"EventSysSubwooferOpenStdMedia",
			/* 97 */	"EventSysSubwooferCloseMedia",
			/* 98 */	"EventSysSubwooferStartStreaming",
			/* 99 */	"EventSysSubwooferSuspendStreaming",
			/* 100 */	"EventSysPartyModeTimeoutDevice1",
			/* 101 */	"EventSysPartyModeTimeoutDevice2",
			/* 102 */	"EventSysVolumeChangeTimer",
	};

	/*
	 * Gaia Handler
	 */
	Handler gaiaReceiveHandler = new Handler() {
		// When message.m() is true, it only reports the result (a dispatch on f() if the status is
		// SUCCESS, a toast otherwise) and returns without acknowledging; when it is false, it
		// handles the message by g(), and each of the three paths sends exactly one
		// acknowledgement.
		private void handle_the_unhandled(Message msg) {
			a_2 message = (a_2) msg.obj;
			if (message.m()) {
				if (message.k() == Gaia.Status.SUCCESS) {
					dlog(Integer.toHexString(message.l()) + ":" +
								Integer.toHexString(message.g()) + " = " + message.i().length);
					// 0x0302 and 0x0301 are sent by the poll in initGaia and 0x287 on CONNECTED;
					// 0x0303 and 0x0304 are not sent anywhere in this class, and any other f() is
					// dropped after the log line.
					switch (message.f()) {
					case 0x0301:
						if (callback != null) callback.showSignal(message.d());
						break;
					case 0x0302:
						// j(1) is passed to showBattery unchanged, with no scaling or range check.
						if (callback != null) callback.showBattery(message.j(1));
						break;
					case 0x0303:
						if (callback != null) callback.showModuleId(message.i());
						break;
					case 0x0304:
						if (callback != null) callback.showDeviceVersion(message.i());
						break;
					case 0x0287:
						if (callback != null) callback.showLedControl(message.b());
					}
				} else {
					// Chooses by g() which failures stay silent; every other g() falls through to
					// a toast chosen by status.
					switch (message.g()) {
			        case 0x028c: break; // supress popup
					case 0x0292: break; // supress popup
			        default:
					    // e.g. g() 0x0123 with INVALID_PARAMETER shows "Invalid parameter in
					    // command 0x0123"; NOT_SUPPORTED and unlisted statuses put f() in the text
					    // instead.
					    switch (message.k()) {
					    case INVALID_PARAMETER:
					        toast("Invalid parameter in command 0x" + hexw(message.g()));
					        break;
					    case INSUFFICIENT_RESOURCES:
					        toast("Insufficient resources for command 0x" + hexw(message.g()));
					        break;
					    case INCORRECT_STATE:
					        toast("Incorrect state for command 0x" + hexw(message.g()));
					        break;
					    case NOT_SUPPORTED:
							toast("Command 0x" + hexw(message.f()) + " is not supported");
							break;
					    default:
					        toast("Command 0x" + hexw(message.f()) + " doesn't work");
						}
					}
				}
				// Returning here keeps these messages out of the acknowledgement paths below.
				return;
			}
			// 0x4003, that is HS_EVENTS_USR_MESSAGE_BASE + 3.
			if (message.g() == HS_EVENTS_USR_MESSAGE_BASE + 3) {
				Gaia.EventId eventId = message.h();
				dlog("Event " + eventId.toString());
				switch (eventId) {
				case CHARGER_CONNECTION:
					// Only the byte value 1 reports true; 0 or any other value reports false.
					if (callback != null) callback.showChargerState(message.d() == 1);
					break;
				case USER_ACTION:
					int ua = message.j(1);
					// e.g. ua 0x4015 shows "User Action 0x4015" and, on the next line,
					// EventUsrLedsOnOffToggle, through uaName.
					toast(String.format("User Action 0x%04X\n%s", ua, uaName(ua)));
					break;
				case DFU_STATE:
					if (callback != null) callback.setDfuState(message.e(1));
					break;
				default:
					// Any other EventId only gets a toast, but it is still acknowledged below.
					toast("DFU Event " + eventId.toString());
				}
				// Placed after the switch so that every event branch is acknowledged, with the
				// EventId ordinal as an extra header word.
				sendAcknowledgement(message, Gaia.Status.SUCCESS, eventId.ordinal());
			} else if (message.g() == 0x0630) {
				// The flag is cleared before the acknowledgement, so a second 0x0630 gets
				// INCORRECT_STATE until dfuBegin arms it again.
				if (dfuPermit) {
					dfuPermit = false;
					sendAcknowledgement(message, Gaia.Status.SUCCESS);
					if (callback != null) callback.startDfu();
				} else sendAcknowledgement(message, Gaia.Status.INCORRECT_STATE);
			} else {
				toast(String.format("Genuinely Unhandled Command 0x%04X\n",
						message.g()));
				// Every g() not matched above is answered NOT_SUPPORTED, so the device is not left
				// waiting.
				sendAcknowledgement(message, Gaia.Status.NOT_SUPPORTED);
			}
		}

		// Converts msg.what with GaiaLink.Message.a and dispatches on the result; it runs on the
		// handler's looper thread, which is also where every toast from this class is shown.
		@Override
		public void handleMessage(Message msg) {
			dlog("receive message " + msg.what);
			switch (GaiaLink.Message.a(msg.what)) {
			case UNHANDLED:
				handle_the_unhandled(msg);
				break;
			case CONNECTED:
				if (callback != null) callback.connected();
				toast(gaiaLink.E() + " connected");
				// Setting the flag lets the poll in initGaia start sending on its next round.
				connected = true;
				try {
					// Sends 0x287, which matches the f() case in handle_the_unhandled that calls
					// showLedControl; if this throws, a toast is shown and connected stays true.
					gaiaLink.K(10, 0x287);
				} catch (Exception ee) {
					toast(ee.toString());
				}
				break;
			case DISCONNECTED:
				toast("Disconnected");
				// disconnectDevice clears connected and calls disConnected; the flag is cleared
				// before connectDevice, so an armed reconnect happens once, even if that attempt
				// fails or disconnects again.
				disconnectDevice();
				if (dfuReconnect) {
					dfuReconnect = false;
					connectDevice(_address);
				}
				break;
			case ERROR:
				// Unlike DISCONNECTED, this leaves connected unchanged, so the poll keeps sending;
				// msg.obj is cast to Exception for the text.
				if (callback != null) callback.disConnected();
				toast("gaia: " + ((Exception) msg.obj).toString());
				break;
			case STREAM:
				if (callback != null) callback.anotherChunkDone();
				break;
			default:
				// Logs any other kind in at least four hex digits, e.g. 0x0012.
				elog(String.format("gaia: unhandled 0x%04X", msg.what));
			}
		}
	};

	/**
	 * Passes extraHeaderWords to gaiaLink.H unchanged; an IOException is toasted, not rethrown, so
	 * the caller carries on as if the acknowledgement went out.
	 */
	private void sendAcknowledgement(a_2 message, Gaia.Status status,
			int... extraHeaderWords) {
		try {
			gaiaLink.H(message, status, extraHeaderWords);
		} catch (IOException ee) {
			toast(ee.toString());
		}
	}

	/**
	 * Tries ua_names first, then sa_names, and returns "Unknown" outside both, e.g. 0x4500 is past
	 * ua_names (index 1280) and below the sys base (index -512).
	 */
	private String uaName(int ua) {
		String uaLabel = "Unknown";
		int index = ua - HS_EVENTS_USR_MESSAGE_BASE;
		if (index >= 0 && index < ua_names.length) {
			uaLabel = ua_names[index];
		} else {
			index = ua - HS_EVENTS_SYS_MESSAGE_BASE;
			if (index >= 0 && index < sa_names.length)
				uaLabel = sa_names[index];
		}
		return uaLabel;
	}

	/**
	 * Registers the handler right after creating the link; when gaiaLink.B() is true and
	 * gaiaLink.C() is false, it throws IllegalStateException before initGaia, so no poll starts.
	 */
	public GaiaWrapper(Context context) {
		gaiaLink = new GaiaLink(GaiaLink.Transport.BT_GAIA);
		gaiaLink.N(gaiaReceiveHandler);
		if (gaiaLink.B()) {
			if (!gaiaLink.C())
				throw new IllegalStateException(
						"Bluetooth state is nor right, please make sure bluetooth is availble and enable");
		}
        initGaia(context);
	}

	private void initGaia(Context context) {
		// Stores the application context rather than the passed one, so later toasts do not keep
		// the caller's component reachable.
		mContext = context.getApplicationContext();
        // battery report loop
        ScheduledExecutorService poll_batt = Executors.newScheduledThreadPool(1);
        // Runs on the executor's single thread; only IOException is caught, and any other
        // exception would stop later rounds, as scheduleAtFixedRate suppresses further runs after
        // a task throws.
        poll_batt.scheduleAtFixedRate(new Runnable() {
            public void run() {
                try {
                    if (connected) {
                    	gaiaLink.K(10, 0x0302);
                        gaiaLink.K(10, 0x0301);
                    }
                } catch (IOException e) {
                    final String err = "battery_reader: " + e.toString();
                    // Posts to the handler so the toast is shown on its looper thread instead of
                    // the pool thread, which has no Looper.
                    gaiaReceiveHandler.post(new Runnable() {
                        public void run() {
                            toast(err);
                        }
                    });
                    e.printStackTrace();
                }
            }
        }, 0, BATTERY_POLL_PERIOD, TimeUnit.SECONDS);
	}

	/**
	 * connected is cleared and disConnected is called only if gaiaLink.y() returns normally; on
	 * IOException only a toast appears and connected keeps its value.
	 */
	public void disconnectDevice() {
		try {
			gaiaLink.y();
			connected = false;
			if (callback != null) callback.disConnected();
		} catch (IOException e) {
			toast(e.toString());
		}
	}

	/**
	 * connected turns true only later, on the CONNECTED message; a failed attempt keeps the
	 * previous _address for a DFU reconnect and is reported through a toast and disConnected.
	 */
	public void connectDevice(String address) {
		try {
			gaiaLink.t(address);
			_address = address;
		} catch (Exception e) {
			toast(e.toString());
			if (callback != null) callback.disConnected();
		}
	}

	/**
	 * Passes 10 as the first argument to gaiaLink.K, as every command send in this class does.
	 */
	public void sendCsrCommand(int command) {
		try {
			gaiaLink.K(10, command);
		} catch (IOException e) {
			toast(e.toString());
		}
	}

	/**
	 * A call with no extra data, such as sendCsrCommand(5), resolves to the single-argument
	 * overload above, because Java prefers the non-varargs overload.
	 */
	public void sendCsrCommand(int command, int... extraData) {
		try {
			gaiaLink.K(10, command, extraData);
		} catch (IOException e) {
			toast(e.toString());
		}
	}

	/**
	 * Pads to at least four lowercase hex digits: 0x28c gives "028c", and larger values print in
	 * full.
	 */
	private String hexw(int word) {
		return String.format("%04x", word);
	}

	/**
	 * Needs mContext, which initGaia sets, and must run on a thread with a Looper.
	 */
	public void toast(CharSequence text, int duration) {
		Toast.makeText(mContext, text, duration).show();
	}

	public void toast(CharSequence text) {
		toast(text, Toast.LENGTH_SHORT);
	}

	/**
	 * An IOException from gaiaLink.O is only printed; no toast or callback follows.
	 */
	public void setTransport(GaiaLink.Transport transport) {
		try {
			gaiaLink.O(transport);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void sendRaw(byte[] buffer, int size) throws IOException {
		// Unlike sendCsrCommand, this lets IOException reach the caller.
		gaiaLink.M(buffer, size);
	}

	@Override
	public void dfuBegin(int chunkSize, int fileSize) throws IOException {
		gaiaLink.x(chunkSize, fileSize);
		// Set only if gaiaLink.x returned without throwing; it lets one later 0x0630 from the
		// device through in handle_the_unhandled.
		dfuPermit = true;
	}

	@Override
	public CharSequence[] getClientList() {
		return gaiaLink.D();
	}
	
	public void setCallBack(SoundBarCallBack cb) {
		// Can be replaced or set to null at any time, because every use checks for null first.
		callback = cb;
	}

	public void setDfuReconnect(boolean reconnect) {
		// Takes effect on the next DISCONNECTED, which consumes it.
		dfuReconnect = reconnect;
	}

	public boolean getConnectedState() {
		// Reflects CONNECTED and disconnectDevice only; an ERROR message does not change it.
		return connected;
	}

}
