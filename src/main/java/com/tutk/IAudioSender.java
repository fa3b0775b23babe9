/*
 * Callback interface through which audio buffers are passed on for sending.
 */
package com.tutk;

public interface IAudioSender {
    void onSendAudio(byte[] buffer, int length);
}
