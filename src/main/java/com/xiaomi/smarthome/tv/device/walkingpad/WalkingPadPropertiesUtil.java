/*
 * Maps the model URN strings of seven treadmill, walking-pad and stationary-bike models to the
 * dotted suffixes that name each device property, and to the data format of each value.
 * getSubscribePropName and getProperties build lists by joining a prefix or handle name with
 * suffixes from the per-model switch getters. The is-model predicates decide which property groups
 * join each list. No state is kept between calls, and each result depends only on the model string
 * passed in. Unknown models get empty suffixes and fallback formats, and a null model makes any of
 * the switch-based getters throw NullPointerException.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

import android.text.TextUtils;

import com.mi.iot.common.instance.DataFormat;
import com.mi.iot.common.instance.Property;
import com.mi.iot.common.instance.PropertyDefinition;

import java.util.ArrayList;
import java.util.List;

public class WalkingPadPropertiesUtil {
    /**
     * Joined to each suffix in getSubscribePropName, so distance on V3_MODEL is subscribed as
     * "prop" + ".2.5" = "prop.2.5".
     */
    public static final String PREFIX = "prop";

    // V3 : urn:miot-spec-v2:device:walking-pad:0000A02F
    private static final String V3_MODEL = "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1";

    // M1V1 : urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1
    private static final String M1V1_MODEL = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1";

    // M1 : urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2
    private static final String M1_MODEL = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2";

    // V1: urn:miot-spec-v2:device:walking-pad:0000A018
    private static final String V1_MODEL = "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1";

    /**
     * The switches below match this URN for the non-Yesoul bike, and isExBike and isBike test for
     * it.
     */
    private static final String BIKE_MODEL = "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:runmi-jscrm1:1";

    private static final String YESOUL_BIKE_MODEL = "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:yesoul-jsc01y:1";

    /**
     * Shares every suffix with M1V1_MODEL in the getters, and isM1V1 also returns true for it.
     */
    private static final String M2_MODEL = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m2:1";

    /**
     * Plain suffix test, so a key "prop.2.5" matches HMKey ".2.5". Either argument being null or
     * empty gives false instead of a match.
     */
    public static boolean isKeyContained(String key, String HMKey) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(HMKey))
            return false;
        return key.endsWith(HMKey);
    }

    /**
     * Builds the list of property names to poll, each of the form PREFIX + suffix for the given
     * model.
     */
    public static List<String> getSubscribePropName(String model) {
        // 轮询属性列表
        List<String> names = null;

        // The Yesoul bike polls only its running status, so its list is just "prop.2.1".
        if (isYesoulBike(model)) {
            names = new ArrayList<>();
            names.add(PREFIX + getPropStatus(model)); //运行状态
            return names;
        }

        // Every other model polls these four shared properties plus two model-specific ones, six
        // names in all.
        names = new ArrayList<>();
        names.add(PREFIX + getPropDistance(model)); // 距离
        names.add(PREFIX + getPropCal(model));      // 热量
        names.add(PREFIX + getPropTime(model));     // 时间
        names.add(PREFIX + getPropStatus(model));   // 状态

        // 运行姿态部分
        if (isBike(model)) {
            names.add(PREFIX + getPropResistanceLevel(model)); // 单车阻力
            names.add(PREFIX + getPropRPM(model)); // 单车RPM
        } else {
            names.add(PREFIX + getPropStep(model));         // 步数
            names.add(PREFIX + getPropSwitchStatus(model)); // 开关状态
        }

        return names;
    }

    /**
     * Builds the full property list with its formats, naming each property handleName + suffix.
     * Status is added last for every model.
     */
    public static List<Property> getProperties(String handleName, String model) {
        List<Property> list = new ArrayList<>();
        list.add(new Property(handleName + getPropDistance(model),
                new PropertyDefinition(getPropDefDistanceAndTime(model))));
        list.add(new Property(handleName + getPropTime(model),
                new PropertyDefinition(getPropDefDistanceAndTime(model))));
        list.add(new Property(handleName + getPropCal(model),
                new PropertyDefinition(getPropDefCal(model))));
        // Only M1 gets a heart-rate property, using the model-independent suffix from
        // getPropHeart.
        if (isM1(model)) {
            list.add(new Property(handleName + getPropHeart(),
                    new PropertyDefinition(DataFormat.UINT8)));
        }

        if (isBike(model)) {
            list.add(new Property(handleName + getPropResistanceLevel(model),
                    new PropertyDefinition(DataFormat.UINT8)));
            list.add(new Property(handleName + getPropRPM(model),
                    new PropertyDefinition(DataFormat.UINT8)));
        } else {
            list.add(new Property(handleName + getPropStep(model),
                    new PropertyDefinition(DataFormat.UINT32)));
            list.add(new Property(handleName + getPropSwitchStatus(model),
                    new PropertyDefinition(getPropDefSwitchStatus(model))));
            list.add(new Property(handleName + getPropSpeedLevel(model),
                    new PropertyDefinition(getPropDefSpeedLevel(model))));
        }

        // M1V1 and M2 get no mode property. For the Yesoul bike getPropMode returns "", so that
        // entry is named by handleName alone.
        if (isV1(model) || isV3(model) || isM1(model) || isBike(model))
            list.add(new Property(handleName + getPropMode(model),
                    new PropertyDefinition(DataFormat.UINT8)));
        list.add(new Property(handleName + getPropStatus(model),
                new PropertyDefinition(DataFormat.UINT8)));

        return list;
    }

    /**
     * M1V1 and M2 share ".2.14", and V1 and V3 share ".2.8". Any model not listed gets "", which
     * leaves a name equal to the bare prefix or handle.
     */
    public static String getPropCal(String model) {
        switch (model) {
            case M1_MODEL:
                return ".2.6";
            case V3_MODEL:
                return ".2.8";
            case M1V1_MODEL:
                return ".2.14";
            case M2_MODEL:
                return ".2.14";
            case BIKE_MODEL:
                return ".3.7";
            case YESOUL_BIKE_MODEL:
                return ".2.2";
            case V1_MODEL:
                return ".2.8";
            default:
                return "";
        }

    }


    /**
     * For BIKE_MODEL the suffix ".3.6" is the same string getPropHeart returns for M1.
     */
    public static String getPropDistance(String model) {
        switch (model) {
            case M1_MODEL:
            case V1_MODEL:
            case V3_MODEL:
                return ".2.5";
            case M2_MODEL:
            case M1V1_MODEL:
                return ".2.8";
            case BIKE_MODEL:
                return ".3.6";
            case YESOUL_BIKE_MODEL:
                return ".2.4";
            default:
                return "";
        }
    }

    public static String getPropTime(String model) {
        switch (model) {
            case M1_MODEL:
                return ".2.8";
            case M1V1_MODEL:
            case M2_MODEL:
                return ".2.11";
            case V3_MODEL:
            case V1_MODEL:
                return ".2.6";
            case BIKE_MODEL:
                return ".3.5";
            case YESOUL_BIKE_MODEL:
                return ".2.5";
            default:
                return "";
        }
    }

    /**
     * For the bikes status is ".2.1", the suffix that getPropSwitchStatus gives the walking
     * models.
     */
    public static String getPropStatus(String model) {
        switch (model) {
            case M1_MODEL:
                return ".2.7";
            case V3_MODEL:
                return ".2.2";
            case BIKE_MODEL:
            case YESOUL_BIKE_MODEL:
                return ".2.1";
            case M1V1_MODEL:
            case M2_MODEL:
                return ".2.18";
            case V1_MODEL:
                return ".2.3";
            default:
                return "";
        }
    }

    /**
     * Both bikes fall to the default "", because getSubscribePropName and getProperties ask for
     * steps only on non-bike models.
     */
    public static String getPropStep(String model) {
        switch (model) {
            case M1_MODEL:
                return ".2.13";
            case V3_MODEL:
            case V1_MODEL:
                return ".2.7";
            case M1V1_MODEL:
            case M2_MODEL:
                return ".2.17";
            default:
                return "";
        }
    }

    /**
     * Only four models have a mode suffix, and M1V1, M2 and the Yesoul bike get "".
     */
    public static String getPropMode(String model) {
        switch (model) {
            case M1_MODEL:
            case V3_MODEL:
                return ".2.4";
            case V1_MODEL:
                return ".2.2";
            case BIKE_MODEL:
                return ".2.6";
            default:
                return "";
        }
    }

    /**
     * Every treadmill except V1 uses ".2.3", and V1 uses ".2.4".
     */
    public static String getPropSpeedLevel(String model) {
        switch (model) {
            case M1_MODEL:
            case V3_MODEL:
            case M1V1_MODEL:
            case M2_MODEL:
                return ".2.3";
            case V1_MODEL:
                return ".2.4";
            default:
                return "";
        }
    }

    public static String getPropSwitchStatus(String model) {
        switch (model) {
            case M1_MODEL:
            case M1V1_MODEL:
            case M2_MODEL:
            case V3_MODEL:
            case V1_MODEL:
                return ".2.1";
            default:
                return "";
        }
    }

    /**
     * Both branches return BOOL, so every model gets BOOL, even an unknown one. A null model still
     * throws, because the switch runs first.
     */
    public static DataFormat getPropDefSwitchStatus(String model) {
        switch (model) {
            case M1_MODEL:
            case M1V1_MODEL:
            case M2_MODEL:
            case V3_MODEL:
            case V1_MODEL:
                return DataFormat.BOOL;
            default:
                return DataFormat.BOOL;
        }
    }

    /**
     * Like getPropDefSwitchStatus, every non-null model gets FLOAT.
     */
    public static DataFormat getPropDefSpeedLevel(String model) {
        switch (model) {
            case M1_MODEL:
            case M1V1_MODEL:
            case M2_MODEL:
            case V3_MODEL:
            case V1_MODEL:
                return DataFormat.FLOAT;
            default:
                return DataFormat.FLOAT;
        }
    }

    /**
     * BIKE_MODEL reports calories as UINT16 and the other known models as UINT32. Unknown models
     * fall back to STRING.
     */
    private static DataFormat getPropDefCal(String model) {
        switch (model) {
            case M1_MODEL:
            case M1V1_MODEL:
            case M2_MODEL:
            case V3_MODEL:
            case V1_MODEL:
            case YESOUL_BIKE_MODEL:
                return DataFormat.UINT32;
            case BIKE_MODEL:
                return DataFormat.UINT16;
            default:
                return DataFormat.STRING;
        }
    }

    /**
     * A single format serves both distance and time. M1 uses UINT16, the other six known models
     * UINT32, and unknown models STRING.
     */
    public static DataFormat getPropDefDistanceAndTime(String model) {
        switch (model) {
            case M1_MODEL:
                return DataFormat.UINT16;
            case M2_MODEL:
            case M1V1_MODEL:
            case V3_MODEL:
            case V1_MODEL:
            case BIKE_MODEL:
            case YESOUL_BIKE_MODEL:
                return DataFormat.UINT32;
            default:
                return DataFormat.STRING;
        }
    }

    /**
     * TextUtils.equals returns false for a null model, so these predicates never throw, unlike the
     * switch getters.
     */
    public static boolean isM1(String model) {
        return TextUtils.equals(M1_MODEL, model);
    }

    public static boolean isV3(String model) {
        return TextUtils.equals(V3_MODEL, model);
    }

    /**
     * Also true for M2_MODEL, so callers branching on isM1V1 handle M2 the same way.
     */
    public static boolean isM1V1(String model) {
        return TextUtils.equals(M1V1_MODEL, model) || TextUtils.equals(M2_MODEL, model);
    }

    public static boolean isV1(String model) {
        return TextUtils.equals(V1_MODEL, model);
    }

    /**
     * True for all seven known models, both bikes included.
     */
    public static boolean isWalkingPad(String model) {
        return isM1(model) || isV1(model) || isV3(model) || isM1V1(model) || isExBike(model) || isYesoulBike(model);
    }

    public static boolean isExBike(String model) {
        return TextUtils.equals(BIKE_MODEL, model);
    }
    public static boolean isYesoulBike(String model) {
        return TextUtils.equals(YESOUL_BIKE_MODEL, model);
    }
    /**
     * Covers both bike URNs, while isExBike and isYesoulBike each match just one.
     */
    public static boolean isBike(String model) {
        return TextUtils.equals(BIKE_MODEL, model) ||
                TextUtils.equals(YESOUL_BIKE_MODEL, model);
    }

    /**
     * Fixed suffix for every model. getProperties adds it only when isM1 holds.
     */
    public static String getPropHeart() {
        return ".3.6";
    }

    /**
     * Non-bike models get "", but callers ask for this only when isBike holds.
     */
    public static String getPropResistanceLevel(String model) {
        switch (model) {
            case BIKE_MODEL:
                return ".2.5";
            case YESOUL_BIKE_MODEL:
                return ".2.6";
            default:
                return "";
        }
    }

    /**
     * Like getPropResistanceLevel, only the two bike models have a suffix here.
     */
    public static String getPropRPM(String model) {
        switch (model) {
            case BIKE_MODEL:
                return ".2.4";
            case YESOUL_BIKE_MODEL:
                return ".2.3";
            default:
                return "";
        }
    }

}
