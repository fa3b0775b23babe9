package mitv.internal;

import android.graphics.Point;

import mitv.display.TransformationManager;
import mitv.tv.TvContext;

/**
 * Fallback transformation manager: getters return null or zero, and setters ignore their values
 * and the bSave flag.
 */
public class TransformationManagerDefaultImpl extends TransformationManager {
    private static TransformationManagerDefaultImpl instance;

    protected TransformationManagerDefaultImpl() {
    }

    public static TransformationManagerDefaultImpl
        getInstance(TvContext tvContext) {
        // Same unsynchronised lazy singleton as the other default managers; the tvContext argument
        // is ignored.
        if (instance == null) {
            try {
                instance  = new TransformationManagerDefaultImpl();
            } catch (Exception e) {
                instance = null;
            }
        }
        return instance;
    }
    /**
     * Get current VideoView's translation point.
     * @return video view's translation
     */
    @Override
    public Point getTranslation() {
        // Returns null rather than a Point at (0,0), so callers must check for null before reading
        // x or y.
        return null;
    }
    /**
     * Set current translation factor compared with the size.
     * @param widthFac
     *            the factor compared with the size width.
     * @param heightFac
     *            the factor compared with the size heigth.
     */
    @Override
    public void setTranslationFactor(float widthFac, float heightFac, boolean bSave) {
    }
    /**
     * Get current VideoView's scale. 
     * @return  video view's scale 
     */
    @Override
    public float getScale() {
        // A scale of 0 is returned, not 1; a caller that multiplies sizes by it would get
        // zero-sized output.
        return 0;
    }
    /**
     * Set current VideoView's translation. Include x, y directing
     * @param tran
     * @param bSave
     */
    @Override
    public void setTranslation(Point tran, boolean bSave) {
    }
    /**
     * Get current shift x factor compared with the size width.
     * @return the factor
     */
    @Override
    public float getTranslationFactorX() {
        // Zero factor means no shift; setTranslationFactor does not change it.
        return 0;
    }
    /**
     * Get current shift y factor compared with the size high.
     * @return the factor
     */
    @Override
    public float getTranslationFactorY() {
        return 0;
    }
    /**
     * Set current VideoView's scale.
     * @param scale
     * @param bSave
     */
    @Override
    public void setScale(float scale, boolean bSave) {
        
    }
    /**
     * Get current shift x.
     * @return the shaft value
     */
    @Override
    public float getTranslationX() {
        // Always 0, whatever setTranslationX was given before.
        return 0;
    }
    /**
     * Set current VideoView's translation.
     * @param tranX
     * @param bSave
     */
    @Override
    public void setTranslationX(float tranX, boolean bSave) {
    }
    /**
     * Get current shift y.
     * @return the shaft value
     */
    @Override
    public float getTranslationY() {
        return 0;
    }
    /**
     * Set current VideoView's translation.
     * @param tranY
     * @param bSave
     */
    @Override
    public void setTranslationY(float tranY, boolean bSave) {
    }
    /**
     * If bSave == false, called applyCurrentSettings() will work.
     */
    @Override
    public void applyCurrentSettings() {
    }
    /**
     * Every command is rejected with false.
     */
    @Override
    public boolean setCommonCommand(String command, String... params) {
        return false;
    }
}
