/*
 * Read-only record of one render request: the view name, the node id, a frame given as left, top,
 * width and height floats, and the props map. The constructor takes a ReadableNativeMap but stores
 * and returns it as a ReadableMap, so getPropMap's result can be passed directly to
 * PlatformViewManager.transformPropType together with getViewName.
 */
package com.xiaomi.velvavio.tinyapp.platformview.bridge;

import com.facebook.jni.annotations.DoNotStrip;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableNativeMap;

@DoNotStrip
public class RenderRequestInfo {

  private String viewName;
  private String nodeId;
  private float left;
  private float top;
  private float width;
  private float height;
  private ReadableMap propMap;

  public RenderRequestInfo(String viewName, String nodeId, float left, float top, float width,
      float height, ReadableNativeMap propMap) {
    this.viewName = viewName;
    this.nodeId = nodeId;
    this.left = left;
    this.top = top;
    this.width = width;
    this.height = height;
    this.propMap = propMap;
  }

  public float getHeight() {
    return height;
  }

  public float getLeft() {
    return left;
  }

  public String getNodeId() {
    return nodeId;
  }

  public ReadableMap getPropMap() {
    return propMap;
  }

  public float getTop() {
    return top;
  }

  public String getViewName() {
    return viewName;
  }

  public float getWidth() {
    return width;
  }
}
