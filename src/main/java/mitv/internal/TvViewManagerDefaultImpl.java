/*
 * Placeholder TV view manager that does no work: getters return 0 or null, setters and commands
 * report failure, and unregistering always reports success.
 */
package mitv.internal;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import mitv.tv.TvViewManager;

/**
 * @hide
 */
public class TvViewManagerDefaultImpl implements TvViewManager {

    @Override
    public void setVolumeIndex(int index) {
    }

    @Override
    public int getPicAspectRatio() {
        return 0;
    }

    @Override
    public boolean setPicAspectRatio(int ratio) {
        return false;
    }

    @Override
    public VideoInfo getVideoInfo() {
        return null;
    }

    /**
     * Logs the view's class name and returns true only when that name equals the given string
     * exactly; a null view throws NullPointerException at the getClass call.
     */
    @Override
    public boolean registerMainTvView(View tvView, Object listener) {
        Log.i("zjzj", "tvview is from " + tvView.getClass().getName());
        if ("android.media.tv".equals(tvView.getClass().getName())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean unregisterTvView(View tvView) {
        return true;
    }

    @Override
    public boolean startPcModeAutoTune() {
        return false;
    }

    @Override
    public boolean setCommonCommand(String command, String... parameters) {
        return false;
    }

    @Override
    public Bitmap screenCapture(int width, int height) {
        return null;
    }

}
