/*
 * Contract for combining two values into one result; implementations may throw.
 */
package com.xiaomi.smarthome.core.server.internal.util;

public interface Merger
{
    Object merge(Object a, Object b) throws Exception;
}
