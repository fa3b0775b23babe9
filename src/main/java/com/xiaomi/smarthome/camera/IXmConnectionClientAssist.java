package com.xiaomi.smarthome.camera;

/**
 * Stream control actions; each reports its result through the given XmActionCallback.
 */
public interface IXmConnectionClientAssist {
    /**
     * [streamToggleRemoteAudio]
     * 语音控制，开关
     * @param enable 打开或关闭
     */
    void streamToggleRemoteAudio(boolean enable, XmActionCallback callback);

    /**
     *
     * [streamToggleRemoteVideo]
     * 视频控制，开关
     */
    void streamToggleRemoteVideo(boolean enable, XmActionCallback callback);

    /**
     * [setDirection]
     * 云台控制，转向
     * @param direction 方向
     */
    void setDirection(int direction, XmActionCallback callback);


    /**
     * [streamStartCall]
     * 通话，开关
     */
    void streamStartCall(XmActionCallback callback);

    /**
     * Ends a call started by streamStartCall.
     */
    void streamStopCall(XmActionCallback callback);

    /**
     * 改变码率
     * */
    void streamResolution(int qualityLevel, XmActionCallback callback);
}
