/*
 * Ties the spec URN strings in Type to three things: a display rank in sDeviceOrderMap, membership
 * in the walking-pad set, and a device class passed to the ServiceManager by initDeviceType. The
 * rank map and the set are filled by static blocks when the class loads, but registration happens
 * only when initDeviceType is called. The camera group URN appears only in the rank map. A new URN
 * in Type must be added to each place by hand, since none is derived from another.
 */
package com.xiaomi.smarthome.tv.core.config;

import com.mi.iot.common.abstractdevice.DeviceType;
import com.mi.iot.common.urn.UrnType;
import com.mi.iot.service.manager.ServiceManager;
import com.xiaomi.smarthome.tv.core.device.walking_pad.KsmbExbikeWalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad.KsmbM1V1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad.KsmbM1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad.KsmbV1WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad.KsmbV3WalkingPad;
import com.xiaomi.smarthome.tv.core.device.walking_pad.YesoulbikeWalkingPad;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class DeviceConfig {

    /**
     * Counter for the rank block below; it must already hold 1 when that block runs, and it ends
     * at 2.
     */
    private static int index = 1;

    public static class Type {

        public static final String walkingpad_ksmb_v1 = "urn:miot-spec-v2:device:walking-pad:0000A018:ksmb-v1:1";
        public static final String walkingpad_ksmb_v3 = "urn:miot-spec-v2:device:walking-pad:0000A02F:ksmb-v3:1";
        public static final String walkingpad_ksmb_m1 = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1:2";
        public static final String walkingpad_ksmb_m1v1 = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m1v1:1";
        public static final String walkingpad_ksmb_m2 = "urn:miot-spec-v2:device:treadmill:0000A035:ksmb-m2:1";
        public static final String walkingpad_exbike_jscrm1 = "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:runmi-jscrm1:1";
        public static final String walkingpad_yesoul_exbike = "urn:miot-spec-v2:device:stationary-bicycle:0000A0AE:yesoul-jsc01y:1";
        public static final String camera_generic_group = "urn:miot-spec:device:camera:00000A16:generic_group";
    }

    /**
     * Rank per full URN string: the camera group gets 1 and all seven fitness URNs share 2. A URN
     * that is not in the map has no entry, so get returns null.
     */
    public final static HashMap<String, Integer> sDeviceOrderMap = new HashMap();

    static {
        sDeviceOrderMap.put(Type.camera_generic_group, index);
        // The pre-increment makes this entry and every later one 2; with index++ this entry would
        // get 1 and only the later ones 2.
        sDeviceOrderMap.put(Type.walkingpad_ksmb_v1, ++index);
        sDeviceOrderMap.put(Type.walkingpad_ksmb_v3, index);
        sDeviceOrderMap.put(Type.walkingpad_ksmb_m1, index);
        sDeviceOrderMap.put(Type.walkingpad_ksmb_m1v1, index);
        sDeviceOrderMap.put(Type.walkingpad_ksmb_m2, index);
        sDeviceOrderMap.put(Type.walkingpad_exbike_jscrm1, index);
        sDeviceOrderMap.put(Type.walkingpad_yesoul_exbike, index);
    }

    // walkingpad 用到的 model
    public final static Set<String> sWalkingpad = new HashSet();

    static {
        // The same seven URNs that share rank 2; the camera group is left out, so isWalkingPad
        // rejects it.
        sWalkingpad.add(Type.walkingpad_ksmb_v1);
        sWalkingpad.add(Type.walkingpad_ksmb_v3);
        sWalkingpad.add(Type.walkingpad_ksmb_m1);
        sWalkingpad.add(Type.walkingpad_ksmb_m1v1);
        sWalkingpad.add(Type.walkingpad_ksmb_m2);
        sWalkingpad.add(Type.walkingpad_exbike_jscrm1);
        sWalkingpad.add(Type.walkingpad_yesoul_exbike);
    }

    // 初始化设备类型
    public static void initDeviceType() {
        // Each URN is parsed and paired with a device class. The m2 URN reuses KsmbM1V1WalkingPad,
        // whose create accepts an m2 key as well as an m1v1 key.
        ServiceManager serviceManager = ServiceManager.getInstance();
        UrnType urnType = UrnType.parse(Type.walkingpad_ksmb_v1);
        serviceManager.addDeviceType(new DeviceType(urnType, KsmbV1WalkingPad.class));
        urnType = UrnType.parse(Type.walkingpad_ksmb_v3);
        serviceManager.addDeviceType(new DeviceType(urnType, KsmbV3WalkingPad.class));
        urnType = UrnType.parse(Type.walkingpad_ksmb_m1);
        serviceManager.addDeviceType(new DeviceType(urnType, KsmbM1WalkingPad.class));
        urnType = UrnType.parse(Type.walkingpad_ksmb_m1v1);
        serviceManager.addDeviceType(new DeviceType(urnType, KsmbM1V1WalkingPad.class));
        urnType = UrnType.parse(Type.walkingpad_ksmb_m2);
        serviceManager.addDeviceType(new DeviceType(urnType, KsmbM1V1WalkingPad.class));
        urnType = UrnType.parse(Type.walkingpad_exbike_jscrm1);
        serviceManager.addDeviceType(new DeviceType(urnType, KsmbExbikeWalkingPad.class));
        urnType = UrnType.parse(Type.walkingpad_yesoul_exbike);
        serviceManager.addDeviceType(new DeviceType(urnType, YesoulbikeWalkingPad.class));
    }

    /**
     * Exact, case-sensitive match on the full URN, unlike the case-insensitive checks in the
     * device classes; null returns false because it was never added.
     */
    public static boolean isWalkingPad(String model) {
        return sWalkingpad.contains(model);
    }
}
