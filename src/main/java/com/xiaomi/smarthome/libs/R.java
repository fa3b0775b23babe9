package com.xiaomi.smarthome.libs;

public final class R {
    private R() {}


}
