/*
 * Four plain constants; HomeListApi passes RC4 when sending its request.
 */
package com.xiaomi.smarthome.core.entity.net;

/**
 * How a cloud request is protected on the wire; picks the sending API.
 */
public enum Crypto {
    RC4,
    AES,
    HTTPS,
    NONE
}
