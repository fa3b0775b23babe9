/*
 * Abstract screen capture into a Bitmap of the requested width and height, either of the whole
 * current screen or of what a given MediaPlayer shows.
 */
package mitv.display;

import android.graphics.Bitmap;
import android.media.MediaPlayer;

import mitv.tv.CommonCommand;

/**
 * Captures what the screen or a player shows.
 */
public abstract class ScreenCaptureManager implements CommonCommand {
    public abstract Bitmap captureCurrentScreen(int width, int height);

    public abstract Bitmap captureScreen(MediaPlayer mplayer, int width, int height);
}
