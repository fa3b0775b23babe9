/*
 * Callback invoked to reload a view for a given bundle name.
 */
package com.xiaomi.velvavio.tinyapp.devsupport;

public interface DevReloadListener {
  void reloadView(String bundleName);
}
