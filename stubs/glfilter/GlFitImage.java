/*
 * Stand-in for the vendor GL image-filter library (no registry serves it): the same step done on the
 * CPU by Glide's bitmap transformations.
 */
package glfilter;

import com.bumptech.glide.load.resource.bitmap.FitCenter;

/** Filter step: fits the whole image inside the target. */
public class GlFitImage extends FitCenter {
}
