/*
 * Stand-in for the vendor GL image-filter library (no registry serves it): the renderer here draws
 * no GL filters, so a registered filter is not kept.
 */
package filter;

public class FilterRegistry {

    public static void register(BaseGlFilter<?> filter) {
    }
}
