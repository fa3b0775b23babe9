/*
 * Resolves resources by name at runtime in the app's own package.
 */
package com.xiaomi.smarthome.tv.ui.view.detailitemview;

import android.content.Context;
import android.content.res.Resources;

public class ResourceUtil {

    public static int getDrawableResourceId(Context context, String resourceName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no drawable has that name, and that 0 is returned
        // unchanged.
        int resourceId = resources.getIdentifier(resourceName, "drawable", context.getPackageName());
        return resourceId;
    }

    public static String getString(Context context, String resourceName) {
        Resources resources = context.getResources();
        int resId = resources.getIdentifier(resourceName, "string", context.getPackageName());
        // An unknown name leaves resId at 0, and getString then throws
        // Resources.NotFoundException.
        return context.getString(resId);
    }
}
