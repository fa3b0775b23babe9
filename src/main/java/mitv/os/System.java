package mitv.os;

import mitv.common.ConfigurationManager;
import mitv.tv.TvContext;

/**
 * Identity of this TV.
 */
public class System {
    /**
     * The device's hardware serial number; throws SecurityException for an app that may not read
     * it.
     */
    public static String getDeviceID() {
        return android.os.Build.getSerial();
    }

    /**
     * The product code (see ConfigurationManager.getProductTypeCode), -1 if unknown.
     */
    public static int getPlatform() {
        ConfigurationManager configuration = (ConfigurationManager) TvContext.getInstance()
                .getInstanceByClass(ConfigurationManager.class);
        return configuration.getProductTypeCode();
    }
}
