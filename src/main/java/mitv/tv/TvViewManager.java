/*
 * Declares the TV view operations: view registration, aspect ratio, video info, volume and screen
 * capture, plus the ratio ids and command strings that go with them.
 */
package mitv.tv;

import android.graphics.Bitmap;
import android.view.View;

public interface TvViewManager extends CommonCommand {

    /**
     * Resolution and frame rate are plain public fields with no checks; only the scan type is
     * checked, and only when it is read.
     */
    public static class VideoInfo {
        public int mHResolution;
        public int mVResolution;
        public int mFrameRate;

        /**
         * Video scan type
         */
        public static final int SCANTYPE_E_PROGRESSIVE = 0;
        public static final int SCANTYPE_E_INTERLACED = 1;
        public static final int SCANTYPE_E_UNKNOWN = -1;

        private int enScanType = SCANTYPE_E_PROGRESSIVE;

        /**
         * Any stored value other than 0 or 1 reads back as -1. For example, setScanType(7)
         * followed by getScanType() gives SCANTYPE_E_UNKNOWN.
         */
        public int getScanType() {
            if (enScanType != SCANTYPE_E_PROGRESSIVE && enScanType != SCANTYPE_E_INTERLACED) {
                return SCANTYPE_E_UNKNOWN;
            }
            return enScanType;
        }

        /**
         * Stores any int as given, so the range check happens only in getScanType.
         */
        public void setScanType(int scanType) {
            this.enScanType = scanType;
        }
    }

    /**
     * Screen ratio modes numbered 0 to 6, with 0 standing for unknown.
     */
    public static final int SCREEN_AUTO_SCALE = 3;
    public static final int SCREEN_AUTO_SCRETCH = 4;
    public static final int SCREEN_ENLARGEMENT = 5;
    public static final int SCREEN_KEEP_RATIO = 1;
    public static final int SCREEN_OVERSCAN_ENLARGEMENT = 6;
    public static final int SCREEN_RATIO_UNKNOWN = 0;
    public static final int SCREEN_SCRETCH = 2;

    public static final String COMMAND_ATV_SHAPE_CROP = "surface-shape-crop";
    public static final String COMMAND_ATV_SHAPE_MIRROR = "surface-shape-mirror";
    public static final String COMMAND_ATV_SHAPE_MOVE = "surface-shape-move";
    public static final String COMMAND_ATV_SHAPE_ROTATE = "surface-shape-rotate";
    public static final String COMMAND_ATV_SHAPE_SCALE = "surface-shape-scale";
    public static final String COMMAND_LASTTV_CHANNEL_TUNE = "lasttv-channel-tune";
    public static final String COMMAND_OUTERSOURCE_APP_ENTER = "outersource-app-enter";
    public static final String COMMAND_WAIT_SHAPECHANGE_READY = "wait-shapechange-ready";

    boolean registerMainTvView(View view, Object obj);

    boolean startPcModeAutoTune();

    boolean unregisterTvView(View view);

    int getPicAspectRatio();

    VideoInfo getVideoInfo();

    boolean setPicAspectRatio(int screenRatio);

    void setVolumeIndex(int index);

    Bitmap screenCapture(int type, int param);
}
