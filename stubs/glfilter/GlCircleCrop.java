/*
 * Stand-in for the vendor GL image-filter library (no registry serves it): the same step done on the
 * CPU by Glide's bitmap transformations.
 */
package glfilter;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/** Filter step: crops the image to a circle. */
public class GlCircleCrop extends CircleCrop {
}
