/*
 * Gives a default screen-saver manager that keeps no settings: enabling, timeouts and the sleep or
 * shutdown posts do nothing. getScreenSaverTimeout returns a fixed value, and getInstance lazily
 * creates one shared object.
 */
package mitv.internal;

import mitv.powermanagement.ScreenSaverManager;
import mitv.tv.TvContext;

/**
 * 屏幕保护相关非SDK API
 */
public class ScreenSaverManagerDefaultImpl extends ScreenSaverManager{
    private static ScreenSaverManagerDefaultImpl instance = null;

    protected ScreenSaverManagerDefaultImpl() {

    }

    public static ScreenSaverManagerDefaultImpl getInstance(TvContext context) {
        if (instance == null){
            try {
                instance = new ScreenSaverManagerDefaultImpl();
            } catch (Exception e) {
            }
        }
        return instance;
    }
    @Override
    public void setScreenSaverEnabled(boolean enable) {

    }

    /**
     * Deprecated int overload; like the long one below, it stores nothing.
     */
    @Deprecated
    @Override
    public void setScreenSaverTimeout(int timeout) {

    }


    @Override
    public void setScreenSaverTimeout(long timeout) {

    }

    @Override
    public long getScreenSaverTimeout() {
        // 120 * 1000 gives 120000, returned no matter what either setScreenSaverTimeout overload
        // received.
        return 120 * 1000;
    }

    /**
     * Nothing is scheduled here, so no sleep follows once time passes; the audio and shutdown
     * variants below act the same.
     */
    @Override
    public void postSystemSleepDelayed(long time) {

    }

    @Override
    public void postSystemSleepWithAudio(long time) {

    }

    @Override
    public void postSystemShutdownDelayed(long time, boolean reboot) {

    }

    @Override
    public boolean setCommonCommand(String cmd, String... params) {
        return false;
    }
}
