/*
 * Abstract sound bar control API whose static factory loads an implementation class by name,
 * creates it with its no-argument constructor and hands it the context and callback through init
 * before returning it. Every request method returns void, so results reach the caller only through
 * the GaiaCommandCallBack methods supplied at creation. The int constants are command codes,
 * source bit masks and byte arguments for setSourcePriority and setWooferVolume.
 */
package mitv.soundbar;

import android.content.Context;
import android.util.Log;

@Deprecated
public abstract class GaiaSoundBarManager {
	
	protected static final String TAG = "MiTv-Intf-GaiaSoundBarManager";
	/**
	 * Command codes are 16-bit values held in ints.
	 */
	public static final int COMMAND_CHANGE_VOLUME = 0x0201;
	public static final int COMMAND_GET_APPLICATION_VERSION = 0x0304;
	public static final int COMMAND_GET_AVAIL_SOURCE = 0x8804;
	public static final int COMMAND_BAR_INQUIRY_WOOFER = 0x0815;

	public static final int COMMAND_GET_CURRENT_VOLUME = 0x0806;
	public static final int COMMAND_GET_WOOFER = 0x0809;
	public static final int COMMAND_GET_SUBWOOFER = 0x0809;
	public static final int COMMAND_GET_MAX_VOLUME = 0x0807;
	public static final int COMMAND_SET_VOLUME = 0x0808;
	public static final int COMMAND_GET_VOLUME_NO_OF_STEP = 0x80C;
	public static final int COMMAND_GET_WOOFER_VOLUME = 0x080D;
	public static final int COMMAND_GET_SOURCE = 0x0804;
	public static final int COMMAND_SET_SOURCE = 0x0805;
	public static final int COMMAND_GET_SOURCE_PRIORITY = 0x0813;
	public static final int COMMAND_SET_SOURCE_PRIORITY = 0x0812;
	public static final int COMMAND_SET_MASTER_RESET = 0x080F;
	public static final int COMMAND_SET_MUTE_TONESVOLUME = 0x0810;
	public static final int COMMAND_GET_MUTE_TONESVOLUME = 0x0811;
	public static final int COMMAND_SET_SAFETY_MOD = 0x080B;
	public static final int COMMAND_GET_SAFETY_MOD = 0x080A;
	public static final int COMMAND_SET_WOOFER_VOLUME = 0x080E;

	/**
	 * Each source mask is a single bit, so masks combine with OR and a set is tested with AND; for
	 * example 0x2C (0x04|0x08|0x20) AND AUDIO_SOURCE_MASK_SPDIF gives 0x08, which is non-zero, so
	 * SPDIF is present. All four bits fit in the byte passed to onAvailableSource.
	 */
	public static final int AUDIO_SOURCE_MASK_ANALOG = 0x0004;
	public static final int AUDIO_SOURCE_MASK_SPDIF = 0x0008; 
	public static final int AUDIO_SOURCE_MASK_A2DP_PRI = 0x0020; 
	public static final int AUDIO_SOURCE_MASK_A2DP_SEC = 0x0040; 

	/**
	 * Byte argument values accepted by setSourcePriority.
	 */
	public static final byte SET_SOURCE_PRIORITY_DEFAULT = 0x00;
	public static final byte SET_SOURCE_PRIORITY_LAST = 0x01;

	/**
	 * Byte argument values accepted by setWooferVolume: step down, step up or mute.
	 */
	public static final byte SET_WOOFER_VOLUME_DECREASE = 0x00;
	public static final byte SET_WOOFER_VOLUME_INCREASE = 0x01;
	public static final byte SET_WOOFER_VOLUME_MUTE = 0x02;	
	
	/**
	 * Fully qualified name resolved at runtime, so this module compiles without the implementation
	 * on its classpath.
	 */
	private static final String CONTEXT_IMPL_CLASS = "mitv.impl.soundbar.GaiaSoundBarManagerImpl";

	// Loads the platform implementation by reflection; returns null if it is unavailable.
	public static synchronized GaiaSoundBarManager getInstance(Context context, GaiaCommandCallBack callBack) {
		// Stays null when the class cannot be found, instantiated or cast, and that null is what
		// the caller receives.
		GaiaSoundBarManager formatter = null;
		try {
			Class c = Class.forName(CONTEXT_IMPL_CLASS);
			// newInstance needs an accessible no-argument constructor; a class that does not
			// extend this type fails the cast here and falls to the Throwable handler before
			// formatter is assigned.
			formatter = (GaiaSoundBarManager)c.newInstance();	
			// init runs before the instance is returned, so the callback is in place before any
			// request can be sent.
			formatter.init(context,callBack);
		} catch (ClassNotFoundException e) {
			Log.w(TAG, "Class not found for mitv implementation: "+CONTEXT_IMPL_CLASS);
		} catch (InstantiationException e) {
			Log.w(TAG, "Instantiation class error: "+CONTEXT_IMPL_CLASS);
		} catch (IllegalAccessException e) {
			Log.w(TAG, "IllegalAccess class error: "+CONTEXT_IMPL_CLASS);
		} catch(Throwable t){
			Log.w(TAG, "find an throwable " + t);
		} 
		return formatter;
	}
	
	protected abstract void init(Context context, GaiaCommandCallBack callBack);
	
	public abstract void log(String str);

	public abstract boolean isConnected(boolean pair) throws SoundBarServiceBindException;
	
	public abstract boolean isSubWooferConnected(boolean pair) throws SoundBarServiceBindException;
	
	public abstract void changeVolume(int volumeUpOrDown)throws SoundBarServiceBindException;
	
	/**
	 * Sends the request only; the volume arrives later through onGetVolume.
	 */
	public abstract void getVolume() throws SoundBarServiceBindException;

	public abstract void getAppVersion() throws SoundBarServiceBindException;
	
	public abstract void getAvailableSources() throws SoundBarServiceBindException;
	
	public abstract void connectWoofer()throws SoundBarServiceBindException;
	
	public abstract void getWooferVolume()throws SoundBarServiceBindException; 
	
	public abstract void setWooferVolume(byte wooferVolume)throws SoundBarServiceBindException; 

	public abstract void getCurrentSource()throws SoundBarServiceBindException;

	public abstract void setSource(int source)throws SoundBarServiceBindException; 

	public abstract void getSourcePriority() throws SoundBarServiceBindException; 

	public abstract void setSourcePriority(byte priority)throws SoundBarServiceBindException; 
	
	public abstract void masterReset() throws SoundBarServiceBindException; 
	
	public abstract void getSafetyMode() throws SoundBarServiceBindException; 
	
	public abstract void setSafetyMod(boolean on)throws SoundBarServiceBindException; 
	
	public abstract void getMuteToneVolume() throws SoundBarServiceBindException; 
	
	public abstract void setMuteToneVolume(boolean on)throws SoundBarServiceBindException; 

	public abstract void getVolumeNoOfStep() throws SoundBarServiceBindException; 
	
	public abstract void setVolume(int volume)throws SoundBarServiceBindException; 

	/**
	 * Ends the service binding the request methods depend on.
	 */
	public abstract void releaseServiceBind()throws SoundBarServiceBindException;
	
	/**
	 * Inner, not static, so each instance is created from an enclosing manager instance.
	 */
	public class SoundBarServiceBindException extends Exception {
		private static final long serialVersionUID = 1L;
		public SoundBarServiceBindException(String string){
			super(string);
		}
	}

	@Deprecated
	public interface GaiaCommandCallBack{
		public void log(String str);
		public void deviceFound();
		public void connected();
		public void onConnectWoofer(boolean connected);
		public void subWooferConnected(boolean connected);
		public void onChangedVolume(boolean changed);
		public void onSetVolume(int size);
		public void onGetVolume(int size);
		public void onGetVolumeNoOfStep(int size);
		public void onSetWooferVolume(boolean success);
		public void onGetWooferVolume(byte volume);
		public void disConnected();
		public void onGetCurrentSource(int source);
		public void onSetSource(boolean success);
		public void onAvailableSource(byte availableSource);
		public void onGetSourcePriority(byte source);
		public void onSetSourcePriority(boolean success);
		public void onApplicationVersion(String version);
		/**
		 * Carries the numeric response code of a request that failed.
		 */
		public void onFail(int responseInt);
		public void onSetMasterReset(boolean success);
		public void onGetSafetyMode(boolean success);
		public void onSetSafetyMod(boolean success);
		public void onGetMuteToneVolume(boolean mute);
		public void onSetMuteToneVolume(boolean mute);
	}
}
