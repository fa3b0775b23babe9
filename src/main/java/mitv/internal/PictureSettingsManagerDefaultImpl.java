/*
 * Gives a default picture-quality manager that keeps no settings and touches no display hardware.
 * Each boolean setter returns false, void setters do nothing, and each getter returns a fixed
 * value such as -1, 0, 1, true or null. getInstance lazily builds one shared object that later
 * callers reuse. Because nothing is stored, a value passed to a setter is never seen by the
 * matching getter, so callers get fixed results whatever they set.
 */
package mitv.internal;

import java.util.HashMap;

import mitv.display.PictureSettingsManager;
import mitv.tv.TvContext;

/**
 * 画质相关
 */
public class PictureSettingsManagerDefaultImpl extends PictureSettingsManager {
    /**
     * The single shared object, created on the first getInstance call and handed to every later
     * caller.
     */
    private static PictureSettingsManagerDefaultImpl instance = null;

    /**
     * Protected, so classes outside this package reach the object through getInstance unless they
     * subclass it.
     */
    protected PictureSettingsManagerDefaultImpl() {

    }

    /**
     * Creates the object only while instance is null. If the constructor throws, the exception is
     * caught, instance stays null and null is returned, so the next call tries again.
     */
    public static PictureSettingsManagerDefaultImpl getInstance(TvContext context) {
        if (instance == null){
            try {
                instance = new PictureSettingsManagerDefaultImpl();
            } catch (Exception e) {
            }
        }
        return instance;
    }
    /**
     * Returns false for either argument; isMemcStateOn below reports off whatever was passed here.
     */
    @Override
    public boolean setMemcStateOn(boolean memcStateOn) {
        return false;
    }

    @Override
    public boolean isMemcStateOn() {
        return false;
    }

    @Override
    public boolean setDynamicColorEnable(int enable) {
        return false;
    }

    /**
     * Returns 0, while getters such as getBacklight and getHue return -1, so a check for -1 alone
     * does not flag this result.
     */
    @Override
    public int getDynamicColorEnable() {
        return 0;
    }

    @Override
    public boolean setDynamicContrastEnable(int enable) {
        return false;
    }

    @Override
    public int getDynamicContrastEnable() {
        return 0;
    }

    @Override
    public boolean setBacklight(int bcklight) {
        return false;
    }

    /**
     * Returns -1 whatever setBacklight was given, since no value is stored; getHue through
     * getIntensity below do the same.
     */
    @Override
    public int getBacklight() {
        return -1;
    }

    @Override
    public int getHue() {
        return -1;
    }

    @Override
    public int getSaturation() {
        return -1;
    }

    @Override
    public int getSharpness() {
        return -1;
    }

    @Override
    public int getContrast() {
        return -1;
    }

    @Override
    public int getIntensity() {
        return -1;
    }

    @Override
    public boolean setSceneMode(int sceneMode) {
        return false;
    }

    @Override
    public int getSceneMode() {
        return -1;
    }

    @Override
    public boolean setHue(int val) {
        return false;
    }

    @Override
    public boolean setSaturation(int val) {
        return false;
    }

    @Override
    public boolean setSharpness(int val) {
        return false;
    }

    @Override
    public boolean setContrast(int val) {
        return false;
    }

    @Override
    public boolean setIntensity(int val) {
        return false;
    }

    @Override
    public boolean resetPicture() {
        return false;
    }

    @Override
    public boolean setGamma(int val) {
        return false;
    }

    @Override
    public boolean isEyeProtectionModeEnabled() {
        return false;
    }

    @Override
    public void setEyeProtectionModeEnabled(boolean enabled) {

    }

    /**
     * Ignores the map, whether null, empty or full, and returns false without applying any entry.
     */
    @Override
    public boolean setAllPictureValues(HashMap<Integer, Integer> data_values_configs) {
        return false;
    }

    @Override
    public int getNoiseReductionMode() {
        return 0;
    }

    @Override
    public int getGamma() {
        return 0;
    }

    @Override
    public boolean setColorTemp(int val) {
        return false;
    }

    @Override
    public int getColorTemp() {
        return -1;
    }

    /**
     * Returns null, so callers must check before reading color temperature fields from it.
     */
    @Override
    public ColorTempratureData getUserColorTempData() {
        return null;
    }

    @Override
    public boolean setUserColorTempData(ColorTempratureData data) {
        return false;
    }

    @Override
    public boolean isDynamicBacklightControlByPictureEnabled() {
        return false;
    }

    @Override
    public boolean setDynamicBacklightControlByPictureEnabled(boolean enabled) {
        return false;
    }

    @Override
    public boolean isAutoBacklightAdjustByEnvironmentEnabled() {
        return false;
    }

    @Override
    public boolean setAutoBacklightAdjustByEnvironmentEnabled(boolean enabled) {
        return false;
    }

    @Override
    public int getHdmiColorRange() {
        return -1;
    }

    @Override
    public boolean setHdmiColorRange(int mode) {
        return false;
    }



    @Override
    public boolean setNoiseReductionMode(int mode) {
        return false;
    }

    @Override
    public boolean isHdrSource() {
        return false;
    }

    /**
     * Returns -1 for any vdsOut value.
     */
    @Override
    public int getRecommendedBestSceneMode(int vdsOut) {
        return -1;
    }

    @Override
    public boolean setAutoColorEnable(boolean autoColorEnable) {
        return false;
    }

    /**
     * Returns true even though setAutoColorEnable returns false, so this getter reports auto color
     * on while no call can change it.
     */
    @Override
    public boolean getAutoColorEnable() {
        return true;
    }

    @Override
    public void setPQCriterion(int group, int entry) {

    }

    @Override
    public boolean SetProjectorBacklightMode(int mode) {
        return false;
    }

    @Override
    public boolean SetProjectorBacklightModeMax(int maxmode) {
        return false;
    }

    @Override
    public boolean SetProjectorBacklightModeSafety(int safetymode) {
        return false;
    }

    @Override
    public boolean SetDProjectorImageSize(int width, int height) {
        return false;
    }

    @Override
    public int GetProjectorBacklightMode() {
        return 0;
    }

    /**
     * Returns 1, not 0 or -1; SetProjectorOrientation returns false and stores nothing, so this
     * stays 1.
     */
    @Override
    public int GetProjectorOrientation() {
        return 1;
    }

    @Override
    public boolean SetProjectorOrientation(int orientation) {
        return false;
    }

    /**
     * Ignores cmd and any params, including an empty list, and returns false.
     */
    @Override
    public boolean setCommonCommand(String cmd, String... params) {
        return false;
    }

    @Override
    public boolean enableMemc(boolean enable) {
        return false;
    }
}
