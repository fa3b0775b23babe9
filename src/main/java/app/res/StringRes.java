package app.res;

import com.xiaomi.smarthome.tv.R;

/**
 * String ids of the camera screens, taken from the app's generated R.
 */
public final class StringRes {
    public static final int close_pip_for_protect_led = R.string.close_pip_for_protect_led;
    public static final int try_to_say_close_pic_in_pic = R.string.try_to_say_close_pic_in_pic;
    public static final int try_to_say_open_pic_in_pic = R.string.try_to_say_open_pic_in_pic;
}
