/*
 * Reports whether the microphone can actually be opened, by setting up a MediaRecorder on the mic
 * source and starting it. Any exception along the way counts as unavailable.
 */
package com.xiaomi.smarthome.camera.utils

import android.content.Context
import android.content.pm.PackageManager
import android.media.MediaRecorder
import com.xiaomi.smarthome.camera.ctrl.core.loga
import java.io.File

object SystemUtils {

    // Checks the microphone by trying to start a throwaway recording
    fun getMicrophoneAvailable(context: Context): Boolean {
        // The system feature flag is only logged; the returned value depends solely on whether the
        // recorder gets started.
        loga("getMicrophoneAvailable hasSystemFeature ${context.packageManager.hasSystemFeature(PackageManager.FEATURE_MICROPHONE)}")
        var available = true
        val testRecorder = MediaRecorder()
        try {
            testRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            testRecorder.setOutputFormat(0)
            testRecorder.setAudioEncoder(0)
            val dummyFile = File(context.cacheDir, "MediaUtil#micAvailTestFile")
            testRecorder.setOutputFile(dummyFile.absolutePath)
            testRecorder.prepare()
            testRecorder.start()
        } catch (e: Exception) {
            loga("getMicrophoneAvailable $e")
            // A failure in any setup step, prepare or start ends up here, so the method returns
            // false rather than throwing.
            available = false
        }
        // Runs on both the success and the failure path, so the recorder is freed, even after
        // starting, before the result is returned.
        testRecorder.release()
        return available
    }
}
