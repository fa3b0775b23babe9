/*
 * Finds the Activity behind a View or Context and checks whether it is still usable; each lookup
 * returns null when no Activity is found.
 */
package com.xiaomi.smarthome.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;

public class ActivityUtils {

    public static Activity findActivity(View view) {
        if (view == null) {
            return null;
        }
        // Climbs through parent views until one's context is an Activity; reaching a parent that
        // is not a View ends the search with null.
        while (!(view.getContext() instanceof Activity)) {
            if (view.getParent() instanceof View) {
                view = (View) view.getParent();
            } else {
                return null;
            }
        }
        return (Activity) view.getContext();
    }

    public static Activity getActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            } else if (context instanceof ContextWrapper) {
                // Unwraps ContextWrapper layers one at a time until an Activity or a plain Context
                // is reached.
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    public static boolean isActivityDestroyed(Activity activity) {
        if (activity == null) {
            return false;
        }
        // A null activity counts as not destroyed, and finishing counts the same as destroyed.
        return activity.isDestroyed() || activity.isFinishing();
    }
}
