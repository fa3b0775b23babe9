/*
 * Holds camera details gathered from device responses: device info, firmware version text, IPC
 * info and motion-detection settings.
 */
package com.syvolin.camera.sdk;

import com.tutk.IOTC.AVIOCTRLDEFs_Local;

public class CameraInfo {
    public AVIOCTRLDEFs_Local.SMsgAVIoctrlDeviceInfoResp deviceInfo;
    public String firmwareVersion;
    public AVIOCTRLDEFs_Local.SMsAVIoctrlIpcInfoCfgResp ipcInfo;
    public AVIOCTRLDEFs_Local.SMsAVIoctrlMotionDetectCfg motionDetect;
}
