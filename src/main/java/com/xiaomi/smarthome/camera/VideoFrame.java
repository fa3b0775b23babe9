package com.xiaomi.smarthome.camera;

/**
 * One encoded video frame of a camera stream.
 */
public class VideoFrame {
}
