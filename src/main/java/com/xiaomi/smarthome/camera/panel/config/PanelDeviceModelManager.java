/*
 * Singleton that answers device-model questions in two ways. Config lookups go to
 * MissCameraConfigManager.isMissSupported, where a non-null MissCameraConfigInfo means the model
 * and firmware are listed for the given type. Family checks match fixed model-name prefixes or
 * substrings. The TUTK checks combine family checks, and isH264TutkDoorDing adds the doorbell
 * lookup to them. The only state is the TV flag set by initForTV, which gates
 * getLocalSupportDoorbellPdids.
 */
package com.xiaomi.smarthome.camera.panel.config;

import android.text.TextUtils;

import com.xiaomi.smarthome.device.api.DeviceStat;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers model questions from the camera config that MissCameraConfigManager fetches and caches.
 */
public class PanelDeviceModelManager {
    private static volatile PanelDeviceModelManager sInstance;
    /**
     * Stays false until initForTV is called, and nothing clears it.
     */
    private boolean mForTV = false;

    private PanelDeviceModelManager() {
    }

    public static PanelDeviceModelManager getInstance() {
        if (sInstance == null) {
            synchronized (PanelDeviceModelManager.class) {
                if (sInstance == null) {
                    sInstance = new PanelDeviceModelManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * On the TV the doorbell pdids of the locally cached config make the local list.
     */
    public void initForTV() {
        mForTV = true;
    }

    public List<Integer> getLocalSupportDoorbellPdids() {
        List<Integer> pdids = new ArrayList<>();
        // Off the TV the list is always empty. The list is new on each call, so callers may change
        // it.
        if (!mForTV) {
            return pdids;
        }
        for (MissCameraConfigInfo info : MissCameraConfigManager.getInstance().getMissDoorbellConfigInfoList()) {
            // Config entries without pdids are skipped, and a pdid listed in several entries
            // appears more than once.
            if (info.pdids != null) {
                pdids.addAll(info.pdids);
            }
        }
        return pdids;
    }

    /**
     * A camera or doorbell listed in the config for the device's model and firmware.
     */
    public boolean isCameraSupported(DeviceStat deviceStat) {
        // A null stat counts as unsupported rather than an error.
        return deviceStat != null && MissCameraConfigManager.getInstance().isMissSupported(deviceStat.model,
                deviceStat.version, MissCameraConfigManager.MISS_SUPPORTED_TYPE_ALL) != null;
    }

    public boolean isSupportedDevice(DeviceStat deviceStat) {
        return isCameraSupported(deviceStat);
    }

    public MissCameraConfigInfo getMissSupportDeviceInfo(DeviceStat deviceStat, int type) {
        return MissCameraConfigManager.getInstance().isMissSupported(deviceStat.model, deviceStat.version, type);
    }

    public boolean isMissSupported(DeviceStat deviceStat, int type) {
        return getMissSupportDeviceInfo(deviceStat, type) != null;
    }

    public boolean isMissSupported(String model, String version, int type) {
        return MissCameraConfigManager.getInstance().isMissSupported(model, version, type) != null;
    }

    /**
     * The config's audio rate for the model and firmware, else 8000 Hz.
     */
    public int getDeviceSampleRate(String model, String version) {
        MissCameraConfigInfo info = MissCameraConfigManager.getInstance().isMissSupported(model, version,
                MissCameraConfigManager.MISS_SUPPORTED_TYPE_ALL);
        // Both an unlisted model and a listed one whose rate is 0 get 8000.
        return info != null && info.rate != 0 ? info.rate : 8000;
    }

    /**
     * The connect error meaning the camera has no free session: IOTC_ER_DEVICE_EXCEED_MAX_SESSION
     * (-48) for TUTK models, 36 for MISS.
     */
    public int getMaxConnectErrorCode(String model) {
        // Example: a yunyi.camera. model gives -48, and a model outside the TUTK families gives
        // 36.
        return isTutkModel(model) ? -48 : 36;
    }

    public boolean isSupportControlCradleHead(String model) {
        return MissCameraConfigManager.getInstance().isSupportTurnHead(model);
    }

    public boolean isDoorRingDevice(String model) {
        // A model counts as a doorbell if the config lists it as one or its name contains
        // fengjing, so a fengjing model counts even when the config does not list it.
        return MissCameraConfigManager.getInstance().isMissSupported(model, null,
                MissCameraConfigManager.MISS_SUPPORTED_TYPE_DOORBELL) != null || isFengJingDoorRing(model);
    }

    public boolean isTwoWayCall(String model) {
        MissCameraConfigInfo info = MissCameraConfigManager.getInstance().isMissSupported(model, null,
                MissCameraConfigManager.MISS_SUPPORTED_TYPE_ALL);
        // Only a positive call_type counts as two-way; zero, a negative value or no entry does
        // not.
        return info != null && info.call_type > 0;
    }

    private static boolean startsWith(String model, String prefix) {
        // Empty and null models never match, so every prefix check accepts null and returns false.
        return !TextUtils.isEmpty(model) && model.startsWith(prefix);
    }

    public boolean isFengJingDoorRing(String model) {
        return !TextUtils.isEmpty(model) && model.contains("fengjing");
    }

    public boolean isChuangmiGateway(String model) {
        return startsWith(model, "chuangmi.gateway.");
    }

    public boolean isChuangmiPro(String model) {
        // contains runs only after startsWith has passed, so the model is non-null here, and pro
        // may appear anywhere after the prefix.
        return startsWith(model, "chuangmi.camera.") && model.contains("pro");
    }

    public boolean isChuangmiV2(String model) {
        // An exact match, unlike the prefix checks.
        return "chuangmi.camera.v2".equals(model);
    }

    public boolean isLvmiCamera(String model) {
        return startsWith(model, "lumi.camera.");
    }

    public boolean isLoockCateyeDevice(String model) {
        return startsWith(model, "loock.cateye.");
    }

    public boolean isHualaiCamera(String model) {
        // Both the camera and cateye families count as Hualai.
        return startsWith(model, "isa.camera.") || startsWith(model, "isa.cateye.");
    }

    public boolean isHualaiQF(String model) {
        // This prefix also passes isHualaiCamera, so a qf model is a Hualai camera too.
        return startsWith(model, "isa.camera.qf");
    }

    /**
     * The XiaoYi cameras, played through the syvolin (Ants/glnk) SDK.
     */
    public boolean isSyvoLinCamera(String model) {
        return startsWith(model, "yunyi.camera.");
    }

    /**
     * The model families that connect over TUTK when the config does not list them for MISS.
     */
    public boolean isTutkModel(String model) {
        // xiaobai is matched exactly, and v2 through isChuangmiV2, so other chuangmi models are
        // not TUTK here.
        return isSyvoLinCamera(model) || isHualaiCamera(model) || isChuangmiV2(model)
                || "chuangmi.camera.xiaobai".equals(model);
    }

    public static boolean isH264TutkDoorDing(String model) {
        // Needs both a TUTK family and a doorbell answer, so a fengjing model outside the TUTK
        // families gives false.
        return getInstance().isTutkModel(model) && getInstance().isDoorRingDevice(model);
    }
}
