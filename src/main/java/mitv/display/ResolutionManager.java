/*
 * Abstract control of the screen resolution with one change listener; unregisterListener takes no
 * argument, so a caller cannot name which listener to drop.
 */
package mitv.display;

import mitv.tv.CommonCommand;

/**
 * Reads and sets the screen resolution.
 */
public abstract class ResolutionManager implements CommonCommand {
    /**
     * Told when the screen resolution changes.
     */
    public interface OnResolutionChangeListener {
    }

    public abstract Resolution getScreenResolution();

    public abstract void setScreenResolution(Resolution resolution);

    public abstract void registerListener(OnResolutionChangeListener l);

    public abstract void unregisterListener();
}
