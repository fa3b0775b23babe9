/*
 * Caches each typeface by asset path in a static map, so every caller of a getter shares one
 * Typeface. Each typeface is created from the application context's assets on first use.
 */
package com.xiaomi.smarthome.tv.utils;

import android.graphics.Typeface;

import com.xiaomi.smarthome.tv.core.CoreApi;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's typefaces, loaded once each from its assets.
 */
public class FontUtils {
    private static final Map<String, Typeface> sTypefaces = new HashMap<>();

    public static Typeface getTypefaceDinProBold() {
        return get("fonts/DINPro-Bold.ttf");
    }

    public static Typeface getTypefaceDinProMedium() {
        return get("fonts/DINPro-Medium.ttf");
    }

    public static Typeface getTypefaceLanProMedium() {
        return get("fonts/MILanPro_Medium.ttf");
    }

    /**
     * Synchronized so that two threads asking at once never both create and store the same font.
     * The HashMap itself is not thread-safe.
     */
    private static synchronized Typeface get(String asset) {
        Typeface typeface = sTypefaces.get(asset);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(CoreApi.getAppContext().getAssets(), asset);
            sTypefaces.put(asset, typeface);
        }
        return typeface;
    }
}
