/*
 * Stand-in for the vendor GL image-filter library (no registry serves it): the same step done on the
 * CPU by Glide's bitmap transformations.
 */
package filter;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.UnitTransformation;

import java.util.Arrays;
import java.util.Collections;

/**
 * A chain of filter steps applied in order, usable wherever Glide takes a transformation; with no
 * steps it leaves the image as it is.
 */
public class BaseGlFilter<T> extends MultiTransformation<T> {
    @SafeVarargs
    public BaseGlFilter(Transformation<T>... steps) {
        super(steps.length == 0 ? Collections.singletonList(UnitTransformation.<T>get()) : Arrays.asList(steps));
    }
}
