package mitv.internal;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;

import mitv.graphics.ImagePlayerFor4KManager;
import mitv.tv.TvContext;

/**
 * ImagePlayerFor4KManagerDefaultImpl impelement from ImagePlayerFor4KManager
 */
public class ImagePlayerFor4KManagerDefaultImpl extends ImagePlayerFor4KManager{

    /**
     * Lazily created singleton with no locking, so two instances can be built under concurrent
     * first calls.
     */
    private static ImagePlayerFor4KManagerDefaultImpl mInstance;

    /**
     * get ImagePlayerFor4KManagerDefaultImpl instance.
     */

    public static ImagePlayerFor4KManagerDefaultImpl getInstance(TvContext context, Context appContext) {
            if (mInstance == null) {
                try {
                    mInstance = new ImagePlayerFor4KManagerDefaultImpl();
                } catch (Exception e) {
                    // ignore exceptions, but not recommended
                }
            }
            // Null only if the constructor threw.
            return mInstance;
        }

    // ---------------------------------------------------
    // Protected functions should only be called internally
    // ---------------------------------------------------

    /**
     * constrcut function, construct a ImagePlayerFor4KManagerDefaultImpl instance.
     */
    protected ImagePlayerFor4KManagerDefaultImpl() {

    }

    /**
     * sendCommonCommand, used to execute extra function.
     *
     * @param cmd, the command str.
     * @param value, optional parameters.
     * @return true if execute cmd success, otherwise false.
     */
    public boolean setCommonCommand(String cmd, String... value) {
            // Unlike the int methods below, this one reports failure.
            boolean success = false;

            return success;
    }

    /**
     * Set ImagePlayerFor4KManager Rotation.
     *
     * @param degree , need to rotate degree,.
     * @param canvas, pic display type
     * @return 0 if success.
     */
    public int setRotate(float degree, int canvas) {
            // Every int setter here returns 0, which the base class defines as success, even
            // though nothing is drawn.
            return 0;
        }

    /**
     * Set  ImagePlayerFor4KManager ScaleX,Y Ratio. than ration can be set dynamic.
     *
     * @param x, for x coordinate.
     * @param y, for y coordinate.
     * @param canvas, pic display type.
     * @return 0 if success.
     */
    public int setScale(float x, float y, int canvas) {
            return 0;
    }

    /**
     * Set  ImagePlayerFor4KManager Rotation, ScaleX,Y Ratio. than ration can be set dynamic.
     *
     * @param degree, pic rotation degree.
     * @param scaleX, pic scaleX
     * @param scaleY, pic scaleY
     * @param canvas,  pic display type.
     * @return 0 if success.
     */
    public int setRotateScale(float degree, float scaleX, float scaleY, int canvas) {
        return 0;
    }

    /**
     * Set  ImagePlayerFor4KManager CropRect.
     *
     * @param right, clip right start.
     * @param top, clip top start.
     * @param left, clip left distance.
     * @param bottom, clip  bottom distance.
     * @return 0 if success.
     */
    public int setCropRect(int right, int top, int left, int bottom) {
        // Arguments are ignored, so their order (right, top, left, bottom) has no effect here.
        return 0;
    }

    /**
     * Set Capture or Display  Canvas Size.
     *
     * @param width, capture width size.
     * @param height, capture height size.
     * @param SvaeSurfaceFormat, SvaeSurfaceFormat, video fromat .
     * @return 0 if success.
     */
    public int setSampleSurfaceSize(int width, int height, int SvaeSurfaceFormat) {
        return 0;
    }

    /**
     * Set Pic Data Source.
     *
     * @param uri, pic URI.
     * @return 0 if success.
     */
    public int setDataSource(Uri uri) {
        return 0;
    }

    /**
     * Set Pic Data Source.
     *
     * @param Path, Pic Path plus name.
     * @return 0 if success.
     */
    public int setDataSource(String Path) {
        return 0;
    }

    /**
     * Set Pic Data Source.
     *
     * @param URL, Pic Path + name.
     * @return 0 if success.
     */
    public int setDataSourceURL(String URL) {
        return 0;
    }

    /**
     * Set Pic display Canvas.
     *
     * @param sh, Surface holder.
     */
    public void setDisplay(SurfaceHolder sh) {
        // The holder is not stored, so show and start have no surface to draw on.
        return;
    }

    /**
     * Prepare parameter for bbtve pic play. used in source modue, just for bbtv
     */
    public int prepare(int priority) {
        // Priority is ignored; prepare, show and start all report success without any playback.
        return 0;
    }

    /**
     * show pic in canvas. used in source modue, just for bbtv
     */
    public int show() {
        return 0;
    }

    /**
     * Start pic in canvas. used in source modue, just for bbtv
     */
    public int start(int priority) {
        return 0;
    }

    /**
     * release pic, disconnect with makePic.
     */
    public int release() {
        // Nothing is held, so release is safe to call in any state and returns 0.
        return 0;
    }
}
