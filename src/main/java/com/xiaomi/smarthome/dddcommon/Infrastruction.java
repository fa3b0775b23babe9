/*
 * Memberless marker annotation; default class-file retention hides it from runtime reflection.
 */
package com.xiaomi.smarthome.dddcommon;

public @interface Infrastruction {

    /*
     * 注解标识-基础设施
     */
}
