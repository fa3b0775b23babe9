/*
 * Declares the projector control API as an interface extending CommonCommand. It mirrors the
 * operations of IProjectorService, with no RemoteException in the signatures, and adds int
 * constants for brightness modes, display orientations, the IR auto-brightness switch and
 * projector event ids and states.
 */
package mitv.projector;

import mitv.tv.CommonCommand;

public interface ProjectorManager extends CommonCommand {
     public static final int IMAGE_BRIGHTNESS_MODE_POWEROFF = 0;
     public static final int IMAGE_BRIGHTNESS_MODE_POWERSAVE = 100;
     public static final int IMAGE_BRIGHTNESS_MODE_NORMAL = 200;
     public static final int IMAGE_BRIGHTNESS_MODE_CUSTOM = 300;
     public static final int IMAGE_BRIGHTNESS_MODE_CCA = 400;
     /**
      * HIGHLIGHT is 255, which falls between NORMAL and CUSTOM rather than following the steps of
      * 100 used by the other modes.
      */
     public static final int IMAGE_BRIGHTNESS_MODE_HIGHLIGHT = 255;

     public static final int IMAGE_DISPLAY_ORIENTATION_DESK = 1;
     public static final int IMAGE_DISPLAY_ORIENTATION_DESK_INVERSE = 2;
     public static final int IMAGE_DISPLAY_ORIENTATION_HANG = 3;
     public static final int IMAGE_DISPLAY_ORIENTATION_HANG_INVERSE = 4;

     public static final int AUTO_BRIGHTNESS_BY_IR_DISABLE = 0;
     public static final int AUTO_BRIGHTNESS_BY_IR_ENABLE = 1;

     /**
      * The IR1/IR2 ids go with the eventId argument of GetProjectorEventStatus by name. Both
      * groups reuse 0 and 1, so a stored int does not show which group it came from.
      */
     public static final int PROJECTOR_EVENT_DEACTIVE = 0;
     public static final int PROJECTOR_EVENT_ACTIVE = 1;
     public static final int PROJECTOR_IR1_EVENT = 0;
     public static final int PROJECTOR_IR2_EVENT = 1;
     ProjectorInfo GetProjectorInfo();
     ProjectorUsageInfo[] GetProjectorUsageInfo();
     boolean SetDisplayImageOrientation(int orientation);
     boolean SetDisplayImageBrightness(int brightness);

     boolean SetDisplayImageBrightnessMax(int brightnessMax);

     boolean SetDisplayImageBrightnessSafety(int brightnessSafety);

     int GetDisplayImageBrightness();
     boolean SetDisplayImageSize(int screenWidth, int screenHeight);
     boolean SetAutoBrightnessByIR(int mode);
     int GetAutoBrightnessByIR();

     int GetProjectorEventStatus(int eventId);
}
