/*
 * Draws nothing itself: onDraw hands the canvas to the renderer set through the package-private
 * setAViewRender, so only glnk.media code can attach one. A frame is painted only when something
 * invalidates the view.
 */
package glnk.media;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

/** The view an AViewRenderer draws its frames on: each draw pass asks the renderer to paint. */
public class AView extends View {
    private AViewRenderer mRenderer;

    public AView(Context context) {
        super(context);
    }

    public AView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    void setAViewRender(AViewRenderer renderer) {
        mRenderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRenderer != null) {
            mRenderer.onRender(canvas);
        }
    }
}
