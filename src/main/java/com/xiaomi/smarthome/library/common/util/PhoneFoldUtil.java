/*
 * Decides whether the current device is a foldable phone. isFoldable first checks Build.PRODUCT
 * against a fixed set of product names, filled once in the static initializer. If the name is not
 * listed, it falls back to three reflective probes of hidden platform or vendor APIs that exist
 * only on some builds. Each probe catches its lookup failures and reports false, so on other
 * devices the answer rests on the product list alone.
 */
package com.xiaomi.smarthome.library.common.util;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class PhoneFoldUtil {
    // Build.PRODUCT values of known foldable devices
    private static final Set<String> foldDevices = new HashSet();

    static {
        foldDevices.add("EVR-L29");
        foldDevices.add("TET-AN00");
        foldDevices.add("ALT-AL00");
        foldDevices.add("TAH-AN00m");
        foldDevices.add("PAL-AL00");
        foldDevices.add("FRI-AN00");
        foldDevices.add("FRI-AN10");
        foldDevices.add("zodiaczc");
        foldDevices.add("victoryzc");
        foldDevices.add("v2qzc");
        foldDevices.add("e4qzc");
        // Each entry holds a single product name, since lookup is by equality with Build.PRODUCT.
        foldDevices.add("winnerltexx");
        foldDevices.add("winnerxks");
        foldDevices.add("f2qksx");
        foldDevices.add("f2qxeea");
        foldDevices.add("f2qxxx");
        foldDevices.add("f2qsqw");
        foldDevices.add("q2qcsx");
        foldDevices.add("q2qksx");
        foldDevices.add("q2qsqw");
        foldDevices.add("q2quew");
        foldDevices.add("q2qxeea");
        foldDevices.add("q2qxxx");
        foldDevices.add("SCG11_jp_kdi");
        foldDevices.add("SC-55B");
        foldDevices.add("q4qcsx");
        foldDevices.add("q4qksx");
        foldDevices.add("q4qsqw");
        foldDevices.add("q4quew");
        foldDevices.add("q4qxeea");
        foldDevices.add("q4qxxx");
        foldDevices.add("q4qzhx");
        foldDevices.add("SC-55C");
        foldDevices.add("SCG16_jp_kdi");
    }

    /**
     * Loads the feature manager class by name, gets its instance through the static getInstance,
     * then asks hasFeature about the fold hardware flag.
     */
    public static boolean isOPPOFold() {
        try {
            Class<?> oplusFeatureConfigManagerClass = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method getInstanceMethod = oplusFeatureConfigManagerClass.getMethod("getInstance");
            Object instanceObject = getInstanceMethod.invoke(null);
            Method isFoldMethod = oplusFeatureConfigManagerClass.getDeclaredMethod("hasFeature", String.class);
            Object result = isFoldMethod.invoke(instanceObject, "oplus.hardware.type.fold");
            // The instanceof test turns a null or non-Boolean return into false instead of a cast
            // failure.
            return (result instanceof Boolean) && ((Boolean) result);
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException ignored) {
        }
        return false;
    }

    /**
     * Calls the static getDeviceType of a class found by name; only a return value equal to
     * "foldable" counts, and any exception leaves the default false.
     */
    private static boolean isVivoFoldDevice() {
        boolean deviceTypeFoldable = false;
        try {
            Class<?> clsFtDeviceInfo = Class.forName("android.util.FtDeviceInfo");
            Method methodGetDeviceType = clsFtDeviceInfo.getMethod("getDeviceType");
            // invoke ignores the receiver argument for a static method, so passing the class here
            // has no effect.
            Object obj = methodGetDeviceType.invoke(clsFtDeviceInfo);
            if ("foldable".equals(obj)) {
                deviceTypeFoldable = true;
            }
        } catch (Exception e) {
        }
        return deviceTypeFoldable;
    }

    /**
     * Reads the integer system property persist.sys.muiltdisplay_type through the hidden
     * SystemProperties.getInt, defaulting to 0 when unset; only the value 2 returns true, so 0 or
     * 1 give false.
     */
    public static boolean isXiaomiFold() {
        try {
            Class<?> systemPropertiesClass = Class.forName("android.os.SystemProperties");
            String key = "persist.sys.muiltdisplay_type";
            Method method = systemPropertiesClass.getMethod("getInt", String.class, int.class);
            Object result = method.invoke(systemPropertiesClass, key, 0);
            return (Integer) result == 2;
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * The || chain runs the cheap set lookup first, and a reflective probe runs only when every
     * earlier check returned false.
     */
    public static boolean isFoldable() {
        return foldDevices.contains(Build.PRODUCT)
                || isOPPOFold() || isVivoFoldDevice() || isXiaomiFold();
    }
}
