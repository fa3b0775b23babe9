/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react.uimanager;

import android.graphics.SurfaceTexture;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes the views of one kind by name. A manager declares its props (name to type: String,
 * boolean, number, Array, Map) by overriding {@link #getNativeProps()}.
 */
public abstract class ViewManager<T extends View, C> {
    public abstract String getName();

    protected abstract T createViewInstance(ThemedReactContext reactContext);

    public Map<String, String> getNativeProps() {
        return new HashMap<>();
    }

    public PlatformViewType getPlatformViewType() {
        return PlatformViewType.PLATFORM_VIEW;
    }

    /** A new view with its props; the texture is the one a SURFACE_VIEW draws into. */
    public T createView(ThemedReactContext reactContext, ReactStylesDiffMap props, Object stateWrapper,
                        Object jsResponderHandler, SurfaceTexture surfaceTexture) {
        return createViewInstance(reactContext);
    }
}
