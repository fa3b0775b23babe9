/*
 * Builds view managers from a package and looks them up by name. initPlatformViewManager must run
 * first; until then the list is empty, so getPlatformViewWrappers returns an empty list and
 * getViewManager returns null. transformPropType uses a manager's declared prop types to turn
 * string prop values into typed map entries.
 */
package com.xiaomi.velvavio.tinyapp.platformview;

import android.text.TextUtils;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ViewManager;
import com.xiaomi.velvavio.tinyapp.platformview.bridge.PlatformViewWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PlatformViewManager {

  private List<ViewManager> mViewManagerList = new ArrayList<>();
  private ReactApplicationContext mReactApplicationContext;

  /**
   * Builds a new list on each call, with one wrapper per manager holding its name and declared
   * native prop names.
   */
  public Collection<PlatformViewWrapper> getPlatformViewWrappers() {
    ArrayList<PlatformViewWrapper> platformViewWrappers = new ArrayList<>();
    for (ViewManager viewManager : mViewManagerList) {
      PlatformViewWrapper platformViewWrapper = new PlatformViewWrapper(
          viewManager.getName(),
          new ArrayList<>(viewManager.getNativeProps().keySet()));
      platformViewWrappers.add(platformViewWrapper);
    }
    return platformViewWrappers;
  }

  /**
   * Linear search that returns the first manager whose name equals viewName, or null when none
   * matches.
   */
  public ViewManager getViewManager(String viewName) {
    for (ViewManager viewManager : mViewManagerList) {
      if (TextUtils.equals(viewName, viewManager.getName())) {
        return viewManager;
      }
    }
    return null;
  }

  public void initPlatformViewManager(
      ReactPackage reactPackage,
      ReactApplicationContext reactApplicationContext) {
    mViewManagerList = reactPackage.createViewManagers(reactApplicationContext);
    mReactApplicationContext = reactApplicationContext;
  }

  /**
   * Finds the manager whose name equals propName and converts each entry by its declared type; for
   * example, "true" under a boolean prop becomes true, and "1.5" under a number prop becomes 1.5.
   */
  public ReadableMap transformPropType(String propName, ReadableMap propMap) {
    ViewManager viewManager = getViewManager(propName);
    if (viewManager == null || propMap == null) {
      return null;
    }
    Map<String, String> viewPropertyTypes = viewManager.getNativeProps();
    WritableNativeMap transformedPropMap = new WritableNativeMap();
    Iterator<Map.Entry<String, Object>> entryIterator = propMap.getEntryIterator();
    while (entryIterator.hasNext()) {
      Map.Entry<String, Object> entry = entryIterator.next();
      // Entries with a null key or value are skipped and do not appear in the result.
      if (entry.getKey() == null || entry.getValue() == null) {
        continue;
      }
      String key = entry.getKey();
      // Values must be strings: a non-string value throws ClassCastException, and a non-numeric
      // value for a number prop throws NumberFormatException.
      String propValue = (String) entry.getValue();
      // A key the manager does not declare gets a null type, matches no branch, and is left out.
      String propType = viewPropertyTypes.get(key);

      if (TextUtils.equals(propType, "String")) {
        transformedPropMap.putString(key, propValue);
      } else if (TextUtils.equals(propType, "boolean")) {
        transformedPropMap.putBoolean(key, Boolean.parseBoolean(propValue));
      } else if (TextUtils.equals(propType, "number")) {
        transformedPropMap.putDouble(key, Double.parseDouble(propValue));
      } else if (TextUtils.equals(propType, "Array")) {
        //TODO 解析Array类型
      } else if (TextUtils.equals(propType, "Map")) {
        //TODO 解析Map类型
      }
    }
    return transformedPropMap;
  }

  public ReactApplicationContext getReactApplicationContext() {
    return mReactApplicationContext;
  }
}
