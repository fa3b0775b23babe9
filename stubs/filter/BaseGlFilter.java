/*
 * Stand-in for the vendor GL image-filter library (no registry serves it): the same step done on the
 * CPU by Glide's bitmap transformations.
 */
package filter;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;

/** A chain of filter steps applied in order, usable wherever Glide takes a transformation. */
public class BaseGlFilter<T> extends MultiTransformation<T> {
    @SafeVarargs
    public BaseGlFilter(Transformation<T>... steps) {
        super(steps);
    }
}
