/*
 * Declares no members of its own; its nested types are the callbacks for the first frame shown,
 * view clicks and snapshot bitmaps.
 */
package com.xiaomi.smarthome.camera;

/**
 * A camera video view the host makes for plugins (XmPluginHostApi.createVideoView and the like),
 * with the listener types the player views take.
 */
public interface XmVideoViewGl {
    interface OnScaleListener {
        void onFirstVideoShow();
    }

    interface IVideoViewListener {
        void onVideoViewClick();
    }

    interface PhotoSnapCallback {
        void onSnap(android.graphics.Bitmap bitmap);
    }
}
