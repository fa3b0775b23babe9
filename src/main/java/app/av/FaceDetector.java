/*
 * Describes a face detector that reports face count, rectangles and frame size, and that can be
 * enabled, run for a width and height, and released.
 */
package app.av;

import android.graphics.RectF;

import java.util.List;

public interface FaceDetector {

    public static class FaceDetectResult {
    }

    public interface FaceDetectListener {
    }

    int getFaceCount();

    List<RectF> getFaceRects();

    int getHeight();

    int getWidth();

    boolean hasFace();

    FaceDetectResult detect(int width, int height);

    void release();

    void setEnabled(boolean enabled);

}
