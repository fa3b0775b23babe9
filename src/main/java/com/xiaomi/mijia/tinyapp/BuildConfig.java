package com.xiaomi.mijia.tinyapp;

public final class BuildConfig {
    /** The default bundles are Hermes bytecode (app.hbc), as the walking-pad plugin is. */
    public static final boolean USE_HERMES = true;
}
