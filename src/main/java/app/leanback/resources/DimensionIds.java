/*
 * Assigns 243 names each a fixed int constant whose hex value starts with 0x7f07, so a name can be
 * written in code wherever that number is needed. The values follow the character order of the
 * names. Sorted that way, the names take 0x7f07013d, 0x7f07013e and so on up to 0x7f07022a with
 * none skipped, and the five names from picker_column_horizontal_padding on take 0x7f070291
 * through 0x7f070295. Declaration order differs in places: two trailing blocks supply names whose
 * values fall between earlier ones, and one run is declared out of name order. Nothing here holds
 * state or needs calls, and the class is only read.
 */
package app.leanback.resources;

/**
 * Each field is static final and set from an int literal, so it is a compile-time constant. Code
 * that reads it gets the number copied in when that code is compiled, and a changed value only
 * reaches callers once they are recompiled. The constants can serve as switch case labels, and no
 * two fields here share a value, so such a switch has no duplicate labels. Because the type is
 * plain int, nothing stops a DrawableIds or IntegerIds value from being passed where one of these
 * is expected, though their different high parts mean the numbers never coincide.
 */
public final class DimensionIds {
    /**
     * The first 153 fields, through lb_onboarding_start_button_translation_offset, are already in
     * name order, so each value is one more than the line above. lb_action_1_line_height is
     * 0x7f07013d, and the onboarding field 152 lines later is 0x7f07013d + 152 = 0x7f0701d5. A new
     * name placed inside this run cannot take the next number without clashing with the field that
     * already holds it.
     */
    public static final int lb_action_1_line_height = 0x7f07013d;
    public static final int lb_action_2_lines_height = 0x7f07013e;
    public static final int lb_action_button_corner_radius = 0x7f07013f;
    public static final int lb_action_icon_margin = 0x7f070140;
    public static final int lb_action_padding_horizontal = 0x7f070141;
    public static final int lb_action_text_size = 0x7f070142;
    public static final int lb_action_with_icon_padding_end = 0x7f070143;
    public static final int lb_action_with_icon_padding_start = 0x7f070144;
    /**
     * The lb_basic_card_ fields take 0x7f070145 through 0x7f070150, twelve in a row.
     * lb_basic_card_info_height sorts before lb_basic_card_info_height_no_content because a name
     * that is a prefix of another comes first.
     */
    public static final int lb_basic_card_content_text_size = 0x7f070145;
    public static final int lb_basic_card_info_badge_margin = 0x7f070146;
    public static final int lb_basic_card_info_badge_size = 0x7f070147;
    public static final int lb_basic_card_info_height = 0x7f070148;
    public static final int lb_basic_card_info_height_no_content = 0x7f070149;
    public static final int lb_basic_card_info_padding_bottom = 0x7f07014a;
    public static final int lb_basic_card_info_padding_horizontal = 0x7f07014b;
    public static final int lb_basic_card_info_padding_top = 0x7f07014c;
    public static final int lb_basic_card_info_text_margin = 0x7f07014d;
    public static final int lb_basic_card_main_height = 0x7f07014e;
    public static final int lb_basic_card_main_width = 0x7f07014f;
    public static final int lb_basic_card_title_text_size = 0x7f070150;
    /**
     * Thirty lb_browse_ fields take 0x7f070151 to 0x7f07016e. The header_ names precede the
     * headers_ names because the underscore character sorts before the letter s.
     */
    public static final int lb_browse_expanded_row_no_hovercard_bottom_padding = 0x7f070151;
    public static final int lb_browse_expanded_selected_row_top_padding = 0x7f070152;
    public static final int lb_browse_header_description_text_size = 0x7f070153;
    public static final int lb_browse_header_fading_length = 0x7f070154;
    public static final int lb_browse_header_height = 0x7f070155;
    public static final int lb_browse_header_padding_end = 0x7f070156;
    public static final int lb_browse_header_select_duration = 0x7f070157;
    public static final int lb_browse_header_select_scale = 0x7f070158;
    public static final int lb_browse_header_text_size = 0x7f070159;
    public static final int lb_browse_headers_vertical_spacing = 0x7f07015a;
    public static final int lb_browse_headers_width = 0x7f07015b;
    public static final int lb_browse_headers_z = 0x7f07015c;
    public static final int lb_browse_item_horizontal_spacing = 0x7f07015d;
    public static final int lb_browse_item_vertical_spacing = 0x7f07015e;
    public static final int lb_browse_padding_bottom = 0x7f07015f;
    public static final int lb_browse_padding_end = 0x7f070160;
    public static final int lb_browse_padding_start = 0x7f070161;
    public static final int lb_browse_padding_top = 0x7f070162;
    public static final int lb_browse_row_hovercard_description_font_size = 0x7f070163;
    public static final int lb_browse_row_hovercard_max_width = 0x7f070164;
    public static final int lb_browse_row_hovercard_title_font_size = 0x7f070165;
    public static final int lb_browse_rows_fading_edge = 0x7f070166;
    public static final int lb_browse_rows_margin_start = 0x7f070167;
    public static final int lb_browse_rows_margin_top = 0x7f070168;
    public static final int lb_browse_section_header_text_size = 0x7f070169;
    public static final int lb_browse_selected_row_top_padding = 0x7f07016a;
    public static final int lb_browse_title_height = 0x7f07016b;
    public static final int lb_browse_title_icon_height = 0x7f07016c;
    public static final int lb_browse_title_icon_max_width = 0x7f07016d;
    public static final int lb_browse_title_text_size = 0x7f07016e;
    /**
     * Seven lb_control_ fields take 0x7f07016f to 0x7f070175.
     */
    public static final int lb_control_button_diameter = 0x7f07016f;
    public static final int lb_control_button_height = 0x7f070170;
    public static final int lb_control_button_secondary_diameter = 0x7f070171;
    public static final int lb_control_button_secondary_height = 0x7f070172;
    public static final int lb_control_button_text_size = 0x7f070173;
    public static final int lb_control_icon_height = 0x7f070174;
    public static final int lb_control_icon_width = 0x7f070175;
    /**
     * The lb_details_ fields without v2 run from 0x7f070176 to 0x7f070194.
     * lb_details_rows_align_top ends them because rows sorts before v2 in character order.
     */
    public static final int lb_details_cover_drawable_parallax_movement = 0x7f070176;
    public static final int lb_details_description_body_line_spacing = 0x7f070177;
    public static final int lb_details_description_body_text_size = 0x7f070178;
    public static final int lb_details_description_subtitle_text_size = 0x7f070179;
    public static final int lb_details_description_title_baseline = 0x7f07017a;
    public static final int lb_details_description_title_line_spacing = 0x7f07017b;
    public static final int lb_details_description_title_padding_adjust_bottom = 0x7f07017c;
    public static final int lb_details_description_title_padding_adjust_top = 0x7f07017d;
    public static final int lb_details_description_title_resized_text_size = 0x7f07017e;
    public static final int lb_details_description_title_text_size = 0x7f07017f;
    public static final int lb_details_description_under_subtitle_baseline_margin = 0x7f070180;
    public static final int lb_details_description_under_title_baseline_margin = 0x7f070181;
    /**
     * The overview fields keep action_ ahead of actions_, so
     * lb_details_overview_action_select_duration is 0x7f070183 and
     * lb_details_overview_actions_fade_size is 0x7f070184.
     */
    public static final int lb_details_overview_action_items_spacing = 0x7f070182;
    public static final int lb_details_overview_action_select_duration = 0x7f070183;
    public static final int lb_details_overview_actions_fade_size = 0x7f070184;
    public static final int lb_details_overview_actions_height = 0x7f070185;
    public static final int lb_details_overview_actions_padding_end = 0x7f070186;
    public static final int lb_details_overview_actions_padding_start = 0x7f070187;
    public static final int lb_details_overview_description_margin_bottom = 0x7f070188;
    public static final int lb_details_overview_description_margin_end = 0x7f070189;
    public static final int lb_details_overview_description_margin_start = 0x7f07018a;
    public static final int lb_details_overview_description_margin_top = 0x7f07018b;
    public static final int lb_details_overview_height_large = 0x7f07018c;
    public static final int lb_details_overview_height_small = 0x7f07018d;
    public static final int lb_details_overview_image_margin_horizontal = 0x7f07018e;
    public static final int lb_details_overview_image_margin_vertical = 0x7f07018f;
    public static final int lb_details_overview_margin_bottom = 0x7f070190;
    public static final int lb_details_overview_margin_end = 0x7f070191;
    public static final int lb_details_overview_margin_start = 0x7f070192;
    public static final int lb_details_overview_z = 0x7f070193;
    public static final int lb_details_rows_align_top = 0x7f070194;
    /**
     * Twelve lb_details_v2_ fields take 0x7f070195 to 0x7f0701a0.
     */
    public static final int lb_details_v2_actions_height = 0x7f070195;
    public static final int lb_details_v2_align_pos_for_actions = 0x7f070196;
    public static final int lb_details_v2_align_pos_for_description = 0x7f070197;
    public static final int lb_details_v2_blank_height = 0x7f070198;
    public static final int lb_details_v2_card_height = 0x7f070199;
    public static final int lb_details_v2_description_margin_end = 0x7f07019a;
    public static final int lb_details_v2_description_margin_start = 0x7f07019b;
    public static final int lb_details_v2_description_margin_top = 0x7f07019c;
    public static final int lb_details_v2_left = 0x7f07019d;
    public static final int lb_details_v2_logo_margin_start = 0x7f07019e;
    public static final int lb_details_v2_logo_max_height = 0x7f07019f;
    public static final int lb_details_v2_logo_max_width = 0x7f0701a0;
    /**
     * Five lb_error_ fields take 0x7f0701a1 to 0x7f0701a5.
     */
    public static final int lb_error_image_max_height = 0x7f0701a1;
    public static final int lb_error_message_max_width = 0x7f0701a2;
    public static final int lb_error_message_text_size = 0x7f0701a3;
    public static final int lb_error_under_image_baseline_margin = 0x7f0701a4;
    public static final int lb_error_under_message_baseline_margin = 0x7f0701a5;
    /**
     * Thirty lb_guidedactions_ fields run from 0x7f0701a6 to 0x7f0701c3.
     * lb_guidedbuttonactions_width_weight then takes 0x7f0701c4 because guidedb sorts after
     * guideda, and the four lb_guidedstep_ fields follow at 0x7f0701c5 to 0x7f0701c8.
     */
    public static final int lb_guidedactions_elevation = 0x7f0701a6;
    public static final int lb_guidedactions_item_bottom_padding = 0x7f0701a7;
    public static final int lb_guidedactions_item_checkmark_diameter = 0x7f0701a8;
    public static final int lb_guidedactions_item_delimiter_padding = 0x7f0701a9;
    public static final int lb_guidedactions_item_description_font_size = 0x7f0701aa;
    public static final int lb_guidedactions_item_disabled_chevron_alpha = 0x7f0701ab;
    public static final int lb_guidedactions_item_disabled_description_text_alpha = 0x7f0701ac;
    public static final int lb_guidedactions_item_disabled_text_alpha = 0x7f0701ad;
    public static final int lb_guidedactions_item_enabled_chevron_alpha = 0x7f0701ae;
    public static final int lb_guidedactions_item_end_padding = 0x7f0701af;
    public static final int lb_guidedactions_item_icon_height = 0x7f0701b0;
    public static final int lb_guidedactions_item_icon_width = 0x7f0701b1;
    public static final int lb_guidedactions_item_space_between_title_and_description = 0x7f0701b2;
    public static final int lb_guidedactions_item_start_padding = 0x7f0701b3;
    public static final int lb_guidedactions_item_text_width = 0x7f0701b4;
    public static final int lb_guidedactions_item_text_width_no_icon = 0x7f0701b5;
    public static final int lb_guidedactions_item_title_font_size = 0x7f0701b6;
    public static final int lb_guidedactions_item_top_padding = 0x7f0701b7;
    public static final int lb_guidedactions_item_unselected_description_text_alpha = 0x7f0701b8;
    public static final int lb_guidedactions_item_unselected_text_alpha = 0x7f0701b9;
    public static final int lb_guidedactions_list_padding_end = 0x7f0701ba;
    public static final int lb_guidedactions_list_padding_start = 0x7f0701bb;
    public static final int lb_guidedactions_list_vertical_spacing = 0x7f0701bc;
    public static final int lb_guidedactions_section_shadow_width = 0x7f0701bd;
    public static final int lb_guidedactions_sublist_bottom_margin = 0x7f0701be;
    public static final int lb_guidedactions_sublist_padding_bottom = 0x7f0701bf;
    public static final int lb_guidedactions_sublist_padding_top = 0x7f0701c0;
    public static final int lb_guidedactions_vertical_padding = 0x7f0701c1;
    public static final int lb_guidedactions_width_weight = 0x7f0701c2;
    public static final int lb_guidedactions_width_weight_two_panels = 0x7f0701c3;
    public static final int lb_guidedbuttonactions_width_weight = 0x7f0701c4;
    public static final int lb_guidedstep_height_weight = 0x7f0701c5;
    public static final int lb_guidedstep_height_weight_translucent = 0x7f0701c6;
    public static final int lb_guidedstep_keyline = 0x7f0701c7;
    public static final int lb_guidedstep_slide_ime_distance = 0x7f0701c8;
    public static final int lb_list_row_height = 0x7f0701c9;
    /**
     * Three lb_material_shadow_ fields take 0x7f0701ca to 0x7f0701cc, sorted details, focused,
     * normal.
     */
    public static final int lb_material_shadow_details_z = 0x7f0701ca;
    public static final int lb_material_shadow_focused_z = 0x7f0701cb;
    public static final int lb_material_shadow_normal_z = 0x7f0701cc;
    /**
     * Nine lb_onboarding_ fields close the in-order run at 0x7f0701d5. The next value in name
     * order, 0x7f0701d6, belongs to lb_page_indicator_arrow_gap, which is declared further down.
     */
    public static final int lb_onboarding_content_margin_bottom = 0x7f0701cd;
    public static final int lb_onboarding_content_margin_top = 0x7f0701ce;
    public static final int lb_onboarding_content_width = 0x7f0701cf;
    public static final int lb_onboarding_header_height = 0x7f0701d0;
    public static final int lb_onboarding_header_margin_top = 0x7f0701d1;
    public static final int lb_onboarding_navigation_height = 0x7f0701d2;
    public static final int lb_onboarding_start_button_height = 0x7f0701d3;
    public static final int lb_onboarding_start_button_margin_bottom = 0x7f0701d4;
    public static final int lb_onboarding_start_button_translation_offset = 0x7f0701d5;
    /**
     * Ten lb_playback_controls_ fields cover 0x7f0701dc to 0x7f0701e5 but are not declared in name
     * order. lb_playback_controls_z comes first in the file yet sorts last among them, so it holds
     * 0x7f0701e5, while lb_playback_controls_card_height, declared second, holds 0x7f0701dc.
     */
    public static final int lb_playback_controls_z = 0x7f0701e5;
    public static final int lb_playback_controls_card_height = 0x7f0701dc;
    /**
     * The child_margin trio is declared default, bigger, biggest but sorts bigger, biggest,
     * default, which gives them 0x7f0701dd, 0x7f0701de and 0x7f0701df.
     */
    public static final int lb_playback_controls_child_margin_default = 0x7f0701df;
    public static final int lb_playback_controls_child_margin_bigger = 0x7f0701dd;
    public static final int lb_playback_controls_child_margin_biggest = 0x7f0701de;
    public static final int lb_playback_controls_margin_bottom = 0x7f0701e0;
    public static final int lb_playback_controls_margin_end = 0x7f0701e1;
    public static final int lb_playback_controls_margin_start = 0x7f0701e2;
    public static final int lb_playback_controls_padding_bottom = 0x7f0701e3;
    public static final int lb_playback_controls_time_text_size = 0x7f0701e4;
    /**
     * From lb_playback_current_time_margin_start at 0x7f0701e6, the values rise by one per line
     * through lb_playback_transport_controlbar_margin_start at 0x7f0701ff. controls_z sits just
     * before current_time because o sorts before u.
     */
    public static final int lb_playback_current_time_margin_start = 0x7f0701e6;
    public static final int lb_playback_description_margin_end = 0x7f0701e7;
    public static final int lb_playback_description_margin_start = 0x7f0701e8;
    public static final int lb_playback_description_margin_top = 0x7f0701e9;
    public static final int lb_playback_major_fade_translate_y = 0x7f0701ea;
    public static final int lb_playback_media_item_radio_icon_size = 0x7f0701eb;
    public static final int lb_playback_media_radio_width_with_padding = 0x7f0701ec;
    public static final int lb_playback_media_row_details_selector_width = 0x7f0701ed;
    public static final int lb_playback_media_row_horizontal_padding = 0x7f0701ee;
    public static final int lb_playback_media_row_radio_selector_width = 0x7f0701ef;
    public static final int lb_playback_media_row_selector_round_rect_radius = 0x7f0701f0;
    public static final int lb_playback_media_row_separator_height = 0x7f0701f1;
    public static final int lb_playback_minor_fade_translate_y = 0x7f0701f2;
    public static final int lb_playback_now_playing_bar_height = 0x7f0701f3;
    public static final int lb_playback_now_playing_bar_left_margin = 0x7f0701f4;
    public static final int lb_playback_now_playing_bar_margin = 0x7f0701f5;
    public static final int lb_playback_now_playing_bar_top_margin = 0x7f0701f6;
    public static final int lb_playback_now_playing_bar_width = 0x7f0701f7;
    public static final int lb_playback_now_playing_view_size = 0x7f0701f8;
    public static final int lb_playback_other_rows_center_to_bottom = 0x7f0701f9;
    public static final int lb_playback_play_icon_size = 0x7f0701fa;
    public static final int lb_playback_time_padding_top = 0x7f0701fb;
    public static final int lb_playback_total_time_margin_end = 0x7f0701fc;
    public static final int lb_playback_transport_control_info_margin_bottom = 0x7f0701fd;
    public static final int lb_playback_transport_control_row_padding_bottom = 0x7f0701fe;
    public static final int lb_playback_transport_controlbar_margin_start = 0x7f0701ff;
    /**
     * The lb_playback_transport_ fields below skip numbers. 0x7f070200 and 0x7f070201 go to the
     * hero_thumbs pair, 0x7f070204 to 0x7f070206 to the progressbar active and bar fields, and
     * 0x7f070209 to 0x7f07020b to the thumbs fields, all declared in the last block.
     */
    public static final int lb_playback_transport_image_height = 0x7f070202;
    public static final int lb_playback_transport_image_margin_end = 0x7f070203;
    public static final int lb_playback_transport_progressbar_height = 0x7f070207;
    public static final int lb_playback_transport_thumbs_bottom_margin = 0x7f070208;
    public static final int lb_playback_transport_time_margin = 0x7f07020c;
    public static final int lb_playback_transport_time_margin_top = 0x7f07020d;
    /**
     * lb_rounded_rect_corner_radius follows the last lb_playback_ value, 0x7f07020d, because r
     * sorts after p.
     */
    public static final int lb_rounded_rect_corner_radius = 0x7f07020e;
    /**
     * The lb_search_bar_ fields start at 0x7f07020f and then jump to 0x7f070211. 0x7f070210 is
     * lb_search_bar_height, declared after the picker fields, because height sorts between
     * edit_text and hint.
     */
    public static final int lb_search_bar_edit_text_margin_start = 0x7f07020f;
    public static final int lb_search_bar_hint_margin_start = 0x7f070211;
    public static final int lb_search_bar_icon_height = 0x7f070212;
    public static final int lb_search_bar_icon_margin_start = 0x7f070213;
    public static final int lb_search_bar_icon_width = 0x7f070214;
    public static final int lb_search_bar_inner_margin_bottom = 0x7f070215;
    public static final int lb_search_bar_inner_margin_top = 0x7f070216;
    public static final int lb_search_bar_items_height = 0x7f070217;
    public static final int lb_search_bar_items_layout_margin_top = 0x7f070218;
    public static final int lb_search_bar_items_margin_start = 0x7f070219;
    public static final int lb_search_bar_items_width = 0x7f07021a;
    public static final int lb_search_bar_padding_start = 0x7f07021b;
    public static final int lb_search_bar_padding_top = 0x7f07021c;
    public static final int lb_search_bar_speech_orb_margin_start = 0x7f07021d;
    public static final int lb_search_bar_speech_orb_size = 0x7f07021e;
    public static final int lb_search_bar_text_size = 0x7f07021f;
    public static final int lb_search_bar_unfocused_text_size = 0x7f070220;
    /**
     * The lb_search_browse_ fields take 0x7f070221 and 0x7f070222, between the search_bar_ and
     * search_orb_ fields, because browse sorts between bar and orb.
     */
    public static final int lb_search_browse_row_padding_start = 0x7f070221;
    public static final int lb_search_browse_rows_align_top = 0x7f070222;
    /**
     * The lb_search_orb_ fields here run from 0x7f070224 to 0x7f070228. focused_z at 0x7f070223
     * and unfocused_z at 0x7f070229 are declared later, each at its name-order slot.
     */
    public static final int lb_search_orb_margin_bottom = 0x7f070224;
    public static final int lb_search_orb_margin_end = 0x7f070225;
    public static final int lb_search_orb_margin_start = 0x7f070226;
    public static final int lb_search_orb_margin_top = 0x7f070227;
    public static final int lb_search_orb_size = 0x7f070228;
    /**
     * lb_vertical_grid_padding_bottom at 0x7f07022a is the highest lb_ value, and the picker names
     * restart at 0x7f070291.
     */
    public static final int lb_vertical_grid_padding_bottom = 0x7f07022a;
    /**
     * The picker fields take 0x7f070291, 0x7f070293 and 0x7f070294, with pinpicker_text_size at
     * 0x7f070295. picker_item_height, declared below, holds 0x7f070292 because height sorts before
     * spacing.
     */
    public static final int picker_column_horizontal_padding = 0x7f070291;
    public static final int picker_item_spacing = 0x7f070293;
    public static final int picker_separator_horizontal_padding = 0x7f070294;
    public static final int pinpicker_text_size = 0x7f070295;

    /**
     * These four fields have values that fill slots left between the declarations above. Their
     * place in the file says nothing about their numbers, so finding which name owns a value means
     * searching the whole class.
     */
    public static final int lb_search_bar_height = 0x7f070210;
    public static final int lb_search_orb_focused_z = 0x7f070223;
    public static final int lb_search_orb_unfocused_z = 0x7f070229;
    public static final int picker_item_height = 0x7f070292;

    /**
     * These fourteen fields fill the remaining slots. The six lb_page_indicator_ values,
     * 0x7f0701d6 to 0x7f0701db, sit between the onboarding and playback-controls runs, and the
     * eight lb_playback_transport_ values fill the numbers skipped between 0x7f0701ff and
     * 0x7f07020c.
     */
    public static final int lb_page_indicator_arrow_gap = 0x7f0701d6;
    public static final int lb_page_indicator_arrow_radius = 0x7f0701d7;
    public static final int lb_page_indicator_arrow_shadow_offset = 0x7f0701d8;
    public static final int lb_page_indicator_arrow_shadow_radius = 0x7f0701d9;
    public static final int lb_page_indicator_dot_gap = 0x7f0701da;
    public static final int lb_page_indicator_dot_radius = 0x7f0701db;
    public static final int lb_playback_transport_hero_thumbs_height = 0x7f070200;
    public static final int lb_playback_transport_hero_thumbs_width = 0x7f070201;
    public static final int lb_playback_transport_progressbar_active_bar_height = 0x7f070204;
    public static final int lb_playback_transport_progressbar_active_radius = 0x7f070205;
    public static final int lb_playback_transport_progressbar_bar_height = 0x7f070206;
    public static final int lb_playback_transport_thumbs_height = 0x7f070209;
    public static final int lb_playback_transport_thumbs_margin = 0x7f07020a;
    public static final int lb_playback_transport_thumbs_width = 0x7f07020b;
}
