/*
 * Memberless marker annotation; with no @Retention it is kept in class files but hidden from
 * runtime reflection.
 */
package com.xiaomi.smarthome.dddcommon;

public @interface Aggregate {
}
