/*
 * Defines the input-source contract: a numeric code for each source type, listener callbacks and
 * calls to set, query and list sources. The callbacks cover connection, removal, current-source
 * change, signal stability and first-frame events. Callers register an OnSourceChangeListener with
 * addSourceStatusListener and remove it with removeSourceStatusListener.
 * CommonSourceChangeListener returns false from all five callbacks, so a subclass overrides only
 * the events it needs.
 */
package mitv.tv;

public interface SourceManager extends CommonCommand{
	
	public static final int STATUS_INPUT_SOURCE_LOSS = 0;
	public static final int STATUS_INPUT_SOURCE_DETECT = 1;
	/**
	 * Source codes run from 0x00 to 0x2B with no gaps. Within a family, the _MAX value is one past
	 * the last member and is itself a taken code. For example, CVBS runs from 0x02 to 0x09,
	 * CVBS_MAX is 0x0A and SVIDEO starts at 0x0B.
	 */
	public static final int TYPE_INPUT_SOURCE_VGA = 0x0000;
	public static final int TYPE_INPUT_SOURCE_ATV = 0x0001;
	public static final int TYPE_INPUT_SOURCE_CVBS = 0x0002;
	public static final int TYPE_INPUT_SOURCE_CVBS2 = 0x0003;
	public static final int TYPE_INPUT_SOURCE_CVBS3 = 0x0004;
	public static final int TYPE_INPUT_SOURCE_CVBS4 = 0x0005;
	public static final int TYPE_INPUT_SOURCE_CVBS5 = 0x0006;
	public static final int TYPE_INPUT_SOURCE_CVBS6 = 0x0007;
	public static final int TYPE_INPUT_SOURCE_CVBS7 = 0x0008;
	public static final int TYPE_INPUT_SOURCE_CVBS8 = 0x0009;
	public static final int TYPE_INPUT_SOURCE_CVBS_MAX = 0x000A;
	// S-Video
	public static final int TYPE_INPUT_SOURCE_SVIDEO = 0x000B;
	public static final int TYPE_INPUT_SOURCE_SVIDEO2 = 0x000C;
	public static final int TYPE_INPUT_SOURCE_SVIDEO3 = 0x000D;
	public static final int TYPE_INPUT_SOURCE_SVIDEO4 = 0x000E;
	public static final int TYPE_INPUT_SOURCE_SVIDEO_MAX = 0x000F;
	// YPbPr
	public static final int TYPE_INPUT_SOURCE_YPBPR = 0x0010;
	public static final int TYPE_INPUT_SOURCE_YPBPR2 = 0x0011;
	public static final int TYPE_INPUT_SOURCE_YPBPR3 = 0x0012;
	public static final int TYPE_INPUT_SOURCE_YPBPR_MAX = 0x0013;
	// scart
	public static final int TYPE_INPUT_SOURCE_SCART = 0x0014;
	public static final int TYPE_INPUT_SOURCE_SCART2 = 0x0015;
	public static final int TYPE_INPUT_SOURCE_SCART_MAX = 0x0016;
	// HDMI
	public static final int TYPE_INPUT_SOURCE_HDMI = 0x0017;
	public static final int TYPE_INPUT_SOURCE_HDMI2 = 0x0018;
	public static final int TYPE_INPUT_SOURCE_HDMI3 = 0x0019;
	public static final int TYPE_INPUT_SOURCE_HDMI4 = 0x001A;
	public static final int TYPE_INPUT_SOURCE_HDMI_MAX = 0x001B;
	// DTV
	public static final int TYPE_INPUT_SOURCE_DTV = 0x001C;
	// DVI
	public static final int TYPE_INPUT_SOURCE_DVI = 0x001D;
	public static final int TYPE_INPUT_SOURCE_DVI2 = 0x001E;
	public static final int TYPE_INPUT_SOURCE_DVI3 = 0x001F;
	public static final int TYPE_INPUT_SOURCE_DVI4 = 0x0020;
	public static final int TYPE_INPUT_SOURCE_DVI_MAX = 0x0021;
	// storage
	public static final int TYPE_INPUT_SOURCE_STORAGE = 0x0022;
	// karaoke
	public static final int TYPE_INPUT_SOURCE_KTV = 0x0023;
	// JPEG source type
	public static final int TYPE_INPUT_SOURCE_JPEG = 0x0024;
	// Storage slot 2
	public static final int TYPE_INPUT_SOURCE_STORAGE2 = 0x0026;
	// DTV 2
	public static final int TYPE_INPUT_SOURCE_DTV2 = 0x0025;
	// DTV 3
	public static final int TYPE_INPUT_SOURCE_DTV3 = 0x0027;
	/**
	 * DTV2 (0x25) is declared after STORAGE2 (0x26) above, so declaration order does not follow
	 * value order. Check the values, not the positions, before adding a code.
	 */
	public static final int TYPE_INPUT_SOURCE_SCALER_OP = 0x0028;

	public static final int TYPE_INPUT_SOURCE_RVU = 0x0029;
	public static final int TYPE_INPUT_SOURCE_AUX = 0x002A;
	public static final int TYPE_INPUT_SOURCE_SPDIFIN = 0x002B;

	/**
	 * 0x2C is 44, one more than the last code, SPDIFIN at 0x2B. It therefore equals the count of
	 * codes 0 through 43.
	 */
	public static final int TYPE_INPUT_SOURCE_NUM = 0x002C;

	public static interface OnSourceChangeListener {
		boolean onSourceConnected(int source);

		boolean onSourceRemoved(int source);

		boolean onCurrentSourceChanged(int source);

		boolean onSourceSignalStable(int source, boolean sigDetected);

		boolean onFirstFrameStable(int source, boolean isStabled);
	}
	
	/**
	 * Every callback in this class returns false and does nothing else.
	 */
	public static class CommonSourceChangeListener implements OnSourceChangeListener{
		@Override
		public boolean onSourceConnected(int source) {
			return false;
		}

		@Override
		public boolean onSourceRemoved(int source) {
			return false;
		}

		@Override
		public boolean onCurrentSourceChanged(int source) {
			return false;
		}

		@Override
		public boolean onSourceSignalStable(int source, boolean sigDetected) {
			return false;
		}

		@Override
		public boolean onFirstFrameStable(int source, boolean isStabled) {
			return false;
		}
	}
	public boolean addSourceStatusListener(OnSourceChangeListener listener);

	public boolean removeSourceStatusListener(OnSourceChangeListener listener);

	public boolean setCurrentSource(int source);

	public int getCurrentSource();

    /**
     * The deprecated isSourceConncted and isSourceConnected take and return the same types, so a
     * caller can switch to the second without other changes.
     */
    @Deprecated
    public boolean isSourceConncted(int source);
    public boolean isSourceConnected(int source);

	public int[] getConnectedSourceList();
}
