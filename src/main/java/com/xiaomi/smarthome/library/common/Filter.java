/*
 * Yes-or-no test that decides whether a value is accepted.
 */
package com.xiaomi.smarthome.library.common;

public interface Filter<T> {
    boolean accept(T t);
}
