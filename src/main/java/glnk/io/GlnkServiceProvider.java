/*
 * provide ignores its user argument and returns the service's getGlnkServiceL() value.
 */
package glnk.io;

/**
 * Base of the objects the native side binds to a running GlnkService: provide hands them the
 * service's native context.
 */
public abstract class GlnkServiceProvider {
    protected long provide(int user, GlnkService service) {
        return service.getGlnkServiceL();
    }
}
