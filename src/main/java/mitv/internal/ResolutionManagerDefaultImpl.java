/*
 * Gives a default resolution manager: getScreenResolution returns null, the setter and listener
 * calls do nothing, and getInstance lazily creates one shared object. registerListener keeps no
 * reference, so a registered listener is never called.
 */
package mitv.internal;

import mitv.display.Resolution;
import mitv.display.ResolutionManager;
import mitv.tv.TvContext;

/**
 * 自定义分辨率相关非SDK API
 */
public class ResolutionManagerDefaultImpl extends ResolutionManager {
    private static ResolutionManagerDefaultImpl instance = null;

    protected ResolutionManagerDefaultImpl() {

    }

    /**
     * Builds the object on first use; a constructor exception is caught and leaves instance null,
     * so that call returns null and a later one retries.
     */
    public static ResolutionManagerDefaultImpl getInstance(TvContext context) {
        if (instance == null){
            try {
                instance = new ResolutionManagerDefaultImpl();
            } catch (Exception e) {
            }
        }
        return instance;
    }
    @Override
    public Resolution getScreenResolution() {
        return null;
    }

    @Override
    public void setScreenResolution(Resolution resolution) {
    }

    @Override
    public void registerListener(OnResolutionChangeListener l) {

    }

    @Override
    public void unregisterListener() {

    }

    @Override
    public boolean setCommonCommand(String cmd, String... params) {
        return false;
    }
}
