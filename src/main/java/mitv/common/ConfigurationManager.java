/*
 * Abstract description of the TV product: its product code and category, the panel's 3D type, the
 * frequency range of a source, free-form configuration looked up by key, and the id lists of
 * supported equalizer, 3D, sound-effect, aspect-ratio, scene and colour-temperature settings.
 * mitv.os.Build and mitv.os.System fetch the instance through TvContext.getInstanceByClass and
 * cast it. As a CommonCommand it also takes command strings.
 */
package mitv.common;

import mitv.tv.CommonCommand;

/**
 * What this TV product is and which settings and sources it offers.
 */
public abstract class ConfigurationManager implements CommonCommand {
    /**
     * Frequency range of an input source.
     */
    public static class FreqRange {
    }

    /**
     * One parameter of a player.
     */
    public static class PlayerParameterPair {
    }

    /**
     * @return vendor * PRODUCT_VENDOR_BASE + type * PRODUCT_TYPE_BASE + model (see TvContext), or
     * -1 if unknown.
     */
    public abstract int getProductTypeCode();

    public abstract String getProductTypeString(int type);

    /**
     * @return one of TvContext.PRODUCT_CATEGORY_*.
     */
    public abstract int getProductCategory();

    public abstract int getDisplayPanel3DType();

    public abstract FreqRange getSourceFreqRange(int source);

    /**
     * @return the TV's configuration value for the key, as the TV system service holds it.
     */
    public abstract String queryTvConfigByKey(String key);

    public abstract int[] queryAllEqualizerBaseSettingsIds();

    public abstract int[] queryAll3DFormats();

    public abstract int[] queryAllSoundEffectModes();

    /**
     * Aspect ratios and scene modes are asked per input source; the other id lists are
     * product-wide.
     */
    public abstract int[] queryAllAspectRatios(int source);

    public abstract int[] queryAllSceneModes(int source);

    public abstract int[] queryAllColorTempModes();
}
