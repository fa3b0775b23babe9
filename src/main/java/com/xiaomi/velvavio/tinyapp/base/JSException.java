/*
 * Carries a script error's message and stack text along with the underlying Java cause.
 */
package com.xiaomi.velvavio.tinyapp.base;

public class JSException extends Throwable {

  public String msg;

  public String stack;

  public JSException(String msg, String stack, Throwable cause) {
    super(cause);
    this.msg = msg;
    this.stack = stack;
  }
}
