package com.xiaomi.smarthome.tv.miot.support;

public final class R {
    private R() {
    }
}
