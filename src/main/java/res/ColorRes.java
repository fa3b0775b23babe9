/*
 * Copies two colour ids from the app's generated R; its single-type import hides this package's
 * own R here.
 */
package res;

import com.xiaomi.smarthome.tv.R;

/**
 * Color ids of the camera screens, taken from the app's generated R.
 */
public final class ColorRes {
    public static final int black = R.color.black;
    public static final int color_red_tips = R.color.color_red_tips;
}
