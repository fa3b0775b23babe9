package com.xiaomi.smarthome.smarthome_push_sdk;

public final class R {

    private R() {
    }
}
