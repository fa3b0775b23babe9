/*
 * Runs a LAN device search. The constructor registers a weak reference to itself with native code,
 * using a context from provide with the same fixed user value that GlnkChannel uses. start and
 * stop drive the search. The private onLanSearchResult and onLanSearchFinish pass each found gid
 * and IP, and the completion notice, to the listener.
 */
package glnk.client;

import glnk.io.GlnkServiceProvider;

import java.lang.ref.WeakReference;

public final class LanSearcher extends GlnkServiceProvider {

    @SuppressWarnings("unused")
    private long mNativeContext = 0; // accessed by native methods(jni)
    private OnLanSearchListener mListener;

    public LanSearcher(GlnkClient c, OnLanSearchListener l) {
        this.mListener = l;

        this.native_setup(new WeakReference<LanSearcher>(this), provide(608714, c.getGlnkService()));

    }

    /**
     * A null listener is allowed; in that case results and the finish notice are discarded.
     */
    private void onLanSearchFinish() {
        if (null != this.mListener) {
            this.mListener.onSearchFinish();
        }
    }

    private void onLanSearchResult(String gid, String ip) {
        if (null != this.mListener) {
            this.mListener.onSearched(gid, ip);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    private final native void native_setup(Object o, long context);

    private final native int native_start();

    private final native int native_stop();

    private final native void native_release();

    public void release() {
        native_release();
    }

    public int start() {
        return native_start();
    }

    public void stop() {
        native_stop();
    }
}
