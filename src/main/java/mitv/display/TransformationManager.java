/*
 * Holds one lazily obtained implementation of the screen scale and translation controls, fetched
 * from TvContext by class and cached in a static field. Setters take a smooth flag next to the new
 * value.
 */
package mitv.display;

import android.graphics.Point;

import mitv.tv.CommonCommand;
import mitv.tv.TvContext;

public abstract class TransformationManager implements CommonCommand {
	private static TransformationManager instance;

	public static TransformationManager getInstance() {
	    // Any exception from the lookup is swallowed, so the method returns null when no instance
	    // was obtained, and the next call tries again.
	    try {
	    	if (null == instance) {
	    		instance = (TransformationManager) TvContext.getInstance().getInstanceByClass(TransformationManager.class);
			}
		} catch (Exception e) {
		}
		return instance;
	}
	public abstract void applyCurrentSettings();

	public abstract float getScale();

	public abstract Point getTranslation();

	public abstract float getTranslationFactorX();

	public abstract float getTranslationFactorY();

	public abstract float getTranslationX();

	public abstract float getTranslationY();

	public abstract void setScale(float scale, boolean smooth);

	public abstract void setTranslation(Point translation, boolean smooth);

	public abstract void setTranslationFactor(float factorX, float factorY, boolean smooth);

	public abstract void setTranslationX(float x, boolean smooth);

	public abstract void setTranslationY(float y, boolean smooth);
}
