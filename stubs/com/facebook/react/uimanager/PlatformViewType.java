/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react.uimanager;

/** How a view manager's view reaches the renderer: drawn into a texture, or drawing into one itself. */
public enum PlatformViewType {
    PLATFORM_VIEW, SURFACE_VIEW
}
