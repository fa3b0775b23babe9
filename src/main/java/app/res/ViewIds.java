/*
 * Defines int view-id constants, one per name, for code elsewhere to pass wherever a view id is
 * expected and to compare with ==. Most fields get their value inline and are compile-time
 * constants, so callers' class files carry the number itself and switch statements may use them as
 * case labels. The rest are blank finals that the static block assigns once, when the class is
 * first initialized; reading one forces that initialization. Those fields are not constant
 * expressions, so a case label that names one fails to compile. Across all declarations the values
 * rise strictly in declaration order, so no two fields share a value.
 */
package app.res;

/**
 * Resource ids of the app's views.
 */
public final class ViewIds {
    /**
     * Names are ordered by character code, so the uppercase NO_DEBUG and SHOW_ entries come before
     * every lowercase one and hold the smallest values; NO_DEBUG, at 2131361800, is the lowest id
     * here. Because the values only climb, a table from id back to name built from these fields
     * gets one entry per field, with no collisions.
     */
    public static final int NO_DEBUG = 2131361800;
    /**
     * SHOW_ALL, SHOW_PATH and SHOW_PROGRESS take the consecutive values 2131361802 to 2131361804.
     * NO_DEBUG does not directly precede them, because no field in this class holds 2131361801.
     */
    public static final int SHOW_ALL = 2131361802;
    public static final int SHOW_PATH = 2131361803;
    public static final int SHOW_PROGRESS = 2131361804;
    public static final int accelerate = 2131361807;
    public static final int accessibility_action_clickable_span = 2131361808;
    /**
     * The accessibility_custom_action_N entries follow string order, not numeric order. _0 is
     * 2131361809 and _1 is 2131361810, then _10 through _19 take 2131361811 to 2131361820 before
     * _2 arrives at 2131361821. Adding N to the _0 value therefore lands on the wrong field for
     * most N: for N = 2 it yields 2131361811, which is _10.
     */
    public static final int accessibility_custom_action_0 = 2131361809;
    public static final int accessibility_custom_action_1 = 2131361810;
    public static final int accessibility_custom_action_10 = 2131361811;
    public static final int accessibility_custom_action_11 = 2131361812;
    public static final int accessibility_custom_action_12 = 2131361813;
    public static final int accessibility_custom_action_13 = 2131361814;
    public static final int accessibility_custom_action_14 = 2131361815;
    public static final int accessibility_custom_action_15 = 2131361816;
    public static final int accessibility_custom_action_16 = 2131361817;
    public static final int accessibility_custom_action_17 = 2131361818;
    public static final int accessibility_custom_action_18 = 2131361819;
    public static final int accessibility_custom_action_19 = 2131361820;
    public static final int accessibility_custom_action_2 = 2131361821;
    /**
     * _20 to _29 run from 2131361822 to 2131361831. After them come _3 (2131361832), then _30 and
     * _31, and the last of the 32 entries, _9, is 2131361840.
     */
    public static final int accessibility_custom_action_20 = 2131361822;
    public static final int accessibility_custom_action_21 = 2131361823;
    public static final int accessibility_custom_action_22 = 2131361824;
    public static final int accessibility_custom_action_23 = 2131361825;
    public static final int accessibility_custom_action_24 = 2131361826;
    public static final int accessibility_custom_action_25 = 2131361827;
    public static final int accessibility_custom_action_26 = 2131361828;
    public static final int accessibility_custom_action_27 = 2131361829;
    public static final int accessibility_custom_action_28 = 2131361830;
    public static final int accessibility_custom_action_29 = 2131361831;
    public static final int accessibility_custom_action_3 = 2131361832;
    public static final int accessibility_custom_action_30 = 2131361833;
    public static final int accessibility_custom_action_31 = 2131361834;
    public static final int accessibility_custom_action_4 = 2131361835;
    public static final int accessibility_custom_action_5 = 2131361836;
    public static final int accessibility_custom_action_6 = 2131361837;
    public static final int accessibility_custom_action_7 = 2131361838;
    public static final int accessibility_custom_action_8 = 2131361839;
    public static final int accessibility_custom_action_9 = 2131361840;
    /**
     * action0 (2131361841) sorts before actionDown because the digit 0 precedes every letter in
     * character code. By the same rule, actionUp (2131361845) comes after actionDownUp
     * (2131361843).
     */
    public static final int action0 = 2131361841;
    public static final int actionDown = 2131361842;
    public static final int actionDownUp = 2131361843;
    public static final int actionUp = 2131361845;
    /**
     * The action_bar family runs without a gap from 2131361846 to 2131361855, from action_bar
     * itself through action_divider. action_image then jumps to 2131361859.
     */
    public static final int action_bar = 2131361846;
    public static final int action_bar_activity_content = 2131361847;
    public static final int action_bar_container = 2131361848;
    public static final int action_bar_root = 2131361849;
    public static final int action_bar_spinner = 2131361850;
    public static final int action_bar_subtitle = 2131361851;
    public static final int action_bar_title = 2131361852;
    public static final int action_container = 2131361853;
    public static final int action_context_bar = 2131361854;
    public static final int action_divider = 2131361855;
    public static final int action_image = 2131361859;
    public static final int action_menu_divider = 2131361860;
    public static final int action_menu_presenter = 2131361861;
    public static final int action_mode_bar = 2131361862;
    public static final int action_mode_bar_stub = 2131361863;
    public static final int action_mode_close_button = 2131361864;
    public static final int action_text = 2131361865;
    public static final int actions = 2131361866;
    public static final int activity_chooser_view_content = 2131361868;
    public static final int add = 2131361887;
    public static final int alertTitle = 2131361888;
    public static final int alignBounds = 2131361889;
    public static final int alignMargins = 2131361890;
    public static final int aligned = 2131361891;
    public static final int allStates = 2131361893;
    public static final int animateToEnd = 2131361895;
    public static final int animateToStart = 2131361896;
    public static final int antiClockwise = 2131361897;
    public static final int anticipate = 2131361898;
    public static final int asConfigured = 2131361899;
    public static final int async = 2131361900;
    public static final int auto = 2131361901;
    public static final int autoComplete = 2131361902;
    public static final int autoCompleteToEnd = 2131361903;
    public static final int autoCompleteToStart = 2131361904;
    public static final int baseline = 2131361914;
    public static final int bestChoice = 2131361917;
    public static final int bg_title = 2131361919;
    /**
     * First of the blank finals. Its value, 2131361921, is set in the static block and falls
     * between bg_title (2131361919) and blocking (2131361922), so the ascending run holds even
     * though the number is not written here. Because the field is not a constant expression, a
     * switch cannot name it in a case label; code has to test it with if and == instead.
     */
    public static final int bg_view;
    public static final int blocking = 2131361922;
    public static final int bottom = 2131361923;
    public static final int bottom_text = 2131361925;
    public static final int bounce = 2131361926;
    /**
     * The four bringt_ entries take the consecutive values 2131361930 to 2131361933. Their order
     * is add, dec, seek_bar, seek_indicate, which is the plain character-code order of the
     * suffixes.
     */
    public static final int bringt_add = 2131361930;
    public static final int bringt_dec = 2131361931;
    public static final int bringt_seek_bar = 2131361932;
    public static final int bringt_seek_indicate = 2131361933;
    /**
     * btn_retry and btn_retry_mul are both set in the static block, to 2131361956 and 2131361957.
     * Here the _mul id is the plain one plus one, but that does not hold for every _mul pair in
     * the class; tv_info_mul is an exception.
     */
    public static final int btn_retry;
    public static final int btn_retry_mul;
    public static final int button = 2131361959;
    /**
     * button is 2131361959 and button1 to button3 follow at 2131361960 to 2131361962, so button +
     * n equals buttonN for n from 1 to 3. buttonPanel comes next because uppercase P sorts after
     * the digits.
     */
    public static final int button1 = 2131361960;
    public static final int button2 = 2131361961;
    public static final int button3 = 2131361962;
    public static final int buttonPanel = 2131361963;
    public static final int button_center = 2131361964;
    public static final int button_layout = 2131361965;
    public static final int button_left = 2131361966;
    public static final int button_name = 2131361967;
    public static final int button_parent = 2131361968;
    public static final int button_right = 2131361969;
    public static final int button_scroll_parent = 2131361970;
    /**
     * camera_control_direction_tips_view and camera_float_confirm are blank finals (2131361975 and
     * 2131361976) that sit directly below the keypad ids. camera_name and the two camera_sleep
     * hint ids (2131361994 to 2131361996) sit directly above the keypad ids.
     */
    public static final int camera_control_direction_tips_view;
    public static final int camera_float_confirm;
    /**
     * The ten digit keys hold the consecutive values 2131361977 to 2131361986, so
     * camera_keyboard_bt_0 + d equals camera_keyboard_bt_d for any single digit d. For d = 7 that
     * gives 2131361977 + 7 = 2131361984, the value of bt_7. A d outside 0 to 9 leaves the run: 10
     * gives 2131361987, which is camera_keyboard_iv_del.
     */
    public static final int camera_keyboard_bt_0 = 2131361977;
    public static final int camera_keyboard_bt_1 = 2131361978;
    public static final int camera_keyboard_bt_2 = 2131361979;
    public static final int camera_keyboard_bt_3 = 2131361980;
    public static final int camera_keyboard_bt_4 = 2131361981;
    public static final int camera_keyboard_bt_5 = 2131361982;
    public static final int camera_keyboard_bt_6 = 2131361983;
    public static final int camera_keyboard_bt_7 = 2131361984;
    public static final int camera_keyboard_bt_8 = 2131361985;
    public static final int camera_keyboard_bt_9 = 2131361986;
    public static final int camera_keyboard_iv_del = 2131361987;
    public static final int camera_keyboard_iv_wipe = 2131361988;
    /**
     * camera_keyboard_tv1 to tv4 are also consecutive (2131361989 to 2131361992), so tv1 + k - 1
     * is the id of tvk for k from 1 to 4.
     */
    public static final int camera_keyboard_tv1 = 2131361989;
    public static final int camera_keyboard_tv2 = 2131361990;
    public static final int camera_keyboard_tv3 = 2131361991;
    public static final int camera_keyboard_tv4 = 2131361992;
    public static final int camera_loading = 2131361993;
    public static final int camera_name;
    public static final int camera_sleep_bottom_hint_tv;
    public static final int camera_sleep_top_hint_tv;
    public static final int cancel_action = 2131361997;
    public static final int cancel_btn = 2131361998;
    public static final int card_head = 2131361999;
    public static final int card_item_divider = 2131362000;
    public static final int card_item_parent = 2131362001;
    public static final int card_mask = 2131362002;
    public static final int card_to_animate = 2131362003;
    public static final int carryVelocity = 2131362004;
    public static final int center = 2131362005;
    public static final int chain = 2131362009;
    public static final int checkbox = 2131362011;
    public static final int checked = 2131362012;
    public static final int chronometer = 2131362013;
    public static final int circle_pad = 2131362015;
    public static final int clamp = 2131362016;
    public static final int clockwise = 2131362019;
    public static final int closest = 2131362020;
    public static final int constraint = 2131362023;
    /**
     * container is set in the static block to 2131362028, which falls between constraint
     * (2131362023) and content (2131362031).
     */
    public static final int container;
    public static final int content = 2131362031;
    public static final int contentPanel = 2131362033;
    public static final int content_wrapper = 2131362038;
    public static final int continuousVelocity = 2131362039;
    public static final int controlView = 2131362040;
    public static final int control_bright_indicate = 2131362042;
    public static final int control_button_container = 2131362043;
    public static final int control_button_top = 2131362044;
    public static final int control_colorpicker = 2131362045;
    public static final int control_colorpointer = 2131362046;
    public static final int control_guide_image = 2131362047;
    public static final int control_root = 2131362048;
    public static final int control_top_colorsunshine = 2131362049;
    /**
     * The four control_top_flow ids are consecutive, 2131362050 to 2131362053. The bare name comes
     * first because a name sorts before any longer name it prefixes.
     */
    public static final int control_top_flow = 2131362050;
    public static final int control_top_flow_layout = 2131362051;
    public static final int control_top_flow_pointer = 2131362052;
    public static final int control_top_flow_seekbar = 2131362053;
    public static final int control_view = 2131362054;
    public static final int cos = 2131362059;
    public static final int cover;
    public static final int currentState = 2131362061;
    public static final int custom = 2131362063;
    public static final int customPanel = 2131362064;
    public static final int decelerate = 2131362065;
    public static final int decelerateAndComplete = 2131362066;
    public static final int decor_content_parent = 2131362067;
    public static final int default_activity_button = 2131362068;
    public static final int deltaRelative = 2131362069;
    public static final int desc = 2131362071;
    public static final int description = 2131362072;
    public static final int determinate_progress = 2131362091;
    /**
     * deviceTitle (2131362092) comes before device_name (2131362097) because uppercase T is lower
     * in character code than the underscore. device_status_info and device_update_info are blank
     * finals, set to 2131362101 and 2131362104.
     */
    public static final int deviceTitle;
    public static final int device_name = 2131362097;
    public static final int device_name_divider = 2131362098;
    public static final int device_status_info;
    public static final int device_update_info;
    public static final int dialog_button = 2131362106;
    public static final int dialog_container = 2131362107;
    public static final int divide_line = 2131362115;
    public static final int divider;
    public static final int download_progress = 2131362117;
    public static final int dpb_enter_device = 2131362118;
    /**
     * The eight drag ids run from 2131362119 to 2131362126 in alphabetical order: Anticlockwise,
     * Clockwise, Down, End, Left, Right, Start, Up. This is not a directional sequence, so
     * stepping by one does not move to a neighbouring direction.
     */
    public static final int dragAnticlockwise = 2131362119;
    public static final int dragClockwise = 2131362120;
    public static final int dragDown = 2131362121;
    public static final int dragEnd = 2131362122;
    public static final int dragLeft = 2131362123;
    public static final int dragRight = 2131362124;
    public static final int dragStart = 2131362125;
    public static final int dragUp = 2131362126;
    /**
     * easeIn, easeInOut and easeOut take 2131362128 to 2131362130. easeIn precedes easeInOut
     * because it is a prefix of the longer name.
     */
    public static final int easeIn = 2131362128;
    public static final int easeInOut = 2131362129;
    public static final int easeOut = 2131362130;
    public static final int east = 2131362131;
    public static final int edit_query = 2131362132;
    public static final int empty_view = 2131362133;
    public static final int end = 2131362134;
    public static final int end_padder = 2131362135;
    public static final int enter_device_bt = 2131362137;
    public static final int enter_device_divider = 2131362138;
    public static final int enter_device_layout = 2131362139;
    public static final int error_info = 2131362141;
    public static final int error_info_layout;
    public static final int expand_activities_button = 2131362143;
    public static final int expanded_menu = 2131362144;
    public static final int first = 2131362151;
    public static final int fl_root = 2131362153;
    public static final int flip = 2131362154;
    /**
     * float_edit_view is a blank final set to 2131362155, which places it between flip
     * (2131362154) and focus_bg (2131362156).
     */
    public static final int float_edit_view;
    public static final int focus_bg = 2131362156;
    public static final int forever = 2131362158;
    public static final int fragment_container_view_tag = 2131362160;
    public static final int frost = 2131362161;
    public static final int glide_custom_view_target_tag = 2131362162;
    public static final int gone = 2131362163;
    public static final int group_divider = 2131362167;
    public static final int home = 2131362196;
    public static final int honorRequest = 2131362208;
    public static final int horizontal = 2131362209;
    public static final int horizontal_only = 2131362210;
    public static final int icon = 2131362212;
    public static final int icon_container = 2131362213;
    public static final int icon_down;
    public static final int icon_group = 2131362215;
    public static final int icon_static = 2131362220;
    public static final int icon_top;
    public static final int icon_video = 2131362222;
    public static final int ignore = 2131362224;
    public static final int ignoreRequest = 2131362225;
    public static final int image = 2131362226;
    /**
     * image_1 to image_6 are consecutive from 2131362227, so image_1 + n - 1 gives image_n for n
     * from 1 to 6; n = 6 gives 2131362232.
     */
    public static final int image_1 = 2131362227;
    public static final int image_2 = 2131362228;
    public static final int image_3 = 2131362229;
    public static final int image_4 = 2131362230;
    public static final int image_5 = 2131362231;
    public static final int image_6 = 2131362232;
    public static final int immediateStop = 2131362236;
    public static final int included = 2131362237;
    public static final int indeterminate_progress = 2131362238;
    public static final int info = 2131362239;
    public static final int input_text = 2131362245;
    public static final int invisible = 2131362247;
    public static final int italic = 2131362248;
    /**
     * item1 to item4 (2131362250 to 2131362253) and item_1 to item_6 (2131362254 to 2131362259)
     * form one unbroken run, since digits sort before the underscore. As a result, item4 + 1 is
     * item_1, not a fifth item.
     */
    public static final int item1 = 2131362250;
    public static final int item2 = 2131362251;
    public static final int item3 = 2131362252;
    public static final int item4 = 2131362253;
    public static final int item_1 = 2131362254;
    public static final int item_2 = 2131362255;
    public static final int item_3 = 2131362256;
    public static final int item_4 = 2131362257;
    public static final int item_5 = 2131362258;
    public static final int item_6 = 2131362259;
    public static final int item_touch_helper_previous_elevation = 2131362266;
    /**
     * iv_arrow and the other blank iv_ fields below get their values in the static block,
     * interleaved with the inline iv_ constants. For example, iv_arrow is 2131362268, one less
     * than iv_bar_bg.
     */
    public static final int iv_arrow;
    public static final int iv_bar_bg = 2131362269;
    public static final int iv_close_report = 2131362270;
    public static final int iv_float_window_close;
    public static final int iv_full_screen;
    public static final int iv_image;
    public static final int iv_msg_reply;
    public static final int iv_report = 2131362284;
    public static final int iv_robot_bg = 2131362285;
    public static final int iv_robot_circle = 2131362286;
    public static final int iv_scroll_icon = 2131362287;
    public static final int iv_selected;
    public static final int iv_state;
    /**
     * iv_state and iv_state_mul are 2131362289 and 2131362290, a pair one apart like btn_retry and
     * btn_retry_mul.
     */
    public static final int iv_state_mul;
    public static final int iv_voice_change;
    public static final int jumpToEnd = 2131362295;
    public static final int jumpToStart = 2131362296;
    public static final int layout = 2131362298;
    /**
     * Most ids in the layout_ group are blank finals. Only layout_bottom, layout_content,
     * layout_report and layout_title carry inline values, so only those four can appear as switch
     * case labels.
     */
    public static final int layout_all_camera;
    public static final int layout_bottom = 2131362300;
    public static final int layout_call_end;
    public static final int layout_content = 2131362303;
    public static final int layout_controller;
    public static final int layout_direction;
    public static final int layout_dual_view;
    public static final int layout_dual_view_iv;
    public static final int layout_dual_view_tv;
    public static final int layout_float_window;
    public static final int layout_float_window_close;
    public static final int layout_move;
    public static final int layout_report = 2131362312;
    public static final int layout_switch_fixed_camera;
    public static final int layout_switch_panoramic_camera;
    public static final int layout_tips;
    public static final int layout_tips_mul;
    public static final int layout_title = 2131362317;
    public static final int layout_voice_change;
    /**
     * left is a compile-time constant, whereas right is a blank final set in the static block.
     * Code that switches on a view id can therefore name left as a case label but must handle
     * right with an if test.
     */
    public static final int left = 2131362351;
    public static final int line = 2131362355;
    public static final int line1 = 2131362356;
    public static final int line3 = 2131362357;
    public static final int linear = 2131362360;
    /**
     * list is a blank final (2131362361) and sits just below listMode (2131362362) and list_item
     * (2131362363), since uppercase M sorts before the underscore.
     */
    public static final int list;
    public static final int listMode = 2131362362;
    public static final int list_item = 2131362363;
    public static final int ll_bottom = 2131362369;
    public static final int ll_bottom_controller;
    public static final int ll_container;
    public static final int ll_content = 2131362375;
    public static final int ll_input = 2131362380;
    public static final int ll_key_board = 2131362382;
    /**
     * The seven ll_layout_ positions are consecutive, 2131362383 to 2131362389, in the order
     * bottom, bottomleft, bottomright, center, top, topleft, topright. This is string order, so
     * the ids do not follow a row-by-row screen arrangement.
     */
    public static final int ll_layout_bottom = 2131362383;
    public static final int ll_layout_bottomleft = 2131362384;
    public static final int ll_layout_bottomright = 2131362385;
    public static final int ll_layout_center = 2131362386;
    public static final int ll_layout_top = 2131362387;
    public static final int ll_layout_topleft = 2131362388;
    public static final int ll_layout_topright = 2131362389;
    public static final int ll_left = 2131362390;
    public static final int ll_loading = 2131362391;
    public static final int ll_no_controller = 2131362392;
    public static final int ll_particle = 2131362394;
    public static final int ll_right = 2131362397;
    public static final int ll_root = 2131362398;
    public static final int ll_scroll_desc = 2131362401;
    public static final int ll_state;
    public static final int ll_state_mul;
    public static final int ll_title_content = 2131362404;
    public static final int ll_top = 2131362405;
    /**
     * main_camera (2131362412) and second_camera (2131362589) are both blank finals. They sit far
     * apart because they sort under different letters.
     */
    public static final int main_camera;
    public static final int main_root = 2131362415;
    public static final int match_constraint = 2131362416;
    public static final int match_parent = 2131362417;
    public static final int media_actions = 2131362428;
    public static final int menu_list_view;
    /**
     * The five menu_quality_ ids, set in the static block to 2131362430 through 2131362434, run
     * auto, high, low, normal, super_high. That string order does not rank quality, so a test such
     * as id greater than menu_quality_low says nothing about a higher setting.
     */
    public static final int menu_quality_auto;
    public static final int menu_quality_high;
    public static final int menu_quality_low;
    public static final int menu_quality_normal;
    public static final int menu_quality_super_high;
    public static final int message = 2131362435;
    public static final int middle = 2131362436;
    public static final int minus = 2131362437;
    public static final int mirror = 2131362447;
    public static final int monitorLayout = 2131362451;
    public static final int motion_base = 2131362453;
    public static final int msg;
    public static final int multi_video = 2131362461;
    public static final int multiply = 2131362462;
    public static final int neverCompleteToEnd = 2131362466;
    public static final int neverCompleteToStart = 2131362467;
    public static final int noState = 2131362468;
    public static final int none = 2131362471;
    public static final int normal = 2131362472;
    public static final int north = 2131362473;
    public static final int not_support = 2131362474;
    public static final int notification_background = 2131362475;
    public static final int notification_main_column = 2131362476;
    public static final int notification_main_column_container = 2131362477;
    public static final int off = 2131362478;
    public static final int on = 2131362479;
    public static final int overshoot = 2131362482;
    public static final int packed = 2131362493;
    public static final int parent = 2131362496;
    public static final int parentPanel = 2131362497;
    public static final int parentRelative = 2131362498;
    public static final int partical_content = 2131362499;
    public static final int path = 2131362500;
    public static final int pathRelative = 2131362501;
    public static final int pbLoading = 2131362503;
    /**
     * pb_loading (2131362504) and pb_loading_mul (2131362505) are blank finals next to the inline
     * pbLoading (2131362503). The two spellings are distinct fields with distinct values.
     */
    public static final int pb_loading;
    public static final int pb_loading_mul;
    public static final int percent = 2131362506;
    /**
     * pincodeStub, pincodeText and pincodeView are blank finals with the consecutive values
     * 2131362508 to 2131362510.
     */
    public static final int pincodeStub;
    public static final int pincodeText;
    public static final int pincodeView;
    public static final int play_button = 2131362511;
    public static final int play_view;
    public static final int plus = 2131362518;
    public static final int position = 2131362519;
    public static final int postLayout = 2131362520;
    public static final int power_btn_wrapper = 2131362522;
    public static final int progress = 2131362526;
    /**
     * progress_circular through progress_text are consecutive, from 2131362528 to 2131362535,
     * while progress itself is 2131362526.
     */
    public static final int progress_circular = 2131362528;
    public static final int progress_enter_device = 2131362529;
    public static final int progress_horizontal = 2131362530;
    public static final int progress_message = 2131362531;
    public static final int progress_number = 2131362532;
    public static final int progress_percent = 2131362533;
    public static final int progress_progress = 2131362534;
    public static final int progress_text = 2131362535;
    public static final int radio = 2131362537;
    public static final int rectangles = 2131362539;
    public static final int recycler_view;
    public static final int repeat = 2131362542;
    public static final int retry_btn = 2131362545;
    public static final int reverseSawtooth = 2131362546;
    /**
     * right is set in the static block to 2131362547, two below right_icon (2131362549). Unlike
     * left, it is not a constant expression.
     */
    public static final int right;
    public static final int right_icon = 2131362549;
    public static final int right_side = 2131362550;
    public static final int rl_item = 2131362555;
    public static final int rl_partical_parent = 2131362556;
    public static final int rl_root = 2131362557;
    public static final int rl_title_root = 2131362558;
    public static final int sawtooth = 2131362567;
    public static final int screen = 2131362573;
    public static final int scrollIndicatorDown = 2131362574;
    public static final int scrollIndicatorUp = 2131362575;
    public static final int scrollView = 2131362576;
    public static final int search_badge = 2131362577;
    public static final int search_bar = 2131362578;
    public static final int search_button = 2131362579;
    public static final int search_close_btn = 2131362580;
    public static final int search_edit_frame = 2131362581;
    public static final int search_go_btn = 2131362582;
    public static final int search_mag_icon = 2131362583;
    public static final int search_plate = 2131362585;
    public static final int search_src_text = 2131362586;
    public static final int search_voice_btn = 2131362587;
    public static final int second = 2131362588;
    public static final int second_camera;
    public static final int seek_layout = 2131362591;
    public static final int seekbar = 2131362592;
    public static final int select_dialog_listview = 2131362593;
    public static final int select_icon = 2131362594;
    public static final int sharedValueSet = 2131362598;
    public static final int sharedValueUnset = 2131362599;
    public static final int shift_chooser = 2131362600;
    public static final int shift_chooser_layout = 2131362601;
    public static final int shortcut = 2131362602;
    public static final int sin = 2131362606;
    public static final int skipped = 2131362607;
    public static final int slide_btn = 2131362608;
    public static final int south = 2131362609;
    public static final int spacer = 2131362610;
    public static final int special_effects_controller_view_tag = 2131362611;
    public static final int spline = 2131362612;
    public static final int split_action_bar = 2131362613;
    public static final int spread = 2131362614;
    public static final int spread_inside = 2131362615;
    public static final int spring = 2131362616;
    public static final int square = 2131362617;
    public static final int src_atop = 2131362618;
    public static final int src_in = 2131362619;
    public static final int src_over = 2131362620;
    public static final int standard = 2131362621;
    public static final int start = 2131362622;
    public static final int startHorizontal = 2131362623;
    public static final int startVertical = 2131362624;
    public static final int staticLayout = 2131362625;
    public static final int staticPostLayout = 2131362626;
    public static final int status_bar_latest_event_content = 2131362627;
    public static final int stop = 2131362630;
    public static final int stub_view;
    public static final int submenuarrow = 2131362632;
    public static final int submit_area = 2131362633;
    public static final int tabMode = 2131362637;
    /**
     * The tag_ ids are not one unbroken run. tag_accessibility_pane_title is 2131362642 and
     * tag_on_apply_window_listener is 2131362644, and no field here holds 2131362643.
     */
    public static final int tag_accessibility_actions = 2131362639;
    public static final int tag_accessibility_clickable_spans = 2131362640;
    public static final int tag_accessibility_heading = 2131362641;
    public static final int tag_accessibility_pane_title = 2131362642;
    public static final int tag_on_apply_window_listener = 2131362644;
    public static final int tag_on_receive_content_listener = 2131362645;
    public static final int tag_on_receive_content_mime_types = 2131362646;
    public static final int tag_screen_reader_focusable = 2131362647;
    public static final int tag_state_description = 2131362648;
    public static final int tag_transition_group = 2131362649;
    public static final int tag_unhandled_key_event_manager = 2131362650;
    public static final int tag_unhandled_key_listeners = 2131362651;
    public static final int tag_window_insets_animation_callback = 2131362652;
    public static final int text = 2131362653;
    public static final int text1 = 2131362654;
    public static final int text2 = 2131362655;
    public static final int textSpacerNoButtons = 2131362656;
    public static final int textSpacerNoTitle = 2131362657;
    /**
     * text_1 to text_6 are consecutive from 2131362658, directly after text1, text2 and the
     * textSpacer ids, so text_1 + n - 1 gives text_n for n from 1 to 6.
     */
    public static final int text_1 = 2131362658;
    public static final int text_2 = 2131362659;
    public static final int text_3 = 2131362660;
    public static final int text_4 = 2131362661;
    public static final int text_5 = 2131362662;
    public static final int text_6 = 2131362663;
    public static final int texture_view = 2131362664;
    public static final int third = 2131362665;
    public static final int three_point_loading = 2131362666;
    public static final int time = 2131362668;
    /**
     * title is a blank final set to 2131362669. It sits below titleDividerNoCustom (2131362671),
     * even though both begin with title, because the shorter name sorts first.
     */
    public static final int title;
    public static final int titleDividerNoCustom = 2131362671;
    public static final int title_bar = 2131362673;
    public static final int title_bar_padding = 2131362674;
    public static final int title_divider_line = 2131362676;
    public static final int title_divider_line_bottom = 2131362677;
    public static final int title_template = 2131362679;
    public static final int top = 2131362682;
    public static final int topPanel = 2131362683;
    public static final int triangle = 2131362689;
    /**
     * Many tv_ ids are blank finals, and the plus-one _mul pattern breaks here. tv_info is
     * 2131362713 but tv_info_mul is 2131362715, because tv_info_bottom (2131362714) sorts between
     * them. tv_tips and tv_tips_mul, by contrast, are 2131362736 and 2131362737.
     */
    public static final int tv_blue;
    public static final int tv_call_end;
    public static final int tv_device_name = 2131362706;
    public static final int tv_error_tips = 2131362710;
    public static final int tv_info;
    public static final int tv_info_bottom;
    public static final int tv_info_mul;
    public static final int tv_info_top;
    public static final int tv_msg;
    public static final int tv_name;
    public static final int tv_offline = 2131362720;
    public static final int tv_tips;
    public static final int tv_tips_mul;
    public static final int tv_title;
    public static final int tv_voice_change;
    public static final int unchecked = 2131362741;
    public static final int uniform = 2131362742;
    public static final int unit = 2131362743;
    public static final int unsupport_text = 2131362744;
    public static final int up = 2131362745;
    /**
     * The four v_move_ ids, 2131362781 to 2131362784, are in the order down, left, right, up.
     */
    public static final int v_move_down;
    public static final int v_move_left;
    public static final int v_move_right;
    public static final int v_move_up;
    public static final int value = 2131362785;
    public static final int vertical = 2131362786;
    public static final int vertical_only = 2131362787;
    /**
     * The seven video_cover and video_frame ids are blank finals set to 2131362789 through
     * 2131362795. video_view_container and video_view_cover keep inline values just above them.
     */
    public static final int video_cover;
    public static final int video_cover_bottom;
    public static final int video_frame;
    public static final int video_frame_bottom;
    public static final int video_frame_bottom_cover;
    public static final int video_frame_first_cover;
    public static final int video_frame_move_cover;
    public static final int video_view_container = 2131362798;
    public static final int video_view_cover = 2131362799;
    public static final int view_bg = 2131362801;
    public static final int view_float_top;
    public static final int view_particle_bottom = 2131362803;
    public static final int view_particle_top = 2131362804;
    public static final int view_transition = 2131362805;
    public static final int view_tree_lifecycle_owner = 2131362806;
    public static final int view_tree_saved_state_registry_owner = 2131362807;
    public static final int view_tree_view_model_store_owner = 2131362808;
    public static final int visible = 2131362809;
    public static final int visible_removing_fragment_view_tag = 2131362810;
    public static final int west = 2131362811;
    public static final int wrap = 2131362814;
    public static final int wrap_content = 2131362815;
    public static final int wrap_content_constrained = 2131362816;
    /**
     * x_left and x_right close the run; x_right, at 2131362818, is the highest value in the class.
     */
    public static final int x_left = 2131362817;
    public static final int x_right = 2131362818;

    static {
        // The static block runs once, during class initialization and before any outside code can
        // read these fields, and assigns each blank final declared above exactly once. Java does
        // not compile the class if one is left unassigned or assigned twice. The entries here
        // follow the same name order as the declarations, so each value also fits the ascending
        // run.
        bg_view = 2131361921;
        btn_retry = 2131361956;
        btn_retry_mul = 2131361957;
        camera_control_direction_tips_view = 2131361975;
        camera_float_confirm = 2131361976;
        camera_name = 2131361994;
        camera_sleep_bottom_hint_tv = 2131361995;
        camera_sleep_top_hint_tv = 2131361996;
        container = 2131362028;
        cover = 2131362060;
        deviceTitle = 2131362092;
        device_status_info = 2131362101;
        device_update_info = 2131362104;
        divider = 2131362116;
        error_info_layout = 2131362142;
        float_edit_view = 2131362155;
        icon_down = 2131362214;
        icon_top = 2131362221;
        iv_arrow = 2131362268;
        iv_float_window_close = 2131362273;
        iv_full_screen = 2131362274;
        iv_image = 2131362277;
        iv_msg_reply = 2131362279;
        iv_selected = 2131362288;
        iv_state = 2131362289;
        iv_state_mul = 2131362290;
        iv_voice_change = 2131362294;
        layout_all_camera = 2131362299;
        layout_call_end = 2131362301;
        layout_controller = 2131362304;
        layout_direction = 2131362305;
        layout_dual_view = 2131362306;
        layout_dual_view_iv = 2131362307;
        layout_dual_view_tv = 2131362308;
        layout_float_window = 2131362309;
        layout_float_window_close = 2131362310;
        layout_move = 2131362311;
        layout_switch_fixed_camera = 2131362313;
        layout_switch_panoramic_camera = 2131362314;
        layout_tips = 2131362315;
        layout_tips_mul = 2131362316;
        layout_voice_change = 2131362318;
        list = 2131362361;
        ll_bottom_controller = 2131362370;
        ll_container = 2131362373;
        ll_state = 2131362402;
        ll_state_mul = 2131362403;
        main_camera = 2131362412;
        menu_list_view = 2131362429;
        menu_quality_auto = 2131362430;
        menu_quality_high = 2131362431;
        menu_quality_low = 2131362432;
        menu_quality_normal = 2131362433;
        menu_quality_super_high = 2131362434;
        msg = 2131362454;
        pb_loading = 2131362504;
        pb_loading_mul = 2131362505;
        pincodeStub = 2131362508;
        pincodeText = 2131362509;
        pincodeView = 2131362510;
        play_view = 2131362512;
        recycler_view = 2131362541;
        right = 2131362547;
        second_camera = 2131362589;
        stub_view = 2131362631;
        title = 2131362669;
        tv_blue = 2131362695;
        tv_call_end = 2131362697;
        tv_info = 2131362713;
        tv_info_bottom = 2131362714;
        tv_info_mul = 2131362715;
        tv_info_top = 2131362716;
        tv_msg = 2131362718;
        tv_name = 2131362719;
        tv_tips = 2131362736;
        tv_tips_mul = 2131362737;
        tv_title = 2131362738;
        tv_voice_change = 2131362740;
        v_move_down = 2131362781;
        v_move_left = 2131362782;
        v_move_right = 2131362783;
        v_move_up = 2131362784;
        video_cover = 2131362789;
        video_cover_bottom = 2131362790;
        video_frame = 2131362791;
        video_frame_bottom = 2131362792;
        video_frame_bottom_cover = 2131362793;
        video_frame_first_cover = 2131362794;
        video_frame_move_cover = 2131362795;
        // view_float_top is the last blank final assigned. Its value, 2131362802, falls between
        // view_bg (2131362801) and view_particle_bottom (2131362803).
        view_float_top = 2131362802;
    }
}
