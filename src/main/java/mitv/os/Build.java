/*
 * Decides whether the product is a box from the category that the ConfigurationManager obtained
 * through TvContext reports. Inside this package the class name hides android.os.Build.
 */
package mitv.os;

import mitv.common.ConfigurationManager;
import mitv.tv.TvContext;

/**
 * Facts about the TV platform build.
 */
public class Build {
    /**
     * A box is a TV product without a built-in panel. The default ConfigurationManager reports
     * PRODUCT_CATEGORY_MIBOX for every build that is not a TV at all, so only
     * PRODUCT_CATEGORY_MITVBOX counts here.
     */
    public static boolean isBoxProduct() {
        ConfigurationManager configuration = (ConfigurationManager) TvContext.getInstance()
                .getInstanceByClass(ConfigurationManager.class);
        // Any category other than PRODUCT_CATEGORY_MITVBOX, including -1 or MIBOX, gives false.
        return configuration.getProductCategory() == TvContext.PRODUCT_CATEGORY_MITVBOX;
    }
}
