/*
 * Declares screen-saver timeout and delayed sleep or shutdown operations as abstract methods;
 * callers get a concrete object through getInstance, which asks the shared TvContext for the
 * instance registered under this class and casts it.
 */
package mitv.powermanagement;

import mitv.tv.CommonCommand;
import mitv.tv.TvContext;

public abstract class ScreenSaverManager implements CommonCommand {
    public static ScreenSaverManager getInstance() {
        // Any exception from the lookup or from the cast turns into a null return, so callers must
        // check the result.
        try {
            return (ScreenSaverManager)TvContext.getInstance().getInstanceByClass(ScreenSaverManager.class);
        } catch (Exception e) {
            return null;
        }
    }

    public abstract void setScreenSaverEnabled(boolean enabled);

    public abstract void setScreenSaverTimeout(long timeout);

    @Deprecated
    public abstract void setScreenSaverTimeout(int timeout);

    public abstract long getScreenSaverTimeout();

    public abstract void postSystemSleepDelayed(long delayMillis);

    public abstract void postSystemShutdownDelayed(long delayMillis, boolean powerOffSource);

    public abstract void postSystemSleepWithAudio(long delayMillis);
}
