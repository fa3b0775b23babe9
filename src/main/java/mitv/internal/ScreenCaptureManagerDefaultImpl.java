/*
 * Gives a default screen-capture manager whose capture methods return null for any size or player;
 * getInstance lazily creates one shared object.
 */
package mitv.internal;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import mitv.display.ScreenCaptureManager;
import mitv.tv.TvContext;

/**
 * 截图相关非SDK API
 */
public class ScreenCaptureManagerDefaultImpl extends ScreenCaptureManager{
    private static ScreenCaptureManagerDefaultImpl instance = null;

    protected ScreenCaptureManagerDefaultImpl() {

    }

    /**
     * A constructor exception is caught, leaving instance null, so null is returned and the next
     * call retries.
     */
    public static ScreenCaptureManagerDefaultImpl getInstance(TvContext context) {
        if (instance == null){
            try {
                instance = new ScreenCaptureManagerDefaultImpl();
            } catch (Exception e) {
            }
        }
        return instance;
    }
    /**
     * Returns null for any width and height, so callers must check before drawing the bitmap.
     */
    @Override
    public Bitmap captureCurrentScreen(int width, int height) {
        return null;
    }

    @Override
    public Bitmap captureScreen(MediaPlayer mplayer, int width, int height) {
        return null;
    }

    @Override
    public boolean setCommonCommand(String cmd, String... params) {
        return false;
    }
}
