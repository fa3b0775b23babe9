/*
 * Wraps a native handle as a long that clear() resets to zero and get() reads back.
 */
package com.xiaomi.velvavio.tinyapp.base;

public class JavaScriptCallInvokerHolder {
  private long mContext;

  public JavaScriptCallInvokerHolder(long context) {
    mContext = context;
  }

  public synchronized void clear() {
    mContext = 0;
  }

  public long get() {
    return mContext;
  }
}
