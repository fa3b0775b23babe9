/*
 * Two plain constants with no fields or behaviour.
 */
package com.xiaomi.smarthome.core.entity.account;

/**
 * Kind of signed-in account: a Mi account (RC4-signed cloud calls) or a WeChat account (OAuth).
 */
public enum AccountType {
    MI,
    WX
}
