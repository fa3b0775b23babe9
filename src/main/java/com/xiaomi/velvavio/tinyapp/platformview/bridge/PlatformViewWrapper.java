/*
 * Name and prop-name record handed to native code; the DoNotStrip marks keep the class and its
 * getters in place so native callers can find them.
 */
package com.xiaomi.velvavio.tinyapp.platformview.bridge;

import com.facebook.jni.annotations.DoNotStrip;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.NativeArray;

import java.util.ArrayList;

@DoNotStrip
public class PlatformViewWrapper {

  private String mViewName;
  private ArrayList<String> mProps;

  public PlatformViewWrapper(String viewName, ArrayList<String> props) {
    this.mViewName = viewName;
    this.mProps = props;
  }

  @DoNotStrip
  public NativeArray getPropNames() {
    return Arguments.makeNativeArray(mProps);
  }

  @DoNotStrip
  public String getViewName() {
    return mViewName;
  }
}
