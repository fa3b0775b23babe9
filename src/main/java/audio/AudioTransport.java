/*
 * Runs two worker threads around two bounded queues: a playback thread drains playQueue into an
 * AudioTrack, and a capture thread reads the microphone into sendQueue for pollPacket. Each start
 * method spawns its thread only when none runs. Each stop method clears the thread field, and a
 * loop continues only while that field still names its own thread. The capture thread reads
 * sampleRateFlag once on entry, so configure must come before startSending to change the capture
 * rate.
 */
package audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.MediaRecorder;

import app.av.AvLog;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The sound card side of the audio engine: decoded PCM packets are played through an AudioTrack,
 * the microphone is captured through an AudioRecord into a packet queue the engine polls. All PCM
 * is 16-bit mono; the rate follows the packets' sample-rate flag (0 = 8000 Hz, else 16000 Hz).
 */
public class AudioTransport {
    private static final String TAG = "AudioTransport";
    private final String model;
    /**
     * 0 selects 8000 Hz and any other value 16000 Hz; it is also copied into each captured frame's
     * channel field.
     */
    private int sampleRateFlag;
    private int channels = 1;
    private int codec;
    /**
     * Both queues hold at most 100 packets; offer drops a new packet when a queue is full instead
     * of blocking the producer.
     */
    private final LinkedBlockingQueue<AudioPacket> playQueue = new LinkedBlockingQueue<>(100);
    private final LinkedBlockingQueue<AudioPacket> sendQueue = new LinkedBlockingQueue<>(100);
    private volatile Thread playThread;
    private volatile Thread recordThread;

    public AudioTransport(Context context, String model) {
        this.model = model;
    }

    /** Capture format (16-bit PCM whatever bitsPerSample says) and the codec captured packets are sent with. */
    public void configure(int sampleRateFlag, int bitsPerSample, int channels, int codec) {
        this.sampleRateFlag = sampleRateFlag;
        this.channels = channels;
        this.codec = codec;
    }

    public synchronized void startPlayback() {
        // A second call while a loop runs is ignored, and the queue is cleared only on a real
        // start, so stale packets from an earlier session are not played.
        if (playThread != null) {
            return;
        }
        playQueue.clear();
        playThread = new Thread(this::playLoop, "AudioPlayback");
        playThread.start();
    }

    public synchronized void stopPlay() {
        Thread thread = playThread;
        // Clearing the field before interrupting makes the old loop's identity check fail; the
        // interrupt wakes it from take() so it leaves through the InterruptedException path and
        // releases its track.
        playThread = null;
        if (thread != null) {
            thread.interrupt();
        }
        playQueue.clear();
    }

    public synchronized void startSending(boolean median) {
        if (recordThread != null) {
            return;
        }
        sendQueue.clear();
        recordThread = new Thread(this::recordLoop, "AudioCapture");
        recordThread.start();
    }

    public synchronized void stopSending() {
        // There is no interrupt here: the capture loop notices only after its current read of up
        // to 20 ms returns, and it may still offer that last packet after the clear.
        recordThread = null;
        sendQueue.clear();
    }

    /** Queues decoded PCM for playback; dropped when the queue is full. */
    public void enqueuePacket(AudioPacket packet) {
        playQueue.offer(packet);
    }

    /** The next captured PCM packet, or null when none came within 20 ms. */
    public AudioPacket pollPacket() throws InterruptedException {
        return sendQueue.poll(20, TimeUnit.MILLISECONDS);
    }

    private void playLoop() {
        AudioTrack track = null;
        int rate = 0;
        try {
            while (playThread == Thread.currentThread()) {
                AudioPacket packet = playQueue.take();
                // The track is rebuilt whenever a packet's rate differs from the current one, so a
                // stream that switches between 8000 and 16000 Hz keeps playing at the right rate.
                if (track == null || packet.getSampleRate() != rate) {
                    if (track != null) {
                        track.release();
                    }
                    rate = packet.getSampleRate();
                    // The buffer is at least rate / 5 bytes, which is 100 ms of 16-bit mono: 1600
                    // bytes at 8000 Hz, 3200 bytes at 16000 Hz.
                    int size = Math.max(AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO,
                            AudioFormat.ENCODING_PCM_16BIT), rate / 5);
                    track = new AudioTrack.Builder()
                            .setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build())
                            .setAudioFormat(new AudioFormat.Builder().setSampleRate(rate)
                                    .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT).build())
                            .setBufferSizeInBytes(size).setTransferMode(AudioTrack.MODE_STREAM).build();
                    track.play();
                    AvLog.debug(TAG, model + " playback at " + rate);
                }
                // In stream mode, write blocks until the data fits, which paces the loop to the
                // playback rate while playQueue absorbs bursts.
                track.write(packet.data, 0, packet.data.length);
            }
        } catch (InterruptedException ignored) {
        } catch (RuntimeException e) {
            AvLog.error(TAG, "playback: " + e);
        } finally {
            if (track != null) {
                track.release();
            }
        }
    }

    private void recordLoop() {
        // Each read takes rate / 50 samples of 2 bytes, which is 20 ms of audio: 320 bytes at 8000
        // Hz and 640 bytes at 16000 Hz. A record buffer of at least four reads (80 ms) gives
        // headroom.
        int rate = sampleRateFlag == 0 ? 8000 : 16000;
        byte[] buffer = new byte[rate / 50 * 2];
        AudioRecord record = null;
        try {
            int size = Math.max(AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), buffer.length * 4);
            record = new AudioRecord(MediaRecorder.AudioSource.MIC, rate, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, size);
            record.startRecording();
            while (recordThread == Thread.currentThread()) {
                int n = record.read(buffer, 0, buffer.length);
                if (n < 0) {
                    break;
                }
                if (n > 0) {
                    AudioFrame frame = new AudioFrame();
                    frame.codec = codec;
                    frame.channel = sampleRateFlag;
                    frame.bitsPerSample = channels;
                    // The buffer is reused on every read, so each packet gets a copy trimmed to
                    // the n bytes actually read.
                    sendQueue.offer(new AudioPacket(Arrays.copyOf(buffer, n), frame));
                }
            }
        } catch (RuntimeException e) {
            AvLog.error(TAG, "capture: " + e);
        } finally {
            if (record != null) {
                record.release();
            }
        }
    }

    /** PCM with the codec and the format flags of the frame it came from or is sent as. */
    public static class AudioPacket {
        public byte[] data;
        public int codec;
        public int encoderSampleRate;
        public int encoderChannels;

        /**
         * Copies the flag fields, not the frame: channel becomes encoderSampleRate and
         * bitsPerSample becomes encoderChannels, while the data array is kept by reference.
         */
        public AudioPacket(byte[] data, AudioFrame frame) {
            this.data = data;
            this.codec = frame.codec;
            this.encoderSampleRate = frame.channel;
            this.encoderChannels = frame.bitsPerSample;
        }

        public int getSampleRate() {
            // Turns the flag back into Hz: 0 gives 8000, and 1 or any other value gives 16000.
            // playLoop compares this value to decide when to rebuild its track.
            return encoderSampleRate == 0 ? 8000 : 16000;
        }
    }
}
