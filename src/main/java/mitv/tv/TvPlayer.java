/*
 * A MediaPlayer that also implements Player, where every method below answers with a fixed value
 * of false, 0 or null, and setVolumeIndex does nothing.
 */
package mitv.tv;

import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Parcel;

public class TvPlayer extends MediaPlayer implements Player {
    public void setVolumeIndex(int volume) {
    }

    public boolean setParameter(int key, Parcel value) {
        return false;
    }

    @Override
    public boolean setCommonCommand(String command, String... arg) {
        return false;
    }

    @Override
    public boolean startPcModeAutoTune() {
        return false;
    }

    @Override
    public boolean setPicAspectRatio(int ratio) {
        return false;
    }

    @Override
    public int getPicAspectRatio() {
        return 0;
    }

    /**
     * Callers must handle the null returned here and by screenCapture.
     */
    @Override
    public Player.VideoInfo getVideoInfo() {
        return null;
    }

    @Override
    public Bitmap screenCapture(int width, int height) {
        return null;
    }
}
