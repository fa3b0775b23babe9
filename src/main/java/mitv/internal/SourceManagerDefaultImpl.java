/*
 * Gives a default input-source manager with no state: setCurrentSource and the listener methods
 * return false, getCurrentSource returns -1 and getConnectedSourceList returns null. It has no
 * getInstance, so each new object is a separate stateless manager.
 */
package mitv.internal;

import mitv.tv.SourceManager;

/**
 * 信号源相关接口
 * 设置当前输入信号源，获取当前输入信号源状态
 */
public class SourceManagerDefaultImpl implements SourceManager {
    @Override
    public boolean setCurrentSource(int source) {
        return false;
    }

    @Override
    public int getCurrentSource() {
        return -1;
    }

    @Override
    public int[] getConnectedSourceList() {
        // Returns null, not an empty array, so callers must check before iterating.
        return null;
    }

    /**
     * Deprecated; returns false like isSourceConnected below, for any source.
     */
    @Override
    @Deprecated
    public boolean isSourceConncted(int source) {
        return false;
    }

    @Override
    public boolean isSourceConnected(int source){return false;}


    /**
     * The listener is not kept, so it is never notified; removing it also returns false.
     */
    @Override
    public boolean addSourceStatusListener(OnSourceChangeListener l) {
        return false;
    }

    @Override
    public boolean removeSourceStatusListener(OnSourceChangeListener l) {
        return false;
    }

    @Override
    public boolean setCommonCommand(String cmd, String... params) {
        return false;
    }
}
