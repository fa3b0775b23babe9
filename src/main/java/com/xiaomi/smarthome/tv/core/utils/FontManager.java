/*
 * Loads the bundled font once and hands the same Typeface to every caller; synchronized, so
 * concurrent first calls create it only once.
 */
package com.xiaomi.smarthome.tv.core.utils;

import android.content.Context;
import android.graphics.Typeface;

/**
 * Typefaces the core's views load from the app's assets.
 */
public class FontManager {
    private static Typeface sDINPro;

    public static synchronized Typeface getFontDINPro(Context context) {
        if (sDINPro == null) {
            // createFromAsset throws when the asset is missing; the field then stays null, so the
            // next call tries again.
            sDINPro = Typeface.createFromAsset(context.getAssets(), "fonts/DINPro-Medium.ttf");
        }
        return sDINPro;
    }
}
