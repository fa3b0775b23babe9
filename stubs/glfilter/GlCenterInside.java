/*
 * Stand-in for the vendor GL image-filter library (no registry serves it): the same step done on the
 * CPU by Glide's bitmap transformations.
 */
package glfilter;

import com.bumptech.glide.load.resource.bitmap.CenterInside;

/** Filter step: scales the image down only, to fit inside the target. */
public class GlCenterInside extends CenterInside {
}
