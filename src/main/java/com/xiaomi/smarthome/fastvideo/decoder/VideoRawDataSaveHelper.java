/*
 * Names a per-session dump file for one device's encoded video stream and opens it through the
 * base helper, so later write calls store H.264 or H.265 data there.
 */
package com.xiaomi.smarthome.fastvideo.decoder;

import app.av.CameraSdkConfig;

import java.io.File;

public class VideoRawDataSaveHelper extends RawDataSaveHelper {

    public void init(String deviceId, boolean h264) {
        // <external files dir>/debug_velvavio/<timestamp>_did<deviceId>.h264 or .h265
        final StringBuilder builder = new StringBuilder();

        builder.append(CameraSdkConfig.getContext().getExternalFilesDir("debug_velvavio"));
        builder.append(File.separatorChar);

        builder.append(System.currentTimeMillis());

        builder.append("_did" + deviceId);

        if (h264)
            builder.append(".h264");
        else
            builder.append(".h265");

        mFileName = builder.toString();

        // The base init opens whatever mFileName holds, so the name must be assigned before this
        // call.
        super.init();
    }
}
