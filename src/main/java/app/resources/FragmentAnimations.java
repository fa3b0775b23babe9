/*
 * Six int constants named for fragment open, close and fade enter and exit animations.
 */
package app.resources;

public final class FragmentAnimations {
  /**
   * These are blank finals set in the static block, so they are not compile-time constants and
   * cannot serve as switch case labels.
   */
  public static final int fragment_close_enter;
  public static final int fragment_close_exit;
  public static final int fragment_fade_enter;
  public static final int fragment_fade_exit;
  public static final int fragment_open_enter;
  public static final int fragment_open_exit;

  static {
    fragment_close_enter = 2130837506;
    fragment_close_exit = 2130837507;
    fragment_fade_enter = 2130837508;
    fragment_fade_exit = 2130837509;
    fragment_open_enter = 2130837510;
    fragment_open_exit = 2130837511;
  }
}
