/*
 * Constant table mirroring layout resource ids from the generated R class under identical names;
 * each value is an id to inflate, not a view.
 */
package app.res;

import com.xiaomi.smarthome.tv.R;

/**
 * Layout ids of the camera screens, taken from the app's generated R.
 */
public final class LayoutIds {
    /**
     * Each field reads the R field of the same name, so renaming or deleting a layout file fails
     * the build here instead of at run time.
     */
    public static final int activty_camera_players = R.layout.activty_camera_players;
    public static final int camera_list_fragment = R.layout.camera_list_fragment;
    public static final int camera_menu_layout = R.layout.camera_menu_layout;
    public static final int camera_pip_window = R.layout.camera_pip_window;
    public static final int camera_play_fragment = R.layout.camera_play_fragment;
    public static final int camera_play_item = R.layout.camera_play_item;
    public static final int camera_play_multi_layout = R.layout.camera_play_multi_layout;
    public static final int menu_item_layout = R.layout.menu_item_layout;
    public static final int mitv_doorbell_float_view = R.layout.mitv_doorbell_float_view;
    public static final int msg_reply_item = R.layout.msg_reply_item;
    public static final int pic_in_pic_float_view = R.layout.pic_in_pic_float_view;
    public static final int pic_in_pic_pop_view = R.layout.pic_in_pic_pop_view;
    /**
     * The two popup list layouts are separate ids, so the bottom-arrow and right-arrow variants
     * can differ independently.
     */
    public static final int popup_bottom_arrow_list = R.layout.popup_bottom_arrow_list;
    public static final int popup_right_arrow_list = R.layout.popup_right_arrow_list;
    public static final int view_type_change_item = R.layout.view_type_change_item;
    public static final int voice_change_item = R.layout.voice_change_item;
}
