/*
 * Integer constants, one per animation name, holding fixed literal values, except
 * camera_rotate_loading, which reads its value from the generated R.anim class and so follows
 * whatever the build assigns. Names are listed alphabetically and the literal values rise with
 * them.
 */
package app.res;

/**
 * Each literal-initialised static final int is a compile-time constant, so classes that use it
 * copy the number in when they are compiled; a changed value here reaches those classes only after
 * they are recompiled.
 */
public final class AnimRes {
    /**
     * The abc_ entries run one per name without a break from 2130771968 to 2130771979, and
     * bg_fade_in continues at 2130771980.
     */
    public final static int abc_fade_in = 2130771968;
    public final static int abc_fade_out = 2130771969;
    public final static int abc_grow_fade_in_from_bottom = 2130771970;
    public final static int abc_popup_enter = 2130771971;
    public final static int abc_popup_exit = 2130771972;
    public final static int abc_shrink_fade_out_from_bottom = 2130771973;
    public final static int abc_slide_in_bottom = 2130771974;
    public final static int abc_slide_in_top = 2130771975;
    public final static int abc_slide_out_bottom = 2130771976;
    public final static int abc_slide_out_top = 2130771977;
    public final static int abc_tooltip_enter = 2130771978;
    public final static int abc_tooltip_exit = 2130771979;
    public final static int bg_fade_in = 2130771980;
    /**
     * The btn_ checkbox and radio entries carry the same unbroken run on, 2130771981 through
     * 2130771992.
     */
    public final static int btn_checkbox_to_checked_box_inner_merged_animation = 2130771981;
    public final static int btn_checkbox_to_checked_box_outer_merged_animation = 2130771982;
    public final static int btn_checkbox_to_checked_icon_null_animation = 2130771983;
    public final static int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771984;
    public final static int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771985;
    public final static int btn_checkbox_to_unchecked_icon_null_animation = 2130771986;
    public final static int btn_radio_to_off_mtrl_dot_group_animation = 2130771987;
    public final static int btn_radio_to_off_mtrl_ring_outer_animation = 2130771988;
    public final static int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771989;
    public final static int btn_radio_to_on_mtrl_dot_group_animation = 2130771990;
    public final static int btn_radio_to_on_mtrl_ring_outer_animation = 2130771991;
    public final static int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771992;
    /**
     * The sequence skips a value here, and again before rotate_360_repeat and v5_dialog_enter, so
     * an id cannot be worked out by adding an offset to a neighbour's.
     */
    // The one anim the code loads (CameraHolder's spinner). Its number 0x7f01001a can't be pinned:
    // aapt requires attr as the first type (0x7f01), so it takes the generated id.
    public final static int camera_rotate_loading = com.xiaomi.smarthome.tv.R.anim.camera_rotate_loading;
    public final static int control_view_alpha_in = 2130771995;
    public final static int control_view_alpha_out = 2130771996;
    public final static int control_view_in_from_bottom = 2130771997;
    public final static int control_view_in_from_top = 2130771998;
    public final static int control_view_out_from_bottom = 2130771999;
    public final static int control_view_out_from_top = 2130772000;
    public final static int fragment_fast_out_extra_slow_in = 2130772001;
    /**
     * The values 2130772002 and 2130772003, between fragment_fast_out_extra_slow_in and this
     * entry, are used by no literal here.
     */
    public final static int rotate_360_repeat = 2130772004;
    public final static int slide_in = 2130772005;
    public final static int slide_out = 2130772006;
    /**
     * Likewise 2130772007 and 2130772008, after slide_out, are used by no literal here.
     */
    public final static int v5_dialog_enter = 2130772009;
    public final static int v5_dialog_exit = 2130772010;
    public final static int v5_dialog_item_in = 2130772011;
    public final static int v5_dialog_layout_anim = 2130772012;
    public final static int v5_menu_dialog_enter = 2130772013;
    public final static int v5_menu_dialog_exit = 2130772014;
}
