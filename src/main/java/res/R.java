package res;

import app.res.AnimRes;
import app.res.DrawableRes;
import app.res.LayoutIds;
import app.res.StringRes;
import app.res.ViewIds;

/**
 * The resource names the camera player screen reads as R.*, each the id its holder in app.res (or
 * res.ColorRes) gives.
 */
public final class R {
    public static final class anim {
        public static final int camera_rotate_loading = AnimRes.camera_rotate_loading;
    }

    public static final class color {
        public static final int color_red_tips = ColorRes.color_red_tips;
    }

    public static final class drawable {
        public static final int camera_detail_float_window_close = DrawableRes.camera_detail_float_window_close;
        public static final int camera_detail_switch_camera_float_window_close = DrawableRes.camera_detail_switch_camera_float_window_close;
        public static final int camera_dual_view = DrawableRes.camera_dual_view;
        public static final int camera_dual_view_box = DrawableRes.camera_dual_view_box;
        public static final int camera_dual_view_dome = DrawableRes.camera_dual_view_dome;
        public static final int camera_state_failed = DrawableRes.camera_state_failed;
        public static final int camera_state_off = DrawableRes.camera_state_off;
        public static final int doorbell_detail_voice_change = DrawableRes.doorbell_detail_voice_change;
        public static final int selector_icon_voice_change_joker = DrawableRes.selector_icon_voice_change_joker;
        public static final int selector_icon_voice_change_uncle = DrawableRes.selector_icon_voice_change_uncle;
    }

    public static final class id {
        public static final int btn_retry_mul = ViewIds.btn_retry_mul;
        public static final int camera_control_direction_tips_view = ViewIds.camera_control_direction_tips_view;
        public static final int iv_float_window_close = ViewIds.iv_float_window_close;
        public static final int iv_state_mul = ViewIds.iv_state_mul;
        public static final int iv_voice_change = ViewIds.iv_voice_change;
        public static final int layout_all_camera = ViewIds.layout_all_camera;
        public static final int layout_call_end = ViewIds.layout_call_end;
        public static final int layout_controller = ViewIds.layout_controller;
        public static final int layout_direction = ViewIds.layout_direction;
        public static final int layout_dual_view = ViewIds.layout_dual_view;
        public static final int layout_dual_view_iv = ViewIds.layout_dual_view_iv;
        public static final int layout_dual_view_tv = ViewIds.layout_dual_view_tv;
        public static final int layout_float_window = ViewIds.layout_float_window;
        public static final int layout_float_window_close = ViewIds.layout_float_window_close;
        public static final int layout_switch_fixed_camera = ViewIds.layout_switch_fixed_camera;
        public static final int layout_switch_panoramic_camera = ViewIds.layout_switch_panoramic_camera;
        public static final int layout_tips = ViewIds.layout_tips;
        public static final int layout_tips_mul = ViewIds.layout_tips_mul;
        public static final int layout_voice_change = ViewIds.layout_voice_change;
        public static final int ll_state_mul = ViewIds.ll_state_mul;
        public static final int menu_quality_auto = ViewIds.menu_quality_auto;
        public static final int menu_quality_high = ViewIds.menu_quality_high;
        public static final int menu_quality_low = ViewIds.menu_quality_low;
        public static final int menu_quality_normal = ViewIds.menu_quality_normal;
        public static final int menu_quality_super_high = ViewIds.menu_quality_super_high;
        public static final int pb_loading_mul = ViewIds.pb_loading_mul;
        public static final int tv_call_end = ViewIds.tv_call_end;
        public static final int tv_info_mul = ViewIds.tv_info_mul;
        public static final int tv_tips = ViewIds.tv_tips;
        public static final int tv_tips_mul = ViewIds.tv_tips_mul;
        public static final int tv_title = ViewIds.tv_title;
        public static final int tv_voice_change = ViewIds.tv_voice_change;
        public static final int view_float_top = ViewIds.view_float_top;
    }

    public static final class layout {
        public static final int camera_play_fragment = LayoutIds.camera_play_fragment;
        public static final int camera_play_multi_layout = LayoutIds.camera_play_multi_layout;
    }

    public static final class menu {
        public static final int fullscreen_camera = com.xiaomi.smarthome.tv.R.menu.fullscreen_camera;
    }

    public static final class string {
        public static final int camera_devices_not_connect = StringRes.camera_devices_not_connect;
        public static final int camera_item_retry = StringRes.camera_item_retry;
        public static final int camera_loading = StringRes.camera_loading;
        public static final int camera_max_client_exceed = StringRes.camera_max_client_exceed;
        public static final int camera_max_client_exceed_list = StringRes.camera_max_client_exceed_list;
        public static final int camera_pip_no_popup_permission = StringRes.camera_pip_no_popup_permission;
        public static final int camera_power_close = StringRes.camera_power_close;
        public static final int camera_power_close_list = StringRes.camera_power_close_list;
        public static final int camera_power_sleep = StringRes.camera_power_sleep;
        public static final int camera_power_sleep_list = StringRes.camera_power_sleep_list;
        public static final int device_offline = StringRes.device_offline;
        public static final int doorbell_time_over_tip = StringRes.doorbell_time_over_tip;
        public static final int doorbell_time_over_tip_for_power_device = StringRes.doorbell_time_over_tip_for_power_device;
        public static final int set_video_quality_failed = StringRes.set_video_quality_failed;
        public static final int string_dual_view = StringRes.string_dual_view;
        public static final int string_dual_view_box = StringRes.string_dual_view_box;
        public static final int string_dual_view_dome = StringRes.string_dual_view_dome;
        public static final int video_quality_auto = StringRes.video_quality_auto;
        public static final int video_quality_high = StringRes.video_quality_high;
        public static final int video_quality_low = StringRes.video_quality_low;
        public static final int video_quality_max = StringRes.video_quality_max;
        public static final int video_quality_normal = StringRes.video_quality_normal;
        public static final int voice_change = StringRes.voice_change;
        public static final int voice_change_joker = StringRes.voice_change_joker;
        public static final int voice_change_uncle = StringRes.voice_change_uncle;
        public static final int yicamera_info_failed = StringRes.yicamera_info_failed;
    }
}
