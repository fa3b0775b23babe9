/*
 * Maps drawable names to fixed int identifiers, so that other code can refer to a drawable by a
 * named field instead of a bare number. The class holds only static final int fields and a static
 * initializer, with no methods and no other state. Most fields are constant variables whose values
 * are written in their declarations, while 26 are declared without a value and assigned once in
 * the static block at the end. Callers only read these fields, and the behaviour that differs
 * between the two kinds comes entirely from Java's rules for constants.
 */
package app.res;

/**
 * Every value is distinct and the values strictly increase from one declaration to the next,
 * including the ones assigned in the static block, so a sorted search or a map keyed by these ints
 * never sees two names for one value. Any added field should keep both properties, because two
 * names sharing a value could not be told apart by code that receives only the int.
 */
public final class DrawableRes {
    /**
     * The first 79 fields form an unbroken run, from 2131230720 here to 2131230798 at the end of
     * the abc_ group, each exactly one above the field before it.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230720;
    public static final int abc_action_bar_item_background_material = 2131230721;
    public static final int abc_btn_borderless_material = 2131230722;
    public static final int abc_btn_check_material = 2131230723;
    public static final int abc_btn_check_material_anim = 2131230724;
    /**
     * The numeric suffixes are part of the names only and play no part in the values: the _000
     * entry holds 2131230725 and the _015 entry holds 2131230726, one apart despite the different
     * suffixes.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230725;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230726;
    public static final int abc_btn_colored_material = 2131230727;
    public static final int abc_btn_default_mtrl_shape = 2131230728;
    public static final int abc_btn_radio_material = 2131230729;
    public static final int abc_btn_radio_material_anim = 2131230730;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230731;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230732;
    /**
     * The same holds for these two: suffixes 00001 and 00012 sit on the adjacent values 2131230733
     * and 2131230734.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230733;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230734;
    public static final int abc_cab_background_internal_bg = 2131230735;
    public static final int abc_cab_background_top_material = 2131230736;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230737;
    public static final int abc_control_background_material = 2131230738;
    public static final int abc_dialog_material_background = 2131230739;
    public static final int abc_edit_text_material = 2131230740;
    public static final int abc_ic_ab_back_material = 2131230741;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230742;
    public static final int abc_ic_clear_material = 2131230743;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230744;
    public static final int abc_ic_go_search_api_material = 2131230745;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230746;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230747;
    public static final int abc_ic_menu_overflow_material = 2131230748;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230749;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230750;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230751;
    public static final int abc_ic_search_api_material = 2131230752;
    public static final int abc_ic_voice_search_api_material = 2131230753;
    public static final int abc_item_background_holo_dark = 2131230754;
    public static final int abc_item_background_holo_light = 2131230755;
    public static final int abc_list_divider_material = 2131230756;
    public static final int abc_list_divider_mtrl_alpha = 2131230757;
    public static final int abc_list_focused_holo = 2131230758;
    public static final int abc_list_longpressed_holo = 2131230759;
    public static final int abc_list_pressed_holo_dark = 2131230760;
    public static final int abc_list_pressed_holo_light = 2131230761;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230762;
    public static final int abc_list_selector_background_transition_holo_light = 2131230763;
    public static final int abc_list_selector_disabled_holo_dark = 2131230764;
    public static final int abc_list_selector_disabled_holo_light = 2131230765;
    public static final int abc_list_selector_holo_dark = 2131230766;
    public static final int abc_list_selector_holo_light = 2131230767;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230768;
    public static final int abc_popup_background_mtrl_mult = 2131230769;
    public static final int abc_ratingbar_indicator_material = 2131230770;
    public static final int abc_ratingbar_material = 2131230771;
    public static final int abc_ratingbar_small_material = 2131230772;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230773;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230774;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230775;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230776;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230777;
    public static final int abc_seekbar_thumb_material = 2131230778;
    public static final int abc_seekbar_tick_mark_material = 2131230779;
    public static final int abc_seekbar_track_material = 2131230780;
    public static final int abc_spinner_mtrl_am_alpha = 2131230781;
    public static final int abc_spinner_textfield_background_material = 2131230782;
    public static final int abc_star_black_48dp = 2131230783;
    public static final int abc_star_half_black_48dp = 2131230784;
    public static final int abc_switch_thumb_material = 2131230785;
    public static final int abc_switch_track_mtrl_alpha = 2131230786;
    public static final int abc_tab_indicator_material = 2131230787;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230788;
    public static final int abc_text_cursor_material = 2131230789;
    public static final int abc_text_select_handle_left_mtrl = 2131230790;
    public static final int abc_text_select_handle_middle_mtrl = 2131230791;
    public static final int abc_text_select_handle_right_mtrl = 2131230792;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230793;
    public static final int abc_textfield_default_mtrl_alpha = 2131230794;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230795;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230796;
    public static final int abc_textfield_search_material = 2131230797;
    /**
     * This entry closes the contiguous run that began at 2131230720; from the next declaration on,
     * consecutive fields may differ by more than one.
     */
    public static final int abc_vector_test = 2131230798;
    /**
     * The value jumps from 2131230798 to 2131230801, a step of three, so the list is increasing
     * but not dense, and no code here relies on one field's value being another's plus one.
     */
    public static final int air_purifier_mask = 2131230801;
    public static final int bar_bg_focus_x = 2131230803;
    public static final int bg_camera_retry_button = 2131230804;
    /**
     * Another wider step, from 2131230804 to 2131230814, a difference of ten; lookups must use the
     * named field rather than counting positions in this list.
     */
    public static final int bg_detail = 2131230814;
    public static final int bg_device_highlight = 2131230815;
    public static final int bg_device_normal = 2131230816;
    public static final int bg_doorbell_float_top = 2131230818;
    public static final int bg_float_blue_selector = 2131230819;
    public static final int bg_float_button_blue = 2131230820;
    public static final int bg_float_button_green = 2131230821;
    public static final int bg_float_button_normal = 2131230822;
    public static final int bg_float_doorbell_background = 2131230823;
    public static final int bg_float_doorbell_rect_background = 2131230824;
    public static final int bg_popup = 2131230825;
    public static final int bg_popup_item_focus_bottom = 2131230826;
    public static final int bg_popup_item_focus_top = 2131230827;
    /**
     * Steps of two and three around here (2131230827 to 2131230830, then 2131230832) follow the
     * same increasing but gapped pattern.
     */
    public static final int bg_window_button_normal = 2131230830;
    public static final int border_focused = 2131230832;
    public static final int border_highlightable = 2131230833;
    public static final int border_normal = 2131230834;
    public static final int box_icon_nor = 2131230835;
    public static final int box_icon_selected = 2131230836;
    public static final int bright_indicate_add_black = 2131230837;
    public static final int bright_indicate_add_white = 2131230838;
    public static final int bright_indicate_dec_black = 2131230839;
    public static final int bright_indicate_dec_white = 2131230840;
    public static final int bright_indicate_triangle_black = 2131230841;
    public static final int bright_indicate_triangle_white = 2131230842;
    public static final int btn_auto_off = 2131230843;
    public static final int btn_auto_on = 2131230844;
    public static final int btn_checkbox_checked_mtrl = 2131230845;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230846;
    public static final int btn_checkbox_unchecked_mtrl = 2131230847;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230848;
    /**
     * The value moves from 2131230848 to 2131230854, so btn_icon_selected is not next in sequence
     * after the checkbox animation entries.
     */
    public static final int btn_icon_selected = 2131230854;
    public static final int btn_minus = 2131230855;
    public static final int btn_minus_select = 2131230856;
    public static final int btn_minus_unable = 2131230857;
    public static final int btn_plus = 2131230858;
    public static final int btn_plus_select = 2131230859;
    public static final int btn_plus_unable = 2131230860;
    public static final int btn_power_off = 2131230861;
    public static final int btn_power_on = 2131230862;
    public static final int btn_power_unable = 2131230863;
    public static final int btn_radio_off_mtrl = 2131230864;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230865;
    public static final int btn_radio_on_mtrl = 2131230866;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230867;
    public static final int button_focus_bg = 2131230868;
    public static final int button_unfucos_bg = 2131230869;
    public static final int call_end2_bg = 2131230871;
    public static final int call_end_land_normal = 2131230872;
    public static final int camera_control_direction_bg = 2131230873;
    public static final int camera_detail_all_camera = 2131230875;
    public static final int camera_detail_all_camera_normal = 2131230876;
    public static final int camera_detail_all_camera_selected = 2131230877;
    public static final int camera_detail_direction = 2131230878;
    public static final int camera_detail_direction_normal = 2131230879;
    public static final int camera_detail_direction_select = 2131230880;
    public static final int camera_detail_float_window = 2131230881;
    /**
     * Declared without an initializer and assigned in the static block as 2131230882, so it is not
     * a constant variable: it cannot appear as a switch case label, its reads happen at run time
     * rather than being copied into the code that uses it, and the first read triggers
     * initialization of this class.
     */
    public static final int camera_detail_float_window_close;
    /**
     * With 2131230882 assigned in the static block, the close entry sits exactly between the
     * float_window entry at 2131230881 and this one at 2131230883, keeping the order strictly
     * increasing.
     */
    public static final int camera_detail_float_window_close_normal = 2131230883;
    public static final int camera_detail_float_window_close_select = 2131230884;
    public static final int camera_detail_float_window_normal = 2131230885;
    public static final int camera_detail_float_window_select = 2131230886;
    public static final int camera_detail_icon_background = 2131230887;
    public static final int camera_detail_icon_background_normal = 2131230888;
    public static final int camera_detail_icon_background_selected = 2131230889;
    /**
     * Another blank final, assigned 2131230890 in the static block, which fills the slot between
     * 2131230889 above and 2131230891 below.
     */
    public static final int camera_detail_switch_camera_float_window_close;
    public static final int camera_detail_switch_camera_float_window_close_normal = 2131230891;
    public static final int camera_detail_switch_camera_float_window_close_select = 2131230892;
    public static final int camera_detail_switch_fixed_camera = 2131230893;
    public static final int camera_detail_switch_fixed_camera_normal = 2131230894;
    public static final int camera_detail_switch_fixed_camera_selected = 2131230895;
    public static final int camera_detail_switch_panoramic_camera = 2131230896;
    public static final int camera_detail_switch_panoramic_camera_normal = 2131230897;
    public static final int camera_detail_switch_panoramic_camera_selected = 2131230898;
    public static final int camera_direction_layout_shape_2corner_bg = 2131230899;
    public static final int camera_direction_layout_shape_2corner_selected_bg = 2131230900;
    public static final int camera_direction_layout_shape_2corner_selected_bg2 = 2131230901;
    public static final int camera_direction_right_arrow = 2131230902;
    /**
     * These five blank finals get 2131230903 through 2131230907 from the static block, a
     * consecutive run that continues straight into camera_float_50_transparent_invert at
     * 2131230908.
     */
    public static final int camera_dual_view;
    public static final int camera_dual_view_box;
    public static final int camera_dual_view_dome;
    public static final int camera_float_30_transparent;
    public static final int camera_float_50_transparent;
    /**
     * Unlike camera_float_50_transparent just above, this field is a constant variable, so a
     * switch statement may use it as a case label while the neighbouring field could not be used
     * that way.
     */
    public static final int camera_float_50_transparent_invert = 2131230908;
    public static final int camera_float_menu = 2131230909;
    public static final int camera_float_video_cover = 2131230910;
    public static final int camera_float_window_background = 2131230911;
    /**
     * Assigned 2131230912 in the static block, between camera_float_window_background at
     * 2131230911 and the tips entry at 2131230913.
     */
    public static final int camera_float_window_mask;
    public static final int camera_float_window_tips = 2131230913;
    public static final int camera_floating_window_root_view_bg = 2131230914;
    public static final int camera_icon = 2131230915;
    public static final int camera_loading = 2131230916;
    public static final int camera_p2p_bottom = 2131230917;
    public static final int camera_p2p_return = 2131230918;
    public static final int camera_p2p_top = 2131230919;
    public static final int camera_pip_layout_shape_2corner_bg = 2131230920;
    public static final int camera_pip_layout_shape_2corner_selected_bg = 2131230921;
    public static final int camera_pip_layout_shape_bg = 2131230922;
    public static final int camera_pip_left_arrow_highlight = 2131230923;
    public static final int camera_pip_left_arrow_normal = 2131230924;
    public static final int camera_pip_right_arrow_highlight = 2131230925;
    public static final int camera_pip_right_arrow_normal = 2131230926;
    public static final int camera_play_large = 2131230927;
    public static final int camera_sidemenu_arrow = 2131230928;
    public static final int camera_sidemenu_arrow_normal = 2131230929;
    public static final int camera_sidemenu_arrow_selected = 2131230930;
    public static final int camera_sidemenu_bg = 2131230931;
    public static final int camera_sidemenu_item_bg = 2131230932;
    public static final int camera_sidemenu_item_bg_focus = 2131230933;
    /**
     * The camera_state_ entries cover 2131230934 to 2131230939 with no gaps, but three of them
     * (failed, lock, off) are blank finals and three are constants, so code must not assume they
     * all behave as compile-time constants.
     */
    public static final int camera_state_failed;
    public static final int camera_state_loading = 2131230935;
    public static final int camera_state_lock;
    public static final int camera_state_off;
    public static final int camera_state_offline = 2131230938;
    /**
     * The name is used as spelled; renaming it would break every reference to the field.
     */
    public static final int camera_state_sequencen_fail = 2131230939;
    public static final int camera_window_move_down = 2131230940;
    public static final int camera_window_move_left = 2131230941;
    public static final int camera_window_move_right = 2131230942;
    public static final int camera_window_move_up = 2131230943;
    public static final int card_item_button_default_bg = 2131230944;
    public static final int card_item_minus = 2131230945;
    public static final int card_item_plus = 2131230946;
    public static final int card_more_operation = 2131230947;
    public static final int card_nor_focus_bg = 2131230948;
    public static final int card_nor_off_unfocus_bg = 2131230949;
    public static final int card_nor_on_unfocus_bg = 2131230950;
    public static final int card_not_support = 2131230951;
    public static final int card_particle_airpurifier = 2131230952;
    public static final int card_particle_sweeper = 2131230953;
    public static final int card_shadow = 2131230954;
    public static final int card_shadow_test = 2131230955;
    public static final int card_slide_bg = 2131230956;
    public static final int card_slide_thumb = 2131230957;
    public static final int card_unable_bg = 2131230958;
    public static final int circle_progressbar_indeterminate_drawable = 2131230959;
    public static final int circle_progressbar_indeterminate_drawable_locked = 2131230960;
    public static final int circle_progressbar_indeterminate_drawable_white = 2131230961;
    public static final int close_report = 2131230962;
    public static final int color_bg_controller_bottom = 2131230963;
    public static final int color_bg_controller_top = 2131230964;
    public static final int color_picker = 2131230965;
    public static final int color_point = 2131230966;
    public static final int common_check_icon = 2131230967;
    public static final int common_input_bg = 2131230968;
    public static final int common_input_bg_normal = 2131230969;
    public static final int common_input_bg_selected = 2131230970;
    public static final int common_list_btn = 2131230971;
    public static final int common_loading_circle_locked = 2131230972;
    public static final int common_loading_circle_white = 2131230973;
    public static final int common_menu_list_bg = 2131230974;
    public static final int common_page_loading_circle = 2131230975;
    public static final int common_processing_circle = 2131230976;
    public static final int common_progress_dialog_progressbar_bg = 2131230977;
    public static final int common_white_list_normal = 2131230978;
    public static final int common_white_list_pressed = 2131230979;
    public static final int control_card_bg = 2131230980;
    public static final int control_card_bg_top = 2131230981;
    public static final int control_up_down_left_right_icon = 2131230982;
    public static final int cursor = 2131230983;
    /**
     * The step from 2131230984 here to 2131230989 on the next line is five, another gap in the
     * otherwise increasing sequence.
     */
    public static final int default_bg_camera_nor = 2131230984;
    public static final int device_item_bg = 2131230989;
    public static final int dialog_btn_left_selector = 2131231000;
    public static final int dialog_btn_right_selector = 2131231001;
    public static final int dialog_btn_selector = 2131231002;
    public static final int dome_icon_nor = 2131231005;
    public static final int dome_icon_selected = 2131231006;
    public static final int doorbell_call_end_focus = 2131231008;
    public static final int doorbell_call_end_normal = 2131231009;
    public static final int doorbell_call_off_hint_bg = 2131231010;
    public static final int doorbell_call_on_hint_bg = 2131231011;
    public static final int doorbell_detail_call_end = 2131231012;
    /**
     * Assigned 2131231013 in the static block, directly between the call_end entry at 2131231012
     * and doorbell_full_screen at 2131231014.
     */
    public static final int doorbell_detail_voice_change;
    public static final int doorbell_full_screen = 2131231014;
    public static final int doorbell_msg_reply = 2131231015;
    /**
     * Blank final set to 2131231016, one below its _nor variant at 2131231017.
     */
    public static final int dual_view_icon;
    public static final int dual_view_icon_nor = 2131231017;
    public static final int dual_view_icon_selected = 2131231018;
    /**
     * Blank final set to 2131231020, which lies between dual_view_icon_selected at 2131231018 and
     * home_icon_play_large_normal at 2131231028.
     */
    public static final int fixed_view_icon;
    public static final int home_icon_play_large_normal = 2131231028;
    public static final int home_icon_play_large_pressed = 2131231029;
    public static final int ic_banner = 2131231032;
    public static final int ic_banner_mihome2 = 2131231033;
    public static final int ic_camera_highlight = 2131231034;
    public static final int ic_camera_normal = 2131231035;
    public static final int ic_checked = 2131231036;
    /**
     * This field and the next take 2131231037 and 2131231038 from the static block, between
     * ic_checked at 2131231036 and ic_home at 2131231039.
     */
    public static final int ic_flag_fixed_camera;
    public static final int ic_flag_panoramic_camera;
    public static final int ic_home = 2131231039;
    public static final int ic_loading = 2131231041;
    public static final int ic_loading_async = 2131231042;
    public static final int ic_msg_reply = 2131231044;
    public static final int ic_msg_send_focus = 2131231045;
    public static final int ic_msg_send_normal = 2131231046;
    public static final int ic_setting_me_default = 2131231048;
    public static final int ic_smarthome_decrease_highlight = 2131231049;
    public static final int ic_smarthome_decrease_normal = 2131231050;
    public static final int ic_smarthome_increase_highlight = 2131231051;
    public static final int ic_smarthome_increase_normal = 2131231052;
    public static final int ic_smarthome_switch_left_highlight = 2131231053;
    public static final int ic_smarthome_switch_left_normal = 2131231054;
    public static final int ic_smarthome_switch_left_selected = 2131231055;
    public static final int ic_smarthome_switch_right_highlight = 2131231056;
    public static final int ic_smarthome_switch_right_normal = 2131231057;
    public static final int ic_smarthome_switch_right_selected = 2131231058;
    public static final int ic_walkingpad_highlight = 2131231059;
    public static final int ic_walkingpad_m1_icon = 2131231060;
    public static final int ic_walkingpad_normal = 2131231061;
    public static final int icon_camera = 2131231070;
    public static final int icon_card_scroll = 2131231071;
    public static final int icon_consume_ok = 2131231073;
    public static final int icon_consume_unknow = 2131231074;
    public static final int icon_consume_warning = 2131231075;
    public static final int icon_down = 2131231076;
    public static final int icon_mihome = 2131231081;
    public static final int icon_top = 2131231097;
    public static final int icon_voice_change_focus = 2131231098;
    public static final int icon_voice_change_joker_focus = 2131231099;
    public static final int icon_voice_change_joker_normal = 2131231100;
    public static final int icon_voice_change_normal = 2131231101;
    public static final int icon_voice_change_uncle_focus = 2131231102;
    public static final int icon_voice_change_uncle_normal = 2131231103;
    /**
     * The three icon_voice_select_ blank finals take 2131231104, 2131231105 and 2131231106,
     * leading into icon_voice_selected at 2131231107.
     */
    public static final int icon_voice_select_joker;
    public static final int icon_voice_select_origin;
    public static final int icon_voice_select_uncle;
    public static final int icon_voice_selected = 2131231107;
    public static final int ir_no_controller = 2131231108;
    public static final int kuailian_progress_filled = 2131231111;
    public static final int kuailian_progress_filled_not = 2131231112;
    /**
     * The step from kuailian_progress_filled_not at 2131231112 to 2131231164 here is 52, the
     * widest gap between neighbouring fields in the class.
     */
    public static final int list_divider_locked = 2131231164;
    public static final int lite_grid_inner_divider = 2131231167;
    public static final int loading_first_point = 2131231168;
    /**
     * For the twelve loading_l_ entries the suffix matches the offset from 2131231168:
     * loading_l_07 is 2131231168 + 7 = 2131231175. This holds only for the values as written, and
     * nothing in this class depends on it.
     */
    public static final int loading_l_01 = 2131231169;
    public static final int loading_l_02 = 2131231170;
    public static final int loading_l_03 = 2131231171;
    public static final int loading_l_04 = 2131231172;
    public static final int loading_l_05 = 2131231173;
    public static final int loading_l_06 = 2131231174;
    public static final int loading_l_07 = 2131231175;
    public static final int loading_l_08 = 2131231176;
    public static final int loading_l_09 = 2131231177;
    public static final int loading_l_10 = 2131231178;
    public static final int loading_l_11 = 2131231179;
    public static final int loading_l_12 = 2131231180;
    public static final int loading_second_point = 2131231181;
    public static final int loading_third_point = 2131231182;
    public static final int mask_camera = 2131231184;
    /**
     * The name breaks the alphabetical order of its neighbours, but its value 2131231189 still
     * falls between mask_camera at 2131231184 and the next field at 2131231195, so numeric order
     * is kept.
     */
    public static final int velvavio_camera_watermark = 2131231189;
    public static final int mipush_notification = 2131231195;
    public static final int mipush_small_notification = 2131231196;
    public static final int mitv_float_window_background = 2131231201;
    public static final int mitv_white_line = 2131231203;
    public static final int mj_color_black_00_transparent = 2131231204;
    public static final int mj_color_gray_lighter = 2131231205;
    public static final int mj_color_green_50_percent = 2131231206;
    public static final int mj_color_green_normal = 2131231207;
    public static final int mj_color_white = 2131231208;
    public static final int mj_color_white_00_transparent = 2131231209;
    public static final int mj_edit_card_item_select_bg = 2131231213;
    public static final int ml_center_title = 2131231216;
    public static final int night_meteor = 2131231217;
    public static final int night_star = 2131231218;
    public static final int notification_action_background = 2131231222;
    public static final int notification_bg = 2131231223;
    public static final int notification_bg_low = 2131231224;
    public static final int notification_bg_low_normal = 2131231225;
    public static final int notification_bg_low_pressed = 2131231226;
    public static final int notification_bg_normal = 2131231227;
    public static final int notification_bg_normal_pressed = 2131231228;
    public static final int notification_icon_background = 2131231229;
    public static final int notification_template_icon_bg = 2131231230;
    public static final int notification_template_icon_low_bg = 2131231231;
    public static final int notification_tile_bg = 2131231232;
    public static final int notify_panel_notification_icon_bg = 2131231233;
    public static final int page_circle_loading_progress = 2131231235;
    public static final int palette_focus_bg_shape = 2131231236;
    public static final int pallet_corner = 2131231237;
    public static final int pallet_disable = 2131231238;
    public static final int pallet_nor = 2131231239;
    /**
     * Blank final assigned 2131231240, between pallet_nor at 2131231239 and particle_dark at
     * 2131231241.
     */
    public static final int pano_view_icon;
    public static final int particle_dark = 2131231241;
    public static final int particle_dark_light = 2131231242;
    public static final int pic_in_pic_float_view_bg = 2131231246;
    public static final int pop_pic_in_pic_tip_bg = 2131231247;
    public static final int popup_arrow_bottom = 2131231251;
    public static final int popup_arrow_right = 2131231252;
    public static final int popup_bg_tvadd_pre = 2131231253;
    public static final int popup_bg_tvreduce_nor = 2131231254;
    public static final int popup_icon_auto_hig = 2131231255;
    public static final int popup_icon_auto_nor = 2131231256;
    public static final int popup_icon_bg_nor = 2131231257;
    public static final int popup_icon_minus_disable = 2131231258;
    public static final int popup_icon_minus_nor = 2131231259;
    public static final int popup_icon_minus_pres = 2131231260;
    public static final int popup_icon_plus_nor = 2131231261;
    public static final int popup_icon_plus_pres = 2131231262;
    public static final int popup_icon_tvadd_disable = 2131231263;
    public static final int popup_icon_tvadd_nor = 2131231264;
    public static final int popup_icon_tvreduce_nor = 2131231265;
    public static final int popup_icon_tvswitch_disable = 2131231266;
    public static final int popup_icon_tvswitch_nor = 2131231267;
    public static final int popup_icon_two_hig = 2131231268;
    public static final int popup_icon_two_nor = 2131231269;
    public static final int popup_scroll_bar = 2131231270;
    /**
     * The three popup_window_item_color fields take 2131231271 to 2131231273 from the static
     * block, just after popup_scroll_bar at 2131231270.
     */
    public static final int popup_window_item_color;
    public static final int popup_window_item_color_bottom;
    public static final int popup_window_item_color_top;
    public static final int progress_bar_ani_normal = 2131231275;
    public static final int progress_bar_card_download_clip = 2131231276;
    public static final int progress_drawable = 2131231277;
    public static final int progress_drawable_async = 2131231278;
    public static final int progressbar_indeterminate_circle_light = 2131231279;
    /**
     * The value after this one jumps from 2131231280 to 2131231308, a gap of 28.
     */
    public static final int rabbit = 2131231280;
    public static final int robot_bg = 2131231308;
    public static final int robot_bg_disable = 2131231309;
    public static final int robot_error = 2131231310;
    public static final int robot_wave1 = 2131231311;
    public static final int robot_wave2 = 2131231312;
    public static final int robot_wave3 = 2131231313;
    /**
     * A gap of 31, from robot_wave3 at 2131231313 to 2131231344 here.
     */
    public static final int seekbar_drawable_black = 2131231344;
    public static final int seekbar_drawable_white = 2131231345;
    public static final int selector_device_grid_bg = 2131231349;
    /**
     * These two blank finals take 2131231350 and 2131231351, sitting between
     * selector_device_grid_bg at 2131231349 and selector_msg_reply_send at 2131231352.
     */
    public static final int selector_icon_voice_change_joker;
    public static final int selector_icon_voice_change_uncle;
    public static final int selector_msg_reply_send = 2131231352;
    public static final int sh_main = 2131231357;
    public static final int shape_device_focus_bg = 2131231358;
    public static final int shape_round_corner_blue = 2131231359;
    public static final int shape_round_corner_blue_small = 2131231360;
    public static final int shape_round_corner_white = 2131231361;
    public static final int shape_round_corner_white_small = 2131231362;
    public static final int shape_triangle_left = 2131231363;
    public static final int shape_triangle_right = 2131231364;
    public static final int shape_walk_pad_float_window_bg = 2131231365;
    public static final int shape_walkingpad_op = 2131231366;
    public static final int smart_life_btn_green = 2131231367;
    public static final int smart_life_btn_green_50_transparent = 2131231368;
    public static final int std_btn_left_normal = 2131231370;
    public static final int std_btn_left_press = 2131231371;
    public static final int std_btn_normal = 2131231372;
    public static final int std_btn_press = 2131231373;
    public static final int std_btn_right_normal = 2131231374;
    public static final int std_btn_right_press = 2131231375;
    public static final int std_dialog_bg = 2131231376;
    public static final int std_dialog_btn_cancel_normal = 2131231377;
    public static final int std_dialog_btn_cancel_press = 2131231378;
    public static final int std_dialog_icon_loading = 2131231379;
    public static final int std_icon_checkbox_check = 2131231380;
    public static final int std_icon_checkbox_check_disable = 2131231381;
    public static final int std_icon_checkbox_uncheck = 2131231382;
    public static final int std_icon_checkbox_uncheck_disable = 2131231383;
    public static final int sunshine_mask = 2131231385;
    public static final int sunshine_picker = 2131231386;
    public static final int switch_off_mask = 2131231387;
    public static final int switch_right_normal = 2131231388;
    public static final int switch_right_press = 2131231389;
    public static final int test_level_drawable = 2131231391;
    public static final int title_btn_add = 2131231394;
    public static final int title_btn_power_off = 2131231395;
    public static final int title_btn_power_on = 2131231396;
    public static final int title_btn_power_unable = 2131231397;
    /**
     * Blank final set to 2131231398, just before tooltip_frame_dark at 2131231399.
     */
    public static final int toast_bg;
    public static final int tooltip_frame_dark = 2131231399;
    public static final int tooltip_frame_light = 2131231400;
    public static final int tortoise = 2131231401;
    public static final int touch_bg = 2131231402;
    public static final int touch_dot = 2131231403;
    public static final int transparent = 2131231404;
    public static final int tv_camera_del = 2131231405;
    public static final int tv_camera_wipe = 2131231406;
    public static final int tv_pincode_keyboard_bg = 2131231407;
    public static final int tv_pincode_keyboard_selected = 2131231408;
    public static final int tv_pincode_line = 2131231409;
    public static final int update_circle_loading_progress = 2131231410;
    public static final int update_loading = 2131231411;
    public static final int walkingpad_icon = 2131231415;
    public static final int walkingpad_m1_icon = 2131231416;
    public static final int white = 2131231418;
    public static final int widget_control_view_top_btn_bg = 2131231419;
    public static final int widget_control_view_top_btn_bg_normal = 2131231420;
    /**
     * This is the largest value in the class, so the 462 fields span 2131230720 to 2131231421, 702
     * consecutive ints. The top value is still 16,252,226 below Integer.MAX_VALUE, so every value
     * fits in int without overflow.
     */
    public static final int widget_control_view_top_btn_bg_pressed = 2131231421;

    static {
        // Runs once, when the class is initialized, and gives each of the 26 blank final fields
        // its only value. Java requires each one to be assigned exactly once here, so leaving one
        // out or assigning it twice fails to compile. Until this block finishes, for example if
        // class initialization is re-entered from a cycle, these fields read as 0 while the
        // constant fields already hold their values.
        camera_detail_float_window_close = 2131230882;
        camera_detail_switch_camera_float_window_close = 2131230890;
        // These three together with the two float_transparent lines below give the consecutive
        // values 2131230903 to 2131230907. No assignment in this block reads another field, so
        // reordering the lines would not change any value.
        camera_dual_view = 2131230903;
        camera_dual_view_box = 2131230904;
        camera_dual_view_dome = 2131230905;
        camera_float_30_transparent = 2131230906;
        camera_float_50_transparent = 2131230907;
        camera_float_window_mask = 2131230912;
        // The three camera_state_ assignments here (2131230934, 2131230936, 2131230937) sit
        // alongside the constant camera_state_ fields declared above to form one unbroken range.
        camera_state_failed = 2131230934;
        camera_state_lock = 2131230936;
        camera_state_off = 2131230937;
        // Because this and the other fields assigned here are read at run time, changing a value
        // in this block changes what callers see without recompiling them. A change to a constant
        // field's declared value only reaches callers once they are recompiled.
        doorbell_detail_voice_change = 2131231013;
        dual_view_icon = 2131231016;
        fixed_view_icon = 2131231020;
        ic_flag_fixed_camera = 2131231037;
        ic_flag_panoramic_camera = 2131231038;
        // The three voice-select values are consecutive, 2131231104 to 2131231106.
        icon_voice_select_joker = 2131231104;
        icon_voice_select_origin = 2131231105;
        icon_voice_select_uncle = 2131231106;
        pano_view_icon = 2131231240;
        // The popup_window_item_color trio gets 2131231271, 2131231272 and 2131231273 in
        // declaration order.
        popup_window_item_color = 2131231271;
        popup_window_item_color_bottom = 2131231272;
        popup_window_item_color_top = 2131231273;
        // The two selector values, 2131231350 and 2131231351, are adjacent and fill the slot
        // between their constant neighbours.
        selector_icon_voice_change_joker = 2131231350;
        selector_icon_voice_change_uncle = 2131231351;
        // The last assignment; once it completes, all 462 fields hold their final values and
        // initialization of the class is done.
        toast_bg = 2131231398;
    }
}
