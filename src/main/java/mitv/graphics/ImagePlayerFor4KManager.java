package mitv.graphics;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import mitv.tv.CommonCommand;
import mitv.tv.TvContext;

/**
 * ImagePlayerFor4KManager used for playing image input in source, just for bbtv.
 */

public abstract class ImagePlayerFor4KManager implements CommonCommand {

    /**
     *  Get  Instance
     */
    public static ImagePlayerFor4KManager getInstance(Context context) {
        // Any failure in the lookup or the cast is swallowed, so callers must handle a null result
        // instead of an exception.
        try {
            // The concrete class is resolved at runtime through TvContext, keyed by this abstract
            // class.
            return (ImagePlayerFor4KManager) TvContext.getInstance().getInstanceByClass(ImagePlayerFor4KManager.class, context);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Set Draw Rotation for ImagePlayer for source input.
     *
     * @param degree  rotation input iamge.
     * @param canvas specify draw canvas.
     * @return 0 if success
     */
    public abstract int setRotate(float degree, int canvas);

    /**
     * Set Draw scaleX ,scaleY Pic Size Ratio for ImagePlayer for source input.
     *
     * @param scaleX scaleX of Pic  drawing size on canvas
     * @param scaleY scaleY of Pic  drawing size on canvas, 0 if success
     * @param canvas specify draw canvas.
     * @return 0 if success
     */
    public abstract int setScale(float scaleX, float scaleY, int canvas);

    /**
     * Set Draw Rotation and  scaleX ,scaleY Pic Size Ratio for ImagePlayer for source input.
     *
     * @param degree rotation input iamge.
     * @param scaleX scaleX of Pic  drawing size on canvas, 0 if success
     * @param scaleY scaleY of Pic  drawing size on canvas, 0 if success
     * @param canvas specify draw canvas.
     * @return 0 if success
     */
    public abstract int setRotateScale(float degree, float scaleX, float scaleY, int canvas);

    /**
     * Set Draw Rect or p2p for ImagePlayer for source input.
     *
     * @param right   Camera offset X
     * @param top     camera offset Y
     * @param left    Camera capture width
     * @param bottom Camera capture height
     * @return 0 if success
     */
    public abstract int setCropRect(int right, int top, int left, int bottom);

    /**
     * Set Draw canvas size for ImagePlayer for source input.
     *
     * @param width             sample size in width
     * @param height            sample size in height
     * @param SvaeSurfaceFormat refer image format of android.hardware.Camera.
     * @return 0 if success
     */
    public abstract int setSampleSurfaceSize(int width, int height, int SvaeSurfaceFormat);

    /**
     * Set Image play Data Source ,URI for ImagePlayer for source input.
     *
     * @param uri the content URI.
     * @return 0 if success
     */
    public abstract int setDataSource(Uri uri);

    /**
     * Set Image play Data Source, Path+Name for ImagePlayer for source input.
     *
     * @param path the path and name.
     * @return 0 if success
     */
    public abstract int setDataSource(String path);

    /**
     * Set Image play Data Source,URL for ImagePlayer for source input.
     *
     * @param url the url.
     * @return 0 if success
     */
    public abstract int setDataSourceURL(String url);

    /**
     * Set Image play SurfaceHolder  for ImagePlayer for source input.
     *
     * @param sh Surface Holder for display
     */
    public abstract void setDisplay(SurfaceHolder sh);

    /**
     * setting complete.
     *
     * @param priority channel select priority.
     * @return 0 if success
     */
    public abstract int prepare(int priority);

    /**
     * Show trigger, display pic.
     *
     * @return 0 if success
     */
    public abstract int show();

    /**
     * Start trigger, start display pic.
     *
     * @param priority channel select priority.
     * @return 0 if success
     */
    public abstract int start(int priority);

    /**
     * Release, disconnect with Pic.
     *
     * @return 0 if success
     */
    public abstract int release();
}
