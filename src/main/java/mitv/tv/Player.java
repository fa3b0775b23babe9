/*
 * Defines the player contract: aspect-ratio codes, video format details through VideoInfo, PC auto
 * tune, screen capture and a set of string command keys. VideoInfo is the one class with
 * behaviour: it filters its scan type when the value is read.
 */
package mitv.tv;

import android.graphics.Bitmap;

public interface Player extends CommonCommand{
	
	/**
	 * These fields lack static final, but Java makes every interface field public static final.
	 * They are constants like the rest.
	 */
	public int SCREEN_RATIO_UNKNOWN = 0;
	public int SCREEN_KEEP_RATIO = 1;
	public int SCREEN_SCRETCH = 2;
	public int SCREEN_AUTO_SCALE = 3;
	public int SCREEN_AUTO_SCRETCH = 4;
	public int SCREEN_ENLARGEMENT = 5;
	public int SCREEN_OVERSCAN_ENLARGEMENT = 6;

    public static class VideoInfo{

        public static final int SCANTYPE_E_UNKNOWN = -1;
        public static final int SCANTYPE_E_PROGRESSIVE = 0;
        public static final int SCANTYPE_E_INTERLACED = 1;

        private int enScanType;
        public int mFrameRate;
        public int mHResolution;
        public int mVResolution;

        /**
         * Any stored value other than 0 or 1 reads back as -1. For example, after setScanType(5),
         * getScanType() returns SCANTYPE_E_UNKNOWN. A new VideoInfo, whose field defaults to 0,
         * reads as progressive.
         */
        public int getScanType() {
            if (enScanType == SCANTYPE_E_PROGRESSIVE || enScanType == SCANTYPE_E_INTERLACED)
                return enScanType;

            return SCANTYPE_E_UNKNOWN;
        }
        public void setScanType(int stype) {
            enScanType = stype;
        }
    }

	public VideoInfo getVideoInfo();
	
	public boolean setPicAspectRatio(int ratio);
	public int getPicAspectRatio();

	public boolean startPcModeAutoTune();

	public Bitmap screenCapture(int w, int h);




	/**
	 * The command keys are plain hyphenated strings. Only the shape-change key is deprecated; the
	 * move, crop, scale, rotate and mirror keys are not.
	 */
	@Deprecated
	public static final String COMMAND_ATV_SHAPE_CHANGE = "surface-shape-change";
	public static final String COMMAND_ATV_SHAPE_MOVE = "surface-shape-move";
	public static final String COMMAND_ATV_SHAPE_CROP = "surface-shape-crop";
	public static final String COMMAND_ATV_SHAPE_SCALE = "surface-shape-scale";
	public static final String COMMAND_ATV_SHAPE_ROTATE = "surface-shape-rotate";
	public static final String COMMAND_ATV_SHAPE_MIRROR = "surface-shape-mirror";

	public static final String COMMAND_WAIT_SHAPECHANGE_READY = "wait-shapechange-ready";
	public static final String COMMAND_LASTTV_CHANNEL_TUNE = "lasttv-channel-tune";

	public static final String COMMAND_OUTERSOURCE_APP_ENTER = "outersource-app-enter";
}
