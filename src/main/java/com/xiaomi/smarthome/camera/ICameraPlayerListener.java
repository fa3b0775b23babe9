/*
 * The callback set that a connection client reports to: connection state, pause and resume,
 * retries with their count, progress, control and RDT replies, and raw audio and video frames,
 * each frame with an extra byte array.
 */
package com.xiaomi.smarthome.camera;

/**
 * Events of a camera connection: state, progress, control replies and media frames.
 */
public interface ICameraPlayerListener {
    void onAudioData(byte[] data, byte[] extra);

    void onConnected();

    void onCtrlData(int type, byte[] data);

    void onDisConnected();

    void onDisconnectedWithCode(int code);

    void onError(int code, String msg);

    void onPause();

    void onProgress(int progress);

    void onRdtDataReceived(byte[] data);

    void onResume();

    void onRetry(int errorCode, String errorMsg, int numberOfRetries);

    void onVideoData(byte[] data, byte[] extra);
}
