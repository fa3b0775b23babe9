package com.lanvirel.provider.internal.common.network;

import com.xiaomi.smarthome.device.api.Parser;

/**
 * Marks a parser that gets the whole response envelope (with its code and message) instead of its
 * "result" object.
 */
public interface PARSERFORRAWRESULT<T> extends Parser<T> {
}
