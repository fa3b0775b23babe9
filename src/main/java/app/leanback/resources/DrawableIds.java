/*
 * Assigns 50 names fixed int constants starting with 0x7f08, apart from the 0x7f07 and 0x7f09
 * values in the sibling classes. Sorted by name, they take 0x7f08018a through 0x7f0801bb with none
 * skipped. The first block leaves out nine of those numbers, and the second block supplies them.
 */
package app.leanback.resources;

/**
 * As in the other id classes, these fields are compile-time constants that are copied into callers
 * when those are compiled, so a changed value only reaches callers once they are recompiled.
 */
public final class DrawableIds {
    /**
     * Name order puts lb_background at 0x7f08018c and then lb_card_foreground, declared in the
     * second block, at 0x7f08018d. The first block therefore resumes at lb_control_button_primary,
     * 0x7f080190.
     */
    public static final int lb_action_bg = 0x7f08018a;
    public static final int lb_action_bg_focused = 0x7f08018b;
    public static final int lb_background = 0x7f08018c;
    public static final int lb_control_button_primary = 0x7f080190;
    public static final int lb_control_button_secondary = 0x7f080191;
    public static final int lb_headers_right_fading = 0x7f080192;
    public static final int lb_ic_actions_right_arrow = 0x7f080193;
    public static final int lb_ic_cc = 0x7f080194;
    public static final int lb_ic_fast_forward = 0x7f080195;
    public static final int lb_ic_fast_rewind = 0x7f080196;
    public static final int lb_ic_guidedactions_item_chevron = 0x7f080197;
    /**
     * lb_ic_hq at 0x7f080198 is followed in name order by lb_ic_in_app_search at 0x7f080199, so
     * lb_ic_loop here holds 0x7f08019a.
     */
    public static final int lb_ic_hq = 0x7f080198;
    public static final int lb_ic_loop = 0x7f08019a;
    public static final int lb_ic_loop_one = 0x7f08019b;
    public static final int lb_ic_more = 0x7f08019c;
    public static final int lb_ic_pause = 0x7f08019e;
    public static final int lb_ic_pip = 0x7f08019f;
    public static final int lb_ic_play = 0x7f0801a0;
    public static final int lb_ic_play_fit = 0x7f0801a1;
    public static final int lb_ic_playback_loop = 0x7f0801a2;
    public static final int lb_ic_replay = 0x7f0801a3;
    public static final int lb_ic_sad_cloud = 0x7f0801a4;
    public static final int lb_ic_shuffle = 0x7f0801a7;
    public static final int lb_ic_skip_next = 0x7f0801a8;
    public static final int lb_ic_skip_previous = 0x7f0801a9;
    public static final int lb_ic_stop = 0x7f0801aa;
    public static final int lb_ic_thumb_down = 0x7f0801ab;
    public static final int lb_ic_thumb_down_outline = 0x7f0801ac;
    public static final int lb_ic_thumb_up = 0x7f0801ad;
    public static final int lb_ic_thumb_up_outline = 0x7f0801ae;
    public static final int lb_in_app_search_bg = 0x7f0801af;
    public static final int lb_in_app_search_shadow_focused = 0x7f0801b0;
    public static final int lb_in_app_search_shadow_normal = 0x7f0801b1;
    public static final int lb_onboarding_start_button_background = 0x7f0801b2;
    public static final int lb_playback_now_playing_bar = 0x7f0801b3;
    public static final int lb_playback_progress_bar = 0x7f0801b4;
    public static final int lb_search_orb = 0x7f0801b5;
    public static final int lb_selectable_item_rounded_rect = 0x7f0801b6;
    public static final int lb_speech_orb = 0x7f0801b7;
    /**
     * Each dot name without _small comes first: lb_text_dot_one is 0x7f0801b8 and
     * lb_text_dot_one_small is 0x7f0801b9.
     */
    public static final int lb_text_dot_one_small = 0x7f0801b9;
    public static final int lb_text_dot_two_small = 0x7f0801bb;

    public static final int lb_card_foreground = 0x7f08018d;
    public static final int lb_card_shadow_focused = 0x7f08018e;
    public static final int lb_card_shadow_normal = 0x7f08018f;
    public static final int lb_ic_in_app_search = 0x7f080199;
    public static final int lb_ic_nav_arrow = 0x7f08019d;
    public static final int lb_ic_search_mic = 0x7f0801a5;
    public static final int lb_ic_search_mic_out = 0x7f0801a6;
    public static final int lb_text_dot_one = 0x7f0801b8;
    public static final int lb_text_dot_two = 0x7f0801ba;
}
