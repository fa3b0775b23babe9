/*
 * Camera device that builds an XYCameraDevice at construction only for models the model manager
 * marks as SyvoLin. When that device exists, connection client creation, assist creation and
 * password updates go through it; otherwise they go to the base class. The constructor also reads
 * a per-model MissCameraConfigInfo once. Audio rate, audio type, H.264, ijk audio, low-power and
 * switch-camera queries read that config first and fall back to the model managers, a default, or
 * false when it is null. A device with a non-empty parent id counts as a child: its full did joins
 * the parent id and its own did, and constructing it records its model in the shared child-model
 * list.
 */
package com.xiaomi.smarthome.camera.panel.core;

import android.text.TextUtils;

import com.velvavio.camera.BaseCameraDevice;
import com.xiaomi.smarthome.camera.IXmConnectionClient;
import com.xiaomi.smarthome.camera.IXmConnectionClientAssist;
import com.xiaomi.smarthome.camera.XmP2PInfo;
import com.xiaomi.smarthome.camera.panel.config.MissCameraConfigInfo;
import com.xiaomi.smarthome.camera.panel.config.PanelDeviceModelManager;
import com.xiaomi.smarthome.camera.panel.syvolin.XYCameraDevice;
import com.xiaomi.smarthome.camera.panel.syvolin.XYConnectionAssist;
import com.xiaomi.smarthome.camera.panel.syvolin.XYConnectionClient;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.plugin.DeviceModelManager;

import app.av.AvLog;
import audio.AudioTypeUtil;

/**
 * Camera device for panel builds; SyvoLin models get their own connection client, assist and
 * password path, all others fall back to the base device.
 */
public class PanelCameraDevice extends BaseCameraDevice {
    private static final String TAG = "PanelCameraDevice";
    protected XYCameraDevice mXYCameraDevice;
    protected MissCameraConfigInfo mMissCameraConfigInfo;
    public String mLanRemoteIP;
    public String mLanShareKey;
    public String mMac = "";

    public PanelCameraDevice(DeviceStat stat) {
        super(stat);
        if (PanelDeviceModelManager.getInstance().isSyvoLinCamera(stat.model)) {
            mXYCameraDevice = new XYCameraDevice(stat);
        }
        // May be null; each reader of this field checks for null before use.
        mMissCameraConfigInfo = PanelDeviceModelManager.getInstance().getMissSupportDeviceInfo(mDeviceStat, 0);
        boolean missSupported = PanelDeviceModelManager.getInstance().isMissSupported(stat, 0);
        boolean tutkModel = PanelDeviceModelManager.getInstance().isTutkModel(mDeviceStat.model);
        // MISS is off only for a TUTK model with no MISS support. For example, missSupported false
        // and tutkModel true gives false, while a non-TUTK model gets true even without MISS
        // config.
        mSupportMISS = missSupported || !tutkModel;
        // Logs when a model is neither MISS-configured nor TUTK, even though MISS is still turned
        // on for it.
        if (!missSupported && !tutkModel) {
            AvLog.logOnAllFormatted(TAG, "not config model %s", mDeviceStat.model);
        }
        if (isChild()) {
            // Runs on every construction of a child device.
            DeviceModelManager.mChildCameraModelList.add(getModel());
        }
    }

    @Override
    protected IXmConnectionClient createConnectionClient(boolean supportMISS) {
        // mXYCameraDevice is set only in the constructor for SyvoLin models, so this choice is
        // fixed for the device's lifetime.
        if (mXYCameraDevice != null) {
            return new XYConnectionClient(mXYCameraDevice);
        }
        return super.createConnectionClient(supportMISS);
    }

    @Override
    public IXmConnectionClientAssist createConnectionClientAssist(IXmConnectionClient connectionClient) {
        if (mXYCameraDevice != null) {
            return new XYConnectionAssist(mXYCameraDevice);
        }
        return super.createConnectionClientAssist(connectionClient);
    }

    /**
     * 获取音频采样率
     */
    @Override
    public int getAudioSampleRate() {
        if (mMissCameraConfigInfo != null) {
            int audio_rate = mMissCameraConfigInfo.rate;
            // A configured rate of 0 counts as unset, so the model manager decides from model and
            // device version.
            if (audio_rate != 0) {
                return audio_rate;
            }
        }
        return PanelDeviceModelManager.getInstance().getDeviceSampleRate(getModel(), this.getDeviceVersion());
    }

    /**
     * 获取音频编码
     */
    @Override
    public int getAudioType() {
        int audio_type = 0;
        if (mMissCameraConfigInfo != null) {
            audio_type = mMissCameraConfigInfo.audio_type;
        }
        // A missing config or an audio_type of 0 both send 138 to AudioTypeUtil. Any other value
        // is passed through as it stands.
        return AudioTypeUtil.getAudioTypeId(audio_type == 0 ? 138 : audio_type);
    }

    @Override
    public String getFullDid() {
        if (isChild()) {
            // For parent "p1" and did "d2" this gives "p1--d2". PanelConnectManager.doDeviceRemove
            // matches child keys by this "--" form.
            return getParentId() + "--" + getDid();
        }
        return getDid();
    }

    public void setLanInfo(String lanShareKey, String lanRemoteIP) {
        mLanShareKey = lanShareKey;
        mLanRemoteIP = lanRemoteIP;
    }

    /**
     * 更新添加密码
     */
    @Override
    public void updatePwd(Callback<XmP2PInfo> getP2PInfoCallback) {
        if (mXYCameraDevice != null) {
            mXYCameraDevice.updatePwd(getP2PInfoCallback);
        } else {
            super.updatePwd(getP2PInfoCallback);
        }
    }

    private boolean isH264Config() {
        // frame_type 0 is what marks the config as H.264.
        return mMissCameraConfigInfo != null && mMissCameraConfigInfo.frame_type == 0;
    }

    public int getAudioSampleRateFlag() {
        // Only an exact 8000 gives 0. Any other rate, such as 16000, gives 3.
        return getAudioSampleRate() == 8000 ? 0 : 3;
    }

    public boolean isChild() {
        return !TextUtils.isEmpty(getParentId());
    }

    @Override
    public boolean isH264Model() {
        // Any one of the three sources is enough to treat the model as H.264.
        return super.isH264Model() || isH264Config() || PanelDeviceModelManager.isH264TutkDoorDing(getModel());
    }

    public boolean isIjkAudio() {
        return mMissCameraConfigInfo != null && mMissCameraConfigInfo.ijk_audio;
    }

    public boolean isLowPowerCamera() {
        return mMissCameraConfigInfo != null && mMissCameraConfigInfo.isLowPowerCamera();
    }

    public boolean isSwitchCamera() {
        // True if either the device config or the global DeviceModelManager says so.
        return (mMissCameraConfigInfo != null && mMissCameraConfigInfo.isSwitchCamera())
                || DeviceModelManager.getInstance().isSwitchCamera(getModel());
    }
}
