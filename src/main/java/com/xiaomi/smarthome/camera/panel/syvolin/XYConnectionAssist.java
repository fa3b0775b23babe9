/*
 * Turns the panel's stream actions into IO-control commands sent through the camera's sendIOCtrl,
 * so each callback reports only whether the session took the command. Every payload is 8 bytes,
 * zero except for the one argument byte.
 */
package com.xiaomi.smarthome.camera.panel.syvolin;

import com.xiaomi.smarthome.camera.IXmConnectionClientAssist;
import com.xiaomi.smarthome.camera.XmActionCallback;

/**
 * Stream actions of a SyvoLin camera as the session's IO-control commands (audio 0x300/0x301,
 * video 0x1FF/0x2FF, speaker 0x350/0x351, stream quality 0x320, PTZ 0x1001).
 */
public class XYConnectionAssist implements IXmConnectionClientAssist {
    private final XYCameraDevice mCameraDevice;

    public XYConnectionAssist(XYCameraDevice cameraDevice) {
        mCameraDevice = cameraDevice;
    }

    @Override
    public void streamToggleRemoteAudio(boolean enable, XmActionCallback callback) {
        mCameraDevice.sendIOCtrl(enable ? 0x300 : 0x301, new byte[8], callback);
    }

    @Override
    public void streamToggleRemoteVideo(boolean enable, XmActionCallback callback) {
        mCameraDevice.sendIOCtrl(enable ? 0x1FF : 0x2FF, new byte[8], callback);
    }

    @Override
    public void setDirection(int direction, XmActionCallback callback) {
        byte[] data = new byte[8];
        // Only the low 8 bits of direction survive the cast: 258 becomes 2 and 200 becomes -56.
        data[0] = (byte) direction;
        mCameraDevice.sendIOCtrl(0x1001, data, callback);
    }

    @Override
    public void streamStartCall(XmActionCallback callback) {
        mCameraDevice.sendIOCtrl(0x350, new byte[8], callback);
    }

    @Override
    public void streamStopCall(XmActionCallback callback) {
        mCameraDevice.sendIOCtrl(0x351, new byte[8], callback);
    }

    @Override
    public void streamResolution(int qualityLevel, XmActionCallback callback) {
        byte[] data = new byte[8];
        // The quality level goes in byte 4 and is cut to 8 bits in the same way.
        data[4] = (byte) qualityLevel;
        mCameraDevice.sendIOCtrl(0x320, data, callback);
    }
}
