/*
 * Stand-in for the vendor GL image-filter library (no registry serves it): the filters registered
 * for the renderer, kept in order.
 */
package filter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class FilterRegistry {
    private static final List<BaseGlFilter<?>> sFilters = new CopyOnWriteArrayList<>();

    public static void register(BaseGlFilter<?> filter) {
        sFilters.add(filter);
    }
}
