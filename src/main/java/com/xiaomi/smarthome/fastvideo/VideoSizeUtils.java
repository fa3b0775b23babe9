/*
 * Returns 1080 for a coded height of 1088 and any other height unchanged; e.g. 720 stays 720.
 */
package com.xiaomi.smarthome.fastvideo;

/**
 * Video size fixes: a 1080-line stream is coded as 1088 lines, of which 1080 are picture.
 */
public class VideoSizeUtils {
    public static int fixVideoHeight(int width, int height) {
        return height == 1088 ? 1080 : height;
    }
}
