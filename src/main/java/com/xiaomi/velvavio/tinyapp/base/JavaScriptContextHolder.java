/*
 * Keeps a long context handle that get() returns and clear() resets to zero.
 */
package com.xiaomi.velvavio.tinyapp.base;

public class JavaScriptContextHolder {
  private long mContext;

  public JavaScriptContextHolder(long context) {
     mContext = context;
  }

  public synchronized void clear() {
    mContext = 0;
  }

  public long get() {
    return mContext;
  }
}
