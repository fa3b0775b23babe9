/*
 * Memberless marker annotation; default class-file retention hides it from runtime reflection.
 */
package com.xiaomi.smarthome.dddcommon;

public @interface Entity {

    /*
     * 注解标识，实体
     */
}
