/*
 * Constant table that copies the dimension resource ids from the generated R class under the same
 * names, so the camera code reaches them through one class. The values are ids to resolve through
 * Resources, for example getDimensionPixelSize, not pixel sizes.
 */
package app.res;

import com.xiaomi.smarthome.tv.R;

/**
 * Dimension ids of the camera screens, taken from the app's generated R.
 */
public final class DimenRes {
    public static final int camera_list_popup_height = R.dimen.camera_list_popup_height;
    public static final int camera_list_popup_margin = R.dimen.camera_list_popup_margin;
    public static final int camera_list_popup_width = R.dimen.camera_list_popup_width;
    /**
     * The doorbell window sizes come as width and height pairs for four aspect ratios (16:9, 1:1,
     * 4:3, 9:16), each with its own id, so each ratio's size can be tuned in the resources on its
     * own.
     */
    public static final int doorbell_window_16_9_height = R.dimen.doorbell_window_16_9_height;
    public static final int doorbell_window_16_9_width = R.dimen.doorbell_window_16_9_width;
    public static final int doorbell_window_1_1_height = R.dimen.doorbell_window_1_1_height;
    public static final int doorbell_window_1_1_width = R.dimen.doorbell_window_1_1_width;
    public static final int doorbell_window_4_3_height = R.dimen.doorbell_window_4_3_height;
    public static final int doorbell_window_4_3_width = R.dimen.doorbell_window_4_3_width;
    public static final int doorbell_window_9_16_height = R.dimen.doorbell_window_9_16_height;
    public static final int doorbell_window_9_16_width = R.dimen.doorbell_window_9_16_width;
    public static final int doorbell_window_button_margin = R.dimen.doorbell_window_button_margin;
    public static final int msg_reply_popup_arrow_height = R.dimen.msg_reply_popup_arrow_height;
    public static final int msg_reply_popup_single_height = R.dimen.msg_reply_popup_single_height;
    public static final int msg_reply_popup_width = R.dimen.msg_reply_popup_width;
    public static final int video_float_state_margin_bottom = R.dimen.video_float_state_margin_bottom;
    public static final int video_float_state_width = R.dimen.video_float_state_width;
}
