/*
 * Reads the TV's identity: the hardware serial from Android's Build API and the product code from
 * the ConfigurationManager obtained through TvContext. Inside this package the class name hides
 * java.lang.System, and the name Build means mitv.os.Build, so both platform classes must be
 * written in full.
 */
package mitv.os;

import mitv.common.ConfigurationManager;
import mitv.tv.TvContext;

/**
 * Identity of this TV.
 */
public class System {
    /**
     * The device's hardware serial number; from Android 8 on it throws SecurityException for an
     * app that may not read it.
     */
    public static String getDeviceID() {
        // From O, Build.SERIAL is deprecated, and getSerial needs a phone-state permission.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            return android.os.Build.getSerial();
        }
        return android.os.Build.SERIAL;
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
