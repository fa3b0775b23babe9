/*
 * Declares a final class in the auto_page package that has no members.
 */
package com.xiaomi.smarthome.mainpage.auto_page;

public final class AutoPageHelper {
}
