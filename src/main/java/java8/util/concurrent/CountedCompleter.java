/*
 * An abstract fork-join task that runs compute() as its exec step and passes exceptions up a chain
 * of completer parents. Subclasses supply compute(), and onExceptionalCompletion decides whether
 * each hop continues. When the class loads, the static block resolves the field offset of pending
 * through Unsafe.
 */
package java8.util.concurrent;

import sun.misc.Unsafe;

public abstract class CountedCompleter<T> extends ForkJoinTask<T> {
    private static final long serialVersionUID = 5232453752276485070L;
    private static final Unsafe unsafe;
    private static final long pendingOffset;
    final CountedCompleter<?> completer = null;
    volatile int pending;

    protected CountedCompleter() {
    }

    // Walks up the completer chain, recording the exception on each parent
    // while onExceptionalCompletion allows it.
    @Override
    void internalPropagateException(Throwable th) {
        CountedCompleter<?> countedCompleter = this;
        CountedCompleter<?> pop;
        // source starts as this task and then becomes the node just left, so each
        // onExceptionalCompletion call sees the child that passed the exception up.
        for (CountedCompleter<?> source = countedCompleter; countedCompleter.onExceptionalCompletion(th, source); source = countedCompleter, countedCompleter = pop) {
            pop = countedCompleter.completer;
            if (pop == null || pop.status < 0 || pop.recordExceptionalCompletion(th) != Integer.MIN_VALUE) {
                break;
            }
        }
    }

    /**
     * The default true lets propagation go on; overriding it to return false stops propagation at
     * this node.
     */
    public boolean onExceptionalCompletion(Throwable th, CountedCompleter<?> countedCompleter) {
        return true;
    }

    @Override
    protected final boolean exec() {
        compute();
        return false;
    }

    @Override
    public T getRawResult() {
        return null;
    }

    public abstract void compute();

    static {
        Unsafe unsafe2 = UnsafeAccess.unsafe;
        unsafe = unsafe2;
        try {
            pendingOffset = unsafe2.objectFieldOffset(CountedCompleter.class.getDeclaredField("pending"));
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }
}
