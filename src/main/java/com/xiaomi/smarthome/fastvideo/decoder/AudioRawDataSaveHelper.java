/*
 * Names an audio dump file under the app's external debug_velvavio folder, then runs the base
 * setup.
 */
package com.xiaomi.smarthome.fastvideo.decoder;

import app.av.CameraSdkConfig;

import java.io.File;

public class AudioRawDataSaveHelper extends RawDataSaveHelper {
    /**
     * For example, did ABC at millis 123 gives 123_audioABC.
     */
    public void init(String did) {
        mFileName = CameraSdkConfig.getContext().getExternalFilesDir("debug_velvavio") + File.separator + System
                .currentTimeMillis() + "_audio" + did;
        super.init();
    }
}
