/*
 * Receives events from a video stream session: connects, disconnects, reconnects, video start,
 * stop and pause, quality changes, commands, errors and progress, plus raw video, audio and RDT
 * data.
 */
package com.xiaomi.mistream;

public interface IStreamHandler {

    void on_change_qos();

    void on_pause_video();

    void on_reconnect();

    void on_stop_video(int i);

    void on_connect(int i, String str);

    void receive_video_data(byte[] bArr, byte[] bArr2);

    void on_command(int i, byte[] bArr);

    void receive_audio_data(byte[] bArr, byte[] bArr2);

    void receive_rdt_data(byte[] bArr);

    void on_progress(int i);

    void on_disconnect(int i, int i2);

    void on_start_video(int i, int i2);

    void on_error(int i, String str);

    boolean isAutoVideo();

    boolean isAutoAudio();
}
