/*
 * Reports fixed display properties, with constants for light source, panel size, surface shape and
 * panel vendor. Each query returns the same value every time: 0 for the 3D attribute and for the
 * light type (TV_DISPLAY_EXT_LIGHT_NONE), -1 (the matching UNKNOWN constant) for size, surface and
 * vendor, and false for 4K.
 */
package mitv.display;

public class TvDisplayInfo {
  public static final int TV_DISPLAY_EXT_LIGHT_LASER = 1;
  public static final int TV_DISPLAY_EXT_LIGHT_LED = 2;
  public static final int TV_DISPLAY_EXT_LIGHT_NONE = 0;
  /**
   * Size codes run from 0 to 11 but do not follow inch order, since 32 inches is 11, after 80
   * inches.
   */
  public static final int TV_DISPLAY_INCHSIZE_40 = 0;
  public static final int TV_DISPLAY_INCHSIZE_43 = 1;
  public static final int TV_DISPLAY_INCHSIZE_47 = 2;
  public static final int TV_DISPLAY_INCHSIZE_48 = 3;
  public static final int TV_DISPLAY_INCHSIZE_49 = 4;
  public static final int TV_DISPLAY_INCHSIZE_55 = 5;
  public static final int TV_DISPLAY_INCHSIZE_60 = 6;
  public static final int TV_DISPLAY_INCHSIZE_65 = 7;
  public static final int TV_DISPLAY_INCHSIZE_70 = 8;
  public static final int TV_DISPLAY_INCHSIZE_75 = 9;
  public static final int TV_DISPLAY_INCHSIZE_80 = 10;
  public static final int TV_DISPLAY_INCHSIZE_32 = 11;
  public static final int TV_DISPLAY_INCHSIZE_UNKNOWN = -1;
  public static final int TV_DISPLAY_SURFACE_CURVE = 1;
  public static final int TV_DISPLAY_SURFACE_FLAT = 0;
  public static final int TV_DISPLAY_SURFACE_UNKNOWN = -1;
  public static final int TV_DISPLAY_VENDOR_AUO = 2;
  public static final int TV_DISPLAY_VENDOR_COST = 3;
  public static final int TV_DISPLAY_VENDOR_LG = 0;
  public static final int TV_DISPLAY_VENDOR_SAMSUNG = 1;
  public static final int TV_DISPLAY_VENDOR_UNKNOWN = -1;

  /**
   * Always returns 0; no constant in this class describes values for this attribute.
   */
  public int getDisplay3DAttribute()
  {
    return 0;
  }
  
  public int getDisplayExtLightType()
  {
    return 0;
  }
  
  public int getDisplayInchSize()
  {
    return -1;
  }
  
  public int getDisplaySurfaceType()
  {
    return -1;
  }
  
  public int getDisplayVendor()
  {
    return -1;
  }
  
  public boolean is4KDisplay()
  {
    return false;
  }
}
