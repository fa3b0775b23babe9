/*
 * A client connects through startConnect with an XmActionCallback and an optional MissConfig. It
 * then carries commands as P2P commands with binary or string parameters, as RDT data, or as raw
 * TUTK session reads and writes, and it sends audio out. Stream events reach the
 * ICameraPlayerListener given to setStreamClient, and releaseListener detaches a listener.
 */
package com.xiaomi.smarthome.camera;

/**
 * A P2P connection to one camera: connect, commands, RDT and audio out; stream events go to the
 * listener set with setStreamClient.
 */
public interface IXmConnectionClient {
    /** Told before the client connects. */
    interface OnPreConnectCallBack {
        void onPreConnect();
    }

    void setLanInfo(String lanShareKey, String lanRemoteIp);

    void startConnect(boolean retry, XmActionCallback callback, MissConfig config);

    void wakeUpDevice(XmActionCallback callback);

    void setCallStatus(boolean calling);

    void setAutoVideo(boolean autoVideo);

    void sendRdtCmd(byte[] data, boolean fixedChannel, XmActionCallback callback);

    byte[] tutkSessionRead();

    int tutkSessionWrite(byte[] data);

    void sendP2pCmd(int cmd, byte[] data, XmActionCallback callback);

    void sendP2pCmd(int cmd, String params, XmActionCallback callback);

    void useHualaiEncrypted(boolean use);

    void sendAudioData(byte[] data, int packType);

    boolean isConnected();

    boolean isPaused();

    boolean resumeClient();

    void setOnPreConnectCallBack(OnPreConnectCallBack callBack);

    void setCurrentDeviceUseFixedRdtChannel(boolean isUse);

    void releaseClient(boolean isExit);

    void setStreamClient(ICameraPlayerListener listener);

    void updateInfo(XmP2PInfo p2pInfo);

    void releaseListener(ICameraPlayerListener listener);
}
