/*
 * Subclasses expose a current frame and a view. setPlayerRenderer is package-private, so only
 * glnk.media code can attach a player renderer handle, which is passed as a long.
 */
package glnk.media;

import android.graphics.Bitmap;
import android.view.View;

/** Base of the renderers a player draws decoded frames through. */
public abstract class VideoRenderer {
    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(VideoRenderer renderer, int width, int height);
    }

    public abstract Bitmap getFrame();

    public abstract View getView();

    abstract int setPlayerRenderer(long playerRenderer);
}
