/*
 * Wraps one non-null object as a Glide Resource with a nominal size of 1 and nothing to release on
 * recycle.
 */
package app.resource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class SimpleResource<T> implements Resource<T> {
    protected final T data;

    @Override // Resource
    public Class<T> getResourceClass() {
        // Reports the runtime class of the wrapped object, which may be a subclass of T.
        return (Class<T>) this.data.getClass();
    }

    @Override // Resource
    public final T get() {
        return this.data;
    }

    @Override // Resource
    public final int getSize() {
        return 1;
    }

    @Override // Resource
    public void recycle() {
    }

    public SimpleResource(T t) {
        this.data = Preconditions.checkNotNull(t);
    }
}
