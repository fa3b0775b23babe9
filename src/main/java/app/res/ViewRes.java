/*
 * Three fixed integer ids, consecutive from 2131623936, one per named resource.
 */
package app.res;

public final class ViewRes {
    public final static int example_menu = 2131623936;
    public final static int example_menu2 = 2131623937;
    public final static int fullscreen_camera = 2131623938;
}
