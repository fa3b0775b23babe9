/*
 * Declares an empty final class with no fields, constructors or methods, so it carries no state or
 * behavior.
 */
package com.xiaomi.smarthome.abtest;

public final class AbTestMarker {
}
