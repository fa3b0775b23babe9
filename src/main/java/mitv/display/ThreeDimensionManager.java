/*
 * Abstract 2D/3D control in plain int format codes. The video's 3D format is read apart from the
 * display format that is set, and the OSD format is set either by code or from a SurfaceHolder.
 * init3DSettings is a separate setup step, and the boolean results report whether a switch took.
 */
package mitv.display;

import android.view.SurfaceHolder;

import mitv.tv.CommonCommand;

/**
 * 2D/3D formats of the video and of the OSD.
 */
public abstract class ThreeDimensionManager implements CommonCommand {
    public abstract boolean switch2DTo3D(boolean bSwitch2DTo3D);

    public abstract int getVideo3DFormat();

    public abstract boolean setDisplay3DFormat(int data);

    public abstract int getDisplay3DFormat();

    public abstract int getDisplay3DTo2DFormat();

    public abstract boolean switch3DTo2D(int display3Dto2Dformat);

    public abstract boolean setOsd3DFormat(int data);

    public abstract boolean setOsd3DFormat(SurfaceHolder holder);

    public abstract void init3DSettings();
}
