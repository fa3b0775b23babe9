/*
 * Describes one TV output video mode identified by an integer id from the constant table below.
 * The public constructor checks the id with checkId and, only when it is one of the known ids,
 * fills width, height, refresh rate, name and the progressive flag from five lookup chains keyed
 * by that same id. Any other id leaves the object in its defaults: id -1, 0x0 at 0 Hz, empty name,
 * interlaced and not supported. equals and hashCode agree on id, size, rate and progressive flag,
 * and toString prints every field for logs.
 */
package mitv.display;

public class Resolution {
  /**
   * Ids are not declared in numeric order, but together they cover every value from 0 to 20 with
   * no gaps; -1 marks an unrecognised mode.
   */
  public static final int RESOLUTION_ID_1080I50HZ = 10;
  public static final int RESOLUTION_ID_1080I60HZ = 9;
  public static final int RESOLUTION_ID_1080P24HZ = 8;
  public static final int RESOLUTION_ID_1080P50HZ = 7;
  public static final int RESOLUTION_ID_1080P60HZ = 6;
  public static final int RESOLUTION_ID_480CVBS30HZ = 16;
  public static final int RESOLUTION_ID_480I60HZ = 0;
  public static final int RESOLUTION_ID_480P60HZ = 1;
  public static final int RESOLUTION_ID_4K2K24HZ = 11;
  public static final int RESOLUTION_ID_4K2K25HZ = 12;
  public static final int RESOLUTION_ID_4K2K30HZ = 13;
  public static final int RESOLUTION_ID_4K2KP50HZ420 = 17;
  public static final int RESOLUTION_ID_4K2KP50HZ444 = 19;
  public static final int RESOLUTION_ID_4K2KP60HZ420 = 18;
  public static final int RESOLUTION_ID_4K2KP60HZ444 = 20;
  public static final int RESOLUTION_ID_4K2KSMPTE24HZ = 14;
  public static final int RESOLUTION_ID_576CVBS25HZ = 15;
  public static final int RESOLUTION_ID_576I50HZ = 2;
  public static final int RESOLUTION_ID_576P50HZ = 3;
  public static final int RESOLUTION_ID_720P50HZ = 5;
  public static final int RESOLUTION_ID_720P60HZ = 4;

  public static final int RESOLUTION_ID_UNKNOWN = -1;

  /**
   * The fields are public and mutable, so callers can overwrite them directly; the getters below
   * simply return whatever is stored here.
   */
  public boolean mIsProgressive = false;
  /**
   * No shown code sets this to true; it stays false unless a caller assigns the public field.
   */
  public boolean mIsRecommended = false;
  public boolean mIsSupported = false;
  public String mResolutionName;
  public int mHeight;
  public int mRefreshRate;
  public int mResolutionId;
  public int mWidth;
  
  /**
   * None of the arguments are stored: every field gets the same defaults as an unknown id passed
   * to the public constructor.
   */
  private Resolution(String name, int width, int height, int refreshRate, boolean progressive)
  {
    this.mResolutionId = RESOLUTION_ID_UNKNOWN;
    this.mWidth = 0;
    this.mHeight = 0;
    this.mRefreshRate = 0;
    this.mResolutionName = "";
    this.mIsProgressive = false;
    this.mIsRecommended = false;
    this.mIsSupported = false;
  }
  
  /**
   * Example: new Resolution(14) yields 4096x2160, 24 Hz, progressive, name "4K2KSMPTE24HZ" and
   * supported true, while new Resolution(21) stays at id -1, 0x0 and supported false.
   */
  public Resolution(int resolutionId)
  {
    this.mResolutionId = RESOLUTION_ID_UNKNOWN;
    this.mWidth = 0;
    this.mHeight = 0;
    this.mRefreshRate = 0;
    this.mResolutionName = "";
    this.mIsProgressive = false;
    this.mIsRecommended = false;
    this.mIsSupported = false;
    // Returning here keeps every default set above, so mIsSupported is the flag that tells a
    // caller whether the id was recognised.
    if (!checkId(resolutionId)) {
      return;
    }
    // The id is stored before the parse calls, which each receive it from this field; all five
    // parse methods share the same id-to-value mapping and must be kept in step when an id is
    // added.
    this.mResolutionId = resolutionId;
    this.mWidth = parseWidth(this.mResolutionId);
    this.mHeight = parseHeight(this.mResolutionId);
    this.mRefreshRate = parseRefreshRate(this.mResolutionId);
    this.mResolutionName = parseResolutionName(this.mResolutionId);
    this.mIsProgressive = parseIsProgressive(this.mResolutionId);
    this.mIsRecommended = false;
    this.mIsSupported = true;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o instanceof Resolution) {
      Resolution resolution = (Resolution) o;
      if (this.mResolutionId == resolution.mResolutionId && this.mWidth == resolution.mWidth
          && this.mHeight == resolution.mHeight && this.mRefreshRate == resolution.mRefreshRate
          && this.mIsProgressive == resolution.mIsProgressive) {
        return true;
      }
    }
    // Falls back to Object.equals, so two Resolutions that differ in any compared field are equal
    // only when they are the same instance. The name, recommended and supported flags are not
    // compared, and hashCode uses the same compared fields, so equal objects hash alike in
    // hash-based collections.
    return super.equals(o);
  }

  @Override
  public int hashCode()
  {
    // Standard 31-multiplier hash over exactly the fields equals compares. Example for id 4
    // (720P60HZ): 4, then 31*4+1280=1404, 31*1404+720=44244, 31*44244+60=1371624,
    // 31*1371624+1=42520345.
    int result = this.mResolutionId;
    result = 31 * result + this.mWidth;
    result = 31 * result + this.mHeight;
    result = 31 * result + this.mRefreshRate;
    result = 31 * result + (this.mIsProgressive ? 1 : 0);
    return result;
  }
  
  /**
   * True for exactly the 21 constants above, that is for each id from 0 to 20; -1 and any other
   * value give false.
   */
  private boolean checkId(int resolutionId)
  {
	boolean result = ( resolutionId == RESOLUTION_ID_480I60HZ 
	|| resolutionId == RESOLUTION_ID_480P60HZ 
	|| resolutionId == RESOLUTION_ID_576I50HZ 
	|| resolutionId == RESOLUTION_ID_576P50HZ 
	|| resolutionId == RESOLUTION_ID_720P60HZ 
	|| resolutionId == RESOLUTION_ID_720P50HZ 
	|| resolutionId == RESOLUTION_ID_1080P60HZ 
	|| resolutionId == RESOLUTION_ID_1080P50HZ 
	|| resolutionId == RESOLUTION_ID_1080P24HZ 
	|| resolutionId == RESOLUTION_ID_1080I60HZ 
	|| resolutionId == RESOLUTION_ID_1080I50HZ 
	|| resolutionId == RESOLUTION_ID_4K2K24HZ 
	|| resolutionId == RESOLUTION_ID_4K2K25HZ 
	|| resolutionId == RESOLUTION_ID_4K2K30HZ 
	|| resolutionId == RESOLUTION_ID_4K2KSMPTE24HZ 
	|| resolutionId == RESOLUTION_ID_576CVBS25HZ 
	|| resolutionId == RESOLUTION_ID_480CVBS30HZ 
	|| resolutionId == RESOLUTION_ID_4K2KP50HZ420 
	|| resolutionId == RESOLUTION_ID_4K2KP60HZ420 
	|| resolutionId == RESOLUTION_ID_4K2KP50HZ444 
	|| resolutionId == RESOLUTION_ID_4K2KP60HZ444 );
    return result;
  }
  
  /**
   * Returns 0 when no id matches, but the constructor only calls it after checkId passes, so in
   * practice each id gets a height: 480, 576, 720, 1080 or 2160.
   */
  private int parseHeight(int resolutionId)
  {
	int result = 0;
    if (resolutionId == RESOLUTION_ID_480I60HZ) {
    	result = 480;
    } else if (resolutionId == RESOLUTION_ID_480P60HZ) {
    	result = 480;
    } else if (resolutionId == RESOLUTION_ID_576I50HZ) {
    	result = 576;
    } else if (resolutionId == RESOLUTION_ID_576P50HZ) {
    	result = 576;
    } else if (resolutionId == RESOLUTION_ID_720P60HZ) {
    	result = 720;
    } else if (resolutionId == RESOLUTION_ID_720P50HZ) {
    	result = 720;
    } else if (resolutionId == RESOLUTION_ID_1080P60HZ) {
    	result = 1080;
    } else if (resolutionId == RESOLUTION_ID_1080P50HZ) {
    	result = 1080;
    } else if (resolutionId == RESOLUTION_ID_1080P24HZ) {
    	result = 1080;
    } else if (resolutionId == RESOLUTION_ID_1080I60HZ) {
    	result = 1080;
    } else if (resolutionId == RESOLUTION_ID_1080I50HZ) {
    	result = 1080;
    } else if (resolutionId == RESOLUTION_ID_4K2K24HZ) {
    	result = 2160;
    } else if (resolutionId == RESOLUTION_ID_4K2K25HZ) {
    	result = 2160;
    } else if (resolutionId == RESOLUTION_ID_4K2K30HZ) {
    	result = 2160;
    } else if (resolutionId == RESOLUTION_ID_4K2KSMPTE24HZ) {
    	result = 2160;
    } else if (resolutionId == RESOLUTION_ID_576CVBS25HZ) {
    	result = 576;
    } else if (resolutionId == RESOLUTION_ID_480CVBS30HZ) {
    	result = 480;
    } else if (resolutionId == RESOLUTION_ID_4K2KP50HZ420) {
    	result = 2160;
    } else if (resolutionId == RESOLUTION_ID_4K2KP60HZ420) {
    	result = 2160;
    } else if (resolutionId == RESOLUTION_ID_4K2KP50HZ444) {
    	result = 2160;
    } else if (resolutionId == RESOLUTION_ID_4K2KP60HZ444) {
    	result = 2160;
    }
    return result;
  }
  
  /**
   * Only the 480I, 576I, 1080I and both CVBS ids come out interlaced; every other known id is
   * progressive.
   */
  private boolean parseIsProgressive(int resolutionId)
  {
    boolean result = false;
    if (resolutionId == RESOLUTION_ID_480I60HZ) {
      result = false;
    } else if (resolutionId == RESOLUTION_ID_480P60HZ) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_576I50HZ) {
      result = false;
    } else if (resolutionId == RESOLUTION_ID_576P50HZ) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_720P60HZ) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_720P50HZ) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_1080P60HZ) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_1080P50HZ) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_1080P24HZ) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_1080I60HZ) {
      result = false;
    } else if (resolutionId == RESOLUTION_ID_1080I50HZ) {
      result = false;
    } else if (resolutionId == RESOLUTION_ID_4K2K24HZ) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_4K2K25HZ) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_4K2K30HZ) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_4K2KSMPTE24HZ) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_576CVBS25HZ) {
      result = false;
    } else if (resolutionId == RESOLUTION_ID_480CVBS30HZ) {
      result = false;
    } else if (resolutionId == RESOLUTION_ID_4K2KP50HZ420) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_4K2KP60HZ420) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_4K2KP50HZ444) {
      result = true;
    } else if (resolutionId == RESOLUTION_ID_4K2KP60HZ444) {
      result = true;
    }
    return result;
  }
  
  /**
   * Rates are the whole-number Hz value from the constant name, so 4K2KSMPTE24HZ gives 24 and
   * 4K2KP60HZ444 gives 60.
   */
  private int parseRefreshRate(int resolutionId)
  {
    int result = 0;
    if (resolutionId == RESOLUTION_ID_480I60HZ) {
      result = 60;
    } else if (resolutionId == RESOLUTION_ID_480P60HZ) {
      result = 60;
    } else if (resolutionId == RESOLUTION_ID_576I50HZ) {
      result = 50;
    } else if (resolutionId == RESOLUTION_ID_576P50HZ) {
      result = 50;
    } else if (resolutionId == RESOLUTION_ID_720P60HZ) {
      result = 60;
    } else if (resolutionId == RESOLUTION_ID_720P50HZ) {
      result = 50;
    } else if (resolutionId == RESOLUTION_ID_1080P60HZ) {
      result = 60;
    } else if (resolutionId == RESOLUTION_ID_1080P50HZ) {
      result = 50;
    } else if (resolutionId == RESOLUTION_ID_1080P24HZ) {
      result = 24;
    } else if (resolutionId == RESOLUTION_ID_1080I60HZ) {
      result = 60;
    } else if (resolutionId == RESOLUTION_ID_1080I50HZ) {
      result = 50;
    } else if (resolutionId == RESOLUTION_ID_4K2K24HZ) {
      result = 24;
    } else if (resolutionId == RESOLUTION_ID_4K2K25HZ) {
      result = 25;
    } else if (resolutionId == RESOLUTION_ID_4K2K30HZ) {
      result = 30;
    } else if (resolutionId == RESOLUTION_ID_4K2KSMPTE24HZ) {
      result = 24;
    } else if (resolutionId == RESOLUTION_ID_576CVBS25HZ) {
      result = 25;
    } else if (resolutionId == RESOLUTION_ID_480CVBS30HZ) {
      result = 30;
    } else if (resolutionId == RESOLUTION_ID_4K2KP50HZ420) {
      result = 50;
    } else if (resolutionId == RESOLUTION_ID_4K2KP60HZ420) {
      result = 60;
    } else if (resolutionId == RESOLUTION_ID_4K2KP50HZ444) {
      result = 50;
    } else if (resolutionId == RESOLUTION_ID_4K2KP60HZ444) {
      result = 60;
    }
    return result;
  }
  
  /**
   * Starts as null, but because the constructor calls this only for ids accepted by checkId, a
   * constructed object holds either one of these names or the empty string.
   */
  private String parseResolutionName(int resolutionId)
  {
    String result = null;
    if (resolutionId == RESOLUTION_ID_480I60HZ) {
      result = "480I60HZ";
    } else if (resolutionId == RESOLUTION_ID_480P60HZ) {
      result = "480P60HZ";
    } else if (resolutionId == RESOLUTION_ID_576I50HZ) {
      result = "576I50HZ";
    } else if (resolutionId == RESOLUTION_ID_576P50HZ) {
      result = "576P50HZ";
    } else if (resolutionId == RESOLUTION_ID_720P60HZ) {
      result = "720P60HZ";
    } else if (resolutionId == RESOLUTION_ID_720P50HZ) {
      result = "720P50HZ";
    } else if (resolutionId == RESOLUTION_ID_1080P60HZ) {
      result = "1080P60HZ";
    } else if (resolutionId == RESOLUTION_ID_1080P50HZ) {
      result = "1080P50HZ";
    } else if (resolutionId == RESOLUTION_ID_1080P24HZ) {
      result = "1080P24HZ";
    } else if (resolutionId == RESOLUTION_ID_1080I60HZ) {
      result = "1080I60HZ";
    } else if (resolutionId == RESOLUTION_ID_1080I50HZ) {
      result = "1080I50HZ";
    } else if (resolutionId == RESOLUTION_ID_4K2K24HZ) {
      result = "4K2K24HZ";
    } else if (resolutionId == RESOLUTION_ID_4K2K25HZ) {
      result = "4K2K25HZ";
    } else if (resolutionId == RESOLUTION_ID_4K2K30HZ) {
      result = "4K2K30HZ";
    } else if (resolutionId == RESOLUTION_ID_4K2KSMPTE24HZ) {
      result = "4K2KSMPTE24HZ";
    } else if (resolutionId == RESOLUTION_ID_576CVBS25HZ) {
      // The CVBS ids get names built from their frame rate, "576I25HZ" and "480I30HZ", and not
      // from their constant names.
      result = "576I25HZ";
    } else if (resolutionId == RESOLUTION_ID_480CVBS30HZ) {
      result = "480I30HZ";
    } else if (resolutionId == RESOLUTION_ID_4K2KP50HZ420) {
      // The 4:2:0 variants use the plain "4K2KP50HZ"/"4K2KP60HZ" names while the 4:4:4 ones add a
      // "444" suffix, so every id still maps to a different name.
      result = "4K2KP50HZ";
    } else if (resolutionId == RESOLUTION_ID_4K2KP60HZ420) {
      result = "4K2KP60HZ";
    } else if (resolutionId == RESOLUTION_ID_4K2KP50HZ444) {
      result = "4K2KP50HZ444";
    } else if (resolutionId == RESOLUTION_ID_4K2KP60HZ444) {
      result = "4K2KP60HZ444";
    }
    return result;
  }
  
  /**
   * Standard-definition and CVBS ids give 720, 720p gives 1280, 1080 ids give 1920, and 4K ids
   * give 3840, except SMPTE which gives 4096.
   */
  private int parseWidth(int resolutionId)
  {
    int result = 0;
    if (resolutionId == RESOLUTION_ID_480I60HZ) {
		result = 720;
    } else if (resolutionId == RESOLUTION_ID_480P60HZ) {
    	result = 720;
    } else if (resolutionId == RESOLUTION_ID_576I50HZ) {
    	result = 720;
    } else if (resolutionId == RESOLUTION_ID_576P50HZ) {
    	result = 720;
    } else if (resolutionId == RESOLUTION_ID_720P60HZ) {
    	result = 1280;
    } else if (resolutionId == RESOLUTION_ID_720P50HZ) {
    	result = 1280;
    } else if (resolutionId == RESOLUTION_ID_1080P60HZ) {
    	result = 1920;
    } else if (resolutionId == RESOLUTION_ID_1080P50HZ) {
    	result = 1920;
    } else if (resolutionId == RESOLUTION_ID_1080P24HZ) {
    	result = 1920;
    } else if (resolutionId == RESOLUTION_ID_1080I60HZ) {
    	result = 1920;
    } else if (resolutionId == RESOLUTION_ID_1080I50HZ) {
    	result = 1920;
    } else if (resolutionId == RESOLUTION_ID_4K2K24HZ) {
    	result = 3840;
    } else if (resolutionId == RESOLUTION_ID_4K2K25HZ) {
    	result = 3840;
    } else if (resolutionId == RESOLUTION_ID_4K2K30HZ) {
    	result = 3840;
    } else if (resolutionId == RESOLUTION_ID_4K2KSMPTE24HZ) {
    	result = 4096;
    } else if (resolutionId == RESOLUTION_ID_576CVBS25HZ) {
    	result = 720;
    } else if (resolutionId == RESOLUTION_ID_480CVBS30HZ) {
    	result = 720;
    } else if (resolutionId == RESOLUTION_ID_4K2KP50HZ420) {
    	result = 3840;
    } else if (resolutionId == RESOLUTION_ID_4K2KP60HZ420) {
    	result = 3840;
    } else if (resolutionId == RESOLUTION_ID_4K2KP50HZ444) {
    	result = 3840;
    } else if (resolutionId == RESOLUTION_ID_4K2KP60HZ444) {
    	result = 3840;
    }
    return result;
  }
  
  public int getHeight()
  {
    return this.mHeight;
  }
  
  public int getRefreshRate()
  {
    return this.mRefreshRate;
  }
  
  public int getResolutionId()
  {
    return this.mResolutionId;
  }
  
  /**
   * Empty string for an id that checkId rejected, never null for a constructed object.
   */
  public String getResolutionName()
  {
    return this.mResolutionName;
  }
  
  public int getWidth()
  {
    return this.mWidth;
  }
  
  public boolean isProgressive()
  {
    return this.mIsProgressive;
  }
  
  public boolean isRecommended()
  {
    return this.mIsRecommended;
  }
  
  /**
   * Reads mIsSupported, which the public constructor sets to true exactly when checkId accepts the
   * id.
   */
  public boolean isSurpported()
  {
    return this.mIsSupported;
  }
  

  @Override
  public String toString()
  {
	  // Example for id 4: "resolution [4-720P60HZ, 1280x720p@60Hz, *: false, true]"; for an
	  // unknown id: "resolution [-1-, 0x0i@0Hz, *: false, false]".
	  String progressive = this.mIsProgressive ? "p" : "i";
	  return "resolution [" + this.mResolutionId + "-" + this.mResolutionName + ", " + this.mWidth + "x" + this.mHeight + progressive + "@" + this.mRefreshRate + "Hz, *: " + this.mIsRecommended + ", " + this.mIsSupported + "]";
  }
}
