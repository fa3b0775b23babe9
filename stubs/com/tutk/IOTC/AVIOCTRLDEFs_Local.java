// Stand-in for the TUTK SDK's IO-control definitions (com.tutk.IOTC): only the three reply types
// syvolin's CameraInfo holds; no code reads their fields, so they carry none.
package com.tutk.IOTC;

public class AVIOCTRLDEFs_Local {
    public static class SMsgAVIoctrlDeviceInfoResp {
    }

    public static class SMsAVIoctrlIpcInfoCfgResp {
    }

    public static class SMsAVIoctrlMotionDetectCfg {
    }
}
