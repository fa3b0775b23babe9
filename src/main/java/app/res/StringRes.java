/*
 * Constant table mirroring string resource ids from the generated R class under identical names.
 * The values are int ids, so text comes only from resolving them through a Context or Resources,
 * which picks the language in force at that moment.
 */
package app.res;

import com.xiaomi.smarthome.tv.R;

/**
 * String ids of the camera screens, taken from the app's generated R.
 */
public final class StringRes {
    /**
     * Each field reads the R field of the same name, so a renamed or removed string fails the
     * build here rather than at run time.
     */
    public static final int available_retry_times = R.string.available_retry_times;
    public static final int camera_devices_not_connect = R.string.camera_devices_not_connect;
    public static final int camera_item_retry = R.string.camera_item_retry;
    public static final int camera_loading = R.string.camera_loading;
    /**
     * Several messages come as a plain id and a _list twin (max client exceeded, power close,
     * power sleep); these are distinct ids, so editing one text leaves the other unchanged.
     */
    public static final int camera_max_client_exceed = R.string.camera_max_client_exceed;
    public static final int camera_max_client_exceed_list = R.string.camera_max_client_exceed_list;
    public static final int camera_opening = R.string.camera_opening;
    public static final int camera_pip_no_popup_permission = R.string.camera_pip_no_popup_permission;
    public static final int camera_power_close = R.string.camera_power_close;
    public static final int camera_power_close_list = R.string.camera_power_close_list;
    public static final int camera_power_sleep = R.string.camera_power_sleep;
    public static final int camera_power_sleep_list = R.string.camera_power_sleep_list;
    public static final int close_pip_for_protect_led = R.string.close_pip_for_protect_led;
    public static final int cloud_auth_dlg_desc_txt = R.string.cloud_auth_dlg_desc_txt;
    public static final int device_offline = R.string.device_offline;
    public static final int doorbell_button_pincode = R.string.doorbell_button_pincode;
    public static final int doorbell_button_retry = R.string.doorbell_button_retry;
    public static final int doorbell_info_pincode = R.string.doorbell_info_pincode;
    /**
     * The _for_power_device strings are likewise separate ids from their plain counterparts, here
     * for the time-over tip and the close-float tip.
     */
    public static final int doorbell_time_over_tip = R.string.doorbell_time_over_tip;
    public static final int doorbell_time_over_tip_for_power_device = R.string.doorbell_time_over_tip_for_power_device;
    public static final int doorbell_tips_close_float = R.string.doorbell_tips_close_float;
    public static final int doorbell_tips_close_float_for_power_device = R.string.doorbell_tips_close_float_for_power_device;
    public static final int doorring_power_off = R.string.doorring_power_off;
    public static final int dual_view_txt = R.string.dual_view_txt;
    public static final int fixed_view_txt = R.string.fixed_view_txt;
    public static final int hint_input_pincode = R.string.hint_input_pincode;
    public static final int msg_reply_get_failed = R.string.msg_reply_get_failed;
    /**
     * The retry wait text has separate minute and second ids, so the caller chooses between them;
     * they are plain strings, not plurals resources.
     */
    public static final int no_retry_times_mins = R.string.no_retry_times_mins;
    public static final int no_retry_times_seconds = R.string.no_retry_times_seconds;
    public static final int panoramic_view_txt = R.string.panoramic_view_txt;
    public static final int refreshing = R.string.refreshing;
    public static final int retry_times_exhaust_desc = R.string.retry_times_exhaust_desc;
    public static final int set_video_quality_failed = R.string.set_video_quality_failed;
    /**
     * The dual-view group has a general string plus box and dome variants, next to the
     * dual_view_txt, fixed_view_txt and panoramic_view_txt labels above.
     */
    public static final int string_dual_view = R.string.string_dual_view;
    public static final int string_dual_view_box = R.string.string_dual_view_box;
    public static final int string_dual_view_dome = R.string.string_dual_view_dome;
    public static final int tips_float_back_double_check = R.string.tips_float_back_double_check;
    public static final int tips_msg_reply_failed = R.string.tips_msg_reply_failed;
    public static final int tips_msg_reply_success = R.string.tips_msg_reply_success;
    public static final int try_to_say_close_pic_in_pic = R.string.try_to_say_close_pic_in_pic;
    public static final int try_to_say_open_pic_in_pic = R.string.try_to_say_open_pic_in_pic;
    public static final int unsupported_camera = R.string.unsupported_camera;
    /**
     * Video quality has a title id and five level ids: auto, high, low, max and normal, listed
     * alphabetically rather than in quality order.
     */
    public static final int video_quality = R.string.video_quality;
    public static final int video_quality_auto = R.string.video_quality_auto;
    public static final int video_quality_high = R.string.video_quality_high;
    public static final int video_quality_low = R.string.video_quality_low;
    public static final int video_quality_max = R.string.video_quality_max;
    public static final int video_quality_normal = R.string.video_quality_normal;
    /**
     * Voice change has a title id and three option ids: joker, original and uncle.
     */
    public static final int voice_change = R.string.voice_change;
    public static final int voice_change_joker = R.string.voice_change_joker;
    public static final int voice_change_original = R.string.voice_change_original;
    public static final int voice_change_uncle = R.string.voice_change_uncle;
    public static final int yicamera_info_failed = R.string.yicamera_info_failed;
}
