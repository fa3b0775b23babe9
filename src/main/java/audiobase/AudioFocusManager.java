/*
 * Both methods are static and synchronized on the class, and focusRequest is built on the first
 * request and reused afterwards. Because nothing is counted per caller, a single abandon returns
 * focus for all callers, even if another one still plays.
 */
package audiobase;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import app.av.AvLog;

/**
 * Takes and gives back the transient audio focus while camera sound plays; one request is shared by
 * all callers, the tag only names the caller in the log.
 */
public class AudioFocusManager {
    private static final String TAG = "AudioFocusManager";
    private static AudioFocusRequest focusRequest;

    public static synchronized void request(Context context, String tag) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return;
        }
        // Built only once, so the attributes and listener stay fixed for the life of the process;
        // the listener only logs focus changes and pauses nothing.
        if (focusRequest == null) {
            focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                    .setOnAudioFocusChangeListener(change -> AvLog.debug(TAG, "focus change " + change))
                    .build();
        }
        int ret = am.requestAudioFocus(focusRequest);
        AvLog.debug(TAG, tag + " request " + ret);
    }

    public static synchronized void abandon(Context context, String tag) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Before the first request there is no focus to give back, so the call does nothing.
        if (am == null || focusRequest == null) {
            return;
        }
        am.abandonAudioFocusRequest(focusRequest);
        AvLog.debug(TAG, tag + " abandon");
    }
}
