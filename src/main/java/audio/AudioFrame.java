/*
 * A bare mutable holder with no validation; AudioTransport fills it from captured audio, and
 * AudioPacket copies codec, channel and bitsPerSample out of it.
 */
package audio;

/**
 * One encoded audio frame from the camera, queued for decoding. channel and bitsPerSample carry the
 * stream's sample-rate and bit-depth flags (0 = 8000 Hz / 8 bit, otherwise 16000 Hz / 16 bit), as
 * the engine's decoders read them.
 */
public class AudioFrame {
    public byte[] data;
    public long frameType;
    public int codec;
    public int channel;
    public int sampleRate;
    public int bitsPerSample;
}
