package com.xiaomi.mijia.tinyapp.render;

/**
 * 能够记性渲染相关操作的 View 抽象，如绑定或解绑 Surface ，开始结束渲染循环。
 */
public interface RenderView {

    /**
     * 启动异步渲染循环
     */
    void beginDrawLoop();

    /**
     * 通知渲染循环
     */
    void notifyDrawLoop();

    /**
     * 停止渲染循环
     */
    void endDrawLoop();

    /**
     * 渲染一帧
     */
    void drawOnce();

    /**
     * Returns whether the key event was consumed.
     */
    boolean dispatchKeyEvent(int keyCode, int action);

    /**
     * Releases the native side; the view must not render afterwards.
     */
    void destroy();

    void onTrimMemory();
}
