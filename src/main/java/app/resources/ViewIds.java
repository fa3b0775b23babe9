/*
 * Int constants named after views, actions and tags, used as fixed identifiers. Most are
 * initialized inline; three are blank finals assigned in the static block. Values strictly
 * increase with the names in sorted order, so no two fields share a value.
 */
package app.resources;

/**
 * The class is final, so it can't be subclassed, and all of its members are static.
 */
public final class ViewIds {
  /**
   * Inline constant initializers make these fields constant variables, which the Java compiler
   * copies into every class that uses them, so a changed value reaches those classes only after
   * they are recompiled.
   */
  public static final int accessibility_action_clickable_span = 2131361808;
  /**
   * The numbered custom actions are ordered as strings, not numbers: after _1 (2131361810) come
   * _10 through _19 (2131361811 to 2131361820), and only then _2 at 2131361821.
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
   * Values have gaps, such as 2131361853 here and 2131361855 for action_divider, so no field can
   * be computed from its neighbour by adding one.
   */
  public static final int action_container = 2131361853;
  public static final int action_divider = 2131361855;
  public static final int action_image = 2131361859;
  public static final int action_text = 2131361865;
  public static final int actions = 2131361866;
  public static final int async = 2131361900;
  public static final int blocking = 2131361922;
  public static final int chronometer = 2131362013;
  public static final int dialog_button = 2131362106;
  public static final int forever = 2131362158;
  /**
   * This is a blank final that gets 2131362160 in the static block, so it is not a constant
   * variable. Other classes read it at run time, which triggers initialization of ViewIds, and it
   * cannot be a switch case label.
   */
  public static final int fragment_container_view_tag;
  public static final int icon = 2131362212;
  public static final int icon_group = 2131362215;
  public static final int info = 2131362239;
  public static final int italic = 2131362248;
  public static final int line1 = 2131362356;
  public static final int line3 = 2131362357;
  public static final int normal = 2131362472;
  public static final int notification_background = 2131362475;
  public static final int notification_main_column = 2131362476;
  public static final int notification_main_column_container = 2131362477;
  public static final int right_icon = 2131362549;
  public static final int right_side = 2131362550;
  /**
   * The same blank-final pattern applies here; its static-block value 2131362611 keeps the
   * ascending order between right_side and tag_accessibility_actions.
   */
  public static final int special_effects_controller_view_tag;
  public static final int tag_accessibility_actions = 2131362639;
  public static final int tag_accessibility_clickable_spans = 2131362640;
  public static final int tag_accessibility_heading = 2131362641;
  public static final int tag_accessibility_pane_title = 2131362642;
  public static final int tag_screen_reader_focusable = 2131362647;
  public static final int tag_transition_group = 2131362649;
  public static final int tag_unhandled_key_event_manager = 2131362650;
  public static final int tag_unhandled_key_listeners = 2131362651;
  public static final int text = 2131362653;
  public static final int text2 = 2131362655;
  public static final int time = 2131362668;
  public static final int title = 2131362669;
  public static final int view_tree_lifecycle_owner = 2131362806;
  public static final int view_tree_saved_state_registry_owner = 2131362807;
  public static final int view_tree_view_model_store_owner = 2131362808;
  public static final int visible_removing_fragment_view_tag;

  static {
    // Each blank final must be assigned exactly once in this block or the class won't compile; the
    // order of the three assignments doesn't matter.
    fragment_container_view_tag = 2131362160;
    special_effects_controller_view_tag = 2131362611;
    visible_removing_fragment_view_tag = 2131362810;
  }
}
