/*
 * Lazily created, process-wide registry of reload listeners: views add and remove themselves, and
 * reloadDebugView passes a bundle name to every listener registered at that moment. Each add,
 * remove and reload locks the map itself, so a reload loop never overlaps a concurrent add or
 * remove.
 */
package com.xiaomi.velvavio.tinyapp.devsupport;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DevReloadViewManager {
  private static volatile DevReloadViewManager sInstance;
  /**
   * Used as a set: each listener is stored as its own value, so adding the same listener twice
   * keeps a single entry.
   */
  private final Map<DevReloadListener, Object> mDevReloadListenerMap = new ConcurrentHashMap<>();
  private DevReloadListener mDevReloadListener;

  private DevReloadViewManager() {}

  public static DevReloadViewManager getInstance() {
    if (sInstance == null) {
      synchronized (DevReloadViewManager.class) {
        if (sInstance == null) {
          sInstance = new DevReloadViewManager();
        }
      }
    }
    return sInstance;
  }

  public void addReloadViewListener(DevReloadListener listener) {
    synchronized (mDevReloadListenerMap) {
      mDevReloadListenerMap.put(listener, listener);
    }
  }

  public void reloadDebugView(String bundleName) {
    synchronized (mDevReloadListenerMap) {
      for (DevReloadListener listener : mDevReloadListenerMap.keySet()) {
        listener.reloadView(bundleName);
      }
    }
  }

  public void removeReloadViewListener(DevReloadListener listener) {
    synchronized (mDevReloadListenerMap) {
      mDevReloadListenerMap.remove(listener);
    }
  }

  public DevReloadListener getReloadViewListener() {
    return mDevReloadListener;
  }
}
