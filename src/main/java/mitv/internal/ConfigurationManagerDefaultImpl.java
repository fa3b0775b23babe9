package mitv.internal;

import android.os.Build;
import android.os.IBinder;
import android.os.ServiceManager;
import android.os.SystemProperties;
import android.util.Log;

import mitv.common.ConfigurationManager;
import mitv.display.Resolution;
import mitv.tv.TvContext;
import mitv.util.Utils;

/**
 * It is used to get string representations of product type,chipset name and provider name.
 */
public class ConfigurationManagerDefaultImpl extends ConfigurationManager {

	/**
	 * Six picture-quality ranges, each from 0 to 100; getPQRange hands out this same array, so any
	 * change a caller makes to it is seen by later callers.
	 */
	final float RANGE_PQ[][] = {{0,100},{0,100},{0,100},{0,100},{0,100},{0,100}};

	private static ConfigurationManagerDefaultImpl instance;
	/**
	 * Debugging tag.
	 */
	private static final String TAG = "ConfigurationManagerDefaultImpl";
	private static ITvService mTvService;

    /**
     * Get ConfigurationManagerDefaultImpl instance
     * @return instance of ConfigurationManagerDefaultImpl.
     */
        public static ConfigurationManagerDefaultImpl getInstance(TvContext context) {
		// Lazy creation with no locking; two threads arriving at the same time can each build an
		// instance, and the last assignment wins.
		if (instance == null) {
			try {
				instance = new ConfigurationManagerDefaultImpl();
			} catch (Exception e) {
				// ignore exceptions, but not recommended
			}
		}
		// Null only if the constructor threw, because the exception is swallowed.
		return instance;
	}
    // ---------------------------------------------------
    // Protected functions should only be called internally
    // ---------------------------------------------------

    /**
     * Construct a ConfigurationManagerDefaultImpl instance.
     */
    protected ConfigurationManagerDefaultImpl() {
    }

	// get MI TV Service
	private static void getService() {
		// A binder that is already cached is reused; it is cleared again only after a failed
		// query.
		if (mTvService != null)
			return;

		// Up to 5 lookups spaced 500 ms apart, so a missing TvService costs about 2.5 s per call
		// and leaves mTvService null.
		for (int i = 0; i < 5; i++) {
			IBinder b = ServiceManager.getService("TvService");
			if (b == null) {
				try {
					// An interrupt is swallowed and the loop simply goes on to the next try.
					Thread.sleep(500L);
				}
				catch (Exception localException) {
				}
				continue;
			}
			mTvService = ITvService.Stub.asInterface(b);
			break;
		}
	}
	/**
	 * Get product type code.
	 *
	 * @return the product type code.
	 */
	public int getProductTypeCode(){
		return -1;
	}

	/**
	 * Get product type.
	 *
	 * @return PRODUCT_TYPE_UNKNOW, PRODUCT_TYPE_MITV, PRODUCT_TYPE_MIBOX.
	 * @deprecated (see getProductTypeCode())
	 */
	public int getProductType() {
		return -1;
	}

	@Override
	public String getProductTypeString(int type) {
		return null;
	}

	/**
	 * Get TV solution provider name.
	 *
	 * @return the TV solution provider name.
	 */
	public String getTvSolutionProvider() {
		return null;
	}

	/**
	 * Get chip set provider name.
	 *
	 * @return chip set provider name.
	 */
	public String getChipsetProvider() {
		return null;
	}

	/**
	 * Is cec/arc supported
	 */
	public boolean isHdmiArcSupported() {
		return false;
	}

    public String getProductUniqueMacAddress() {
		return null;
	}

	public String getMacAddress(int type) {
		return null;
	}

	public int getHdmiPort(int hdmiSource) {
		return -1;
	}

    @Override
    public int getDisplayPanel3DType() {
        // 0 is the default for non-TV products and for any property value outside 0..3.
        int type = 0;
        if(Utils.isTvProductFromCharacters()){
            type = SystemProperties.getInt("ro.boot.mi.panel_3d_attribute", 0);
            if(type < 0 || type > 3)
                type = 0;
        }
        return type;
    }

    /**
	 * sendCommonCommand, used to execute extra functions.
	 *
	 * @param cmd,   the command string.
	 * @param args, optional parameters.
	 * @return true if execute cmd success,otherwise return false.
	 */
	public boolean setCommonCommand(String cmd, String... args) {
		boolean success = false;
		return success;
	}

	public String getPlayerDataSourceConfig(int player, String... args) {
		return "";
	}
	public PlayerParameterPair[] getPlayerParameters(int player){
		return null;
	}

	@Override
	public FreqRange getSourceFreqRange(int source){
		return null;
	}

	public Resolution[] queryAvailableResolutions() {
		return null;
	}

    public int getProductCategory() {
		int iReturnType = -1;
		if (Utils.isTvProductFromCharacters()) {
			// The property falls back to "none", so indexOf below never runs on null.
			String product_attr = String.valueOf(SystemProperties.get("ro.build.characteristics", "none"));
            // This product check comes before the characteristics check, so this device reports 1
            // even if it is also tagged as a projector.
            if("gladiator".equals(Build.PRODUCT)){
                iReturnType = 1;
            } else if (product_attr.indexOf("projector") > -1){
                iReturnType = 4;
            } else if("true".equals(SystemProperties.get("ro.boot.mi.panel_buildin", "false"))){
                iReturnType = 1;
            } else {
                iReturnType = 3;
            }
		} else {
			// Any product that is not a TV reports 2; 1, 3 and 4 are reachable only on TV
			// products.
			iReturnType = 2;
		}
		return iReturnType;

	}

	public String queryTvConfigByKey(String key) {

		// This can block for up to about 2.5 s while it retries the service lookup.
		getService();
		if(mTvService == null){
			Log.e(TAG , "service null return");
			// The literal string "NULL", not a null reference, signals that the service is
			// unavailable.
			return "NULL";
		}

        try {
			// Whatever the service returns is passed through as is, null included.
			String value = mTvService.queryTvConfigByKey(key);
			return value;
		}
		catch (Exception e) {
			Log.e(TAG, "queryTvConfigByKey failed, e = " + e);
            // The cached binder is dropped so that the next call looks the service up again.
            mTvService = null;
		}

		return "NULL";
	}

	@Override
	public int[] queryAllEqualizerBaseSettingsIds(){
		return null;
	}

	@Override
	public int[] queryAll3DFormats() {
		return null;
	}

	@Override
	public int[] queryAllSoundEffectModes() {return null;}

	@Override
	public int[] queryAllAspectRatios(int source){return null;}


	@Override
	public int[] queryAllSceneModes(int source){
		return null;
	}
	@Override
	public int[] queryAllColorTempModes(){
		return null;
	}
	public int[] queryAllSources(){
		return null;
	}

	public float queryPictureAttrRange(int key){
		// No range is known; 0 is returned for every key.
		return 0;
	}
	public float[][] getPQRange(){
		return RANGE_PQ;
	}
}
