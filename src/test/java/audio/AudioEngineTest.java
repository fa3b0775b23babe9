/*
 * Robolectric round-trip test of AudioEngine. A shadowed microphone supplies a 440 Hz sine sampled
 * at 8 kHz, the engine encodes it as G.711 A-law and hands frames to a sender lambda, and the
 * first frame is then played back and compared with the original sine within A-law's error.
 * tearDown restores CameraSdkConfig.nativeApmDisabled and removes the shadow source and listener,
 * because these are static and would otherwise reach later tests.
 */
package audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.media.AudioFormat;
import android.media.AudioTrack;

import app.av.CameraSdkConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AudioEngineTest {
    private static short sine(int i) {
        // Sample i of a 440 Hz tone at 8000 samples per second with amplitude 8000, well inside
        // the short range; i=0 gives 0, and i=5 gives 8000·sin(0.55π), about 7901.
        return (short) (8000 * Math.sin(2 * Math.PI * 440 * i / 8000.0));
    }

    private final ShadowAudioTrack.OnAudioDataWrittenListener listener = this::onWritten;
    private final ByteArrayOutputStream played = new ByteArrayOutputStream();

    /**
     * Runs on the playback thread; synchronized so the read at the end of the test sees every byte
     * written.
     */
    private synchronized void onWritten(AudioTrack track, byte[] data, AudioFormat format) {
        played.write(data, 0, data.length);
    }

    @After
    public void tearDown() {
        CameraSdkConfig.nativeApmDisabled = false;
        ShadowAudioRecord.clearSource();
        ShadowAudioTrack.removeAudioDataListener(listener);
    }

    @Test
    public void micAudioSentInG711PlaysBackAsTheSameAudio() throws Exception {
        // without the noise gate and gain, what is sent is the mic's audio
        CameraSdkConfig.nativeApmDisabled = true;
        // A one-element array lets the anonymous source advance a counter that continues across
        // reads, so the mic produces one unbroken sine starting at sample 0.
        int[] next = {0};
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] buf, int off, int len, boolean blocking) {
                // Writes 16-bit little-endian PCM, low byte first; the i + 1 < off + len bound
                // leaves a trailing odd byte unwritten.
                for (int i = off; i + 1 < off + len; i += 2) {
                    short s = sine(next[0]++);
                    buf[i] = (byte) s;
                    buf[i + 1] = (byte) (s >> 8);
                }
                try {
                    // Paces the fake mic so the engine's read loop does not spin.
                    Thread.sleep(5);
                } catch (InterruptedException ignored) {
                }
                return len;
            }
        });
        // Copy-on-write because the sender is called from the engine's thread while the test
        // thread polls.
        List<byte[]> sent = new CopyOnWriteArrayList<>();
        AudioEngine engine = new AudioEngine(RuntimeEnvironment.getApplication(), "test.camera.v1");
        engine.setAudioSender((data, type) -> sent.add(data));
        engine.configure(0, 1, 0, AudioCodec.G711A);
        engine.startSending(true);
        // Waits at most 200 × 20 ms = 4 s for the first frame.
        for (int i = 0; i < 200 && sent.isEmpty(); i++) {
            Thread.sleep(20);
        }
        engine.stopSending();
        assertTrue("nothing sent", !sent.isEmpty());
        byte[] alaw = sent.get(0);
        // A-law stores one byte per sample, so 640 bytes are 640 samples, or 80 ms at 8 kHz.
        assertEquals(640, alaw.length);

        // Added only now, so that only the playback of the captured frame is collected.
        ShadowAudioTrack.addAudioDataListener(listener);
        engine.startPlayback();
        engine.playAudio(alaw, 0, AudioCodec.G711A, 0, (short) 1, (short) 8000);
        // 640 samples × 2 bytes of PCM = 1280 bytes.
        for (int i = 0; i < 200 && played.size() < 1280; i++) {
            Thread.sleep(20);
        }
        engine.stopPlay();
        byte[] pcm;
        synchronized (this) {
            pcm = played.toByteArray();
        }
        // Exactly 1280 bytes shows that playback adds and drops nothing.
        assertEquals(1280, pcm.length);
        for (int i = 0; i < 640; i++) {
            // Rebuilds the little-endian sample: the low byte is masked to 0..255 and the high
            // byte keeps its sign; the tolerance below works out to 8000/32 + 8 = 258.
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            // A-law keeps 4 bits of mantissa: at most 1/32 of the sample off
            assertEquals("sample " + i, sine(i), s, 8000 / 32 + 8);
        }
    }
}
