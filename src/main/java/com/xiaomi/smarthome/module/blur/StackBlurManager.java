/*
 * Bitmap blur entry point whose shown process method returns null for any input.
 */
package com.xiaomi.smarthome.module.blur;

import android.graphics.Bitmap;

public class StackBlurManager {
    public Bitmap process(Bitmap bitmap, int n) {
        return null;
    }
}
