package mitv.internal;

import android.view.SurfaceHolder;

import mitv.display.ThreeDimensionManager;
import mitv.tv.TvContext;

/**
 * Fallback 3D manager: every query reports failure (-1 or false) and every setter does nothing, so
 * callers must treat those results as "not supported" rather than as real formats.
 */
public class ThreeDimensionManagerDefaultImpl extends ThreeDimensionManager {
    private static ThreeDimensionManagerDefaultImpl instance;

    protected ThreeDimensionManagerDefaultImpl() {
    }

    public static ThreeDimensionManagerDefaultImpl
        getInstance(TvContext tvContext) {
        // Lazy singleton without locking: two threads racing here may each build an instance, and
        // the tvContext argument is never used or stored.
        if (instance == null) {
            try {
                instance  = new ThreeDimensionManagerDefaultImpl();
            } catch (Exception e) {
                // The constructor body is empty, so this branch can only reset to null; the next
                // call would then try again.
                instance = null;
            }
        }
        return instance;
    }
    /**
     * Switch 2D <-> 3D, it is only for the OSD UI.
     * 
     * @param bSwitch2DTo3D  true/switch from 2D to 3D format. false/switch form 3D to 2D format.
     * @return true/successful  false/unsuccessful
     */
    @Override
    public boolean switch2DTo3D(boolean bSwitch2DTo3D) {
        // Always false, meaning the switch did not happen, whichever direction was asked for.
        return false;
    }

    /**
     * Get the input 3D format (decoder) from the TV.
     * @return Return the input 3D format (decoder).
     */
    @Override
    public int getVideo3DFormat() {
        // -1 is the documented error value, used here for "no 3D format known".
        return -1;
    }
    /**
     * Set display 3D format, data the same value as @see getDisplay3DFormat()
     * @return true/successful  false/unsuccessful
     */
    @Override
    public boolean setDisplay3DFormat(int data) {
        return false;
    }
    /**
     * Get display 3D format. Return 3D format[1..6]; Return -1 if error.
     * @return Return 3D format[1..6]
     */
    @Override
    public int getDisplay3DFormat() {
        // -1 lies outside the documented 1..6 range, so callers can tell it apart from a real
        // format.
        return -1;
    }
    /**
     * Get display 3D to 2D format. Return 3D2D format[0..6]; Return -1 if error.
     * @return Return 3D to 2D format[0..6]
     */
    @Override
    public int getDisplay3DTo2DFormat() {
        // -1 lies outside the documented 0..6 range; note that 0 here would mean "3D to 2D off",
        // not an error.
        return -1;
    }
    /**
     * 3D to 2D Switch,
     * @param display3Dto2Dformat  0:turn off 3D to 2D transform. Other values: 1..6.
     * @return true(true/successful; false/unsuccessful)
     */
    @Override
    public boolean switch3DTo2D(int display3Dto2Dformat) {
        return false;
    }
    /**
     * Set OSD 3D format to after the videoOSD. Data = [0..3]
     * data:  0:2D 1:Parallel(LR)  2:Interleaved(LR_INTERLEV) 3:Top_Bottom(LR_TOB)
     * @return true(true/successful; false/unsuccessful)
     */
    @Override
    public boolean setOsd3DFormat(int data) {
        return false;
    }
    /**
     * Set OSD surfaceHolder to before the videoOSD.
     * @param holder surfaceHolder.
     * @return true(true/successful; false/unsuccessful)
     */
    @Override
    public boolean setOsd3DFormat(SurfaceHolder holder) {
        return false;
    }
    /**
     * 3D init.
     */
    @Override
    public void init3DSettings() {
    }
    /**
     * set common command for 3D
     * @param command command.
     * @param params command parameters.
     * @return true(true/successful; false/unsuccessful)
     */
    @Override
    public boolean setCommonCommand(String command, String... params) {
        // No command is recognised; false for every command and parameter list, including an empty
        // one.
        return false;
    }
}
