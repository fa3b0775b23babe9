/*
 * Moves audio both ways between a remote device and the phone. Incoming encoded frames go through
 * playAudio into a bounded queue, and AudioDecodeThread decodes them to PCM and hands them to
 * AudioTransport for playback. Captured PCM is polled from the transport by AudioEncodeThread,
 * which runs noise suppression, automatic gain and an optional pitch effect, then buffers, encodes
 * and passes the result to the IAudioSender. The state field (0 idle, 1 playing, 3 talking) and
 * whether each thread reference is null decide what the start and stop methods restart. Packets
 * are sent to the device only after setAudioSender has been called.
 */
package audio;

import android.content.Context;
import android.text.TextUtils;

import audiobase.AudioFocusManager;

import com.aac.utils.DecodeAAC;
import com.google.webrtc.apm.WebRtcJni;
import com.madv.soundtouch.VoiceEffectProcessor;
import com.tutk.IAudioSender;
import com.xiaomi.aaccodec.AACDecodeEx;
import com.xiaomi.aaccodec.AACEncodeEx;
import com.xiaomi.aaccodec.AACLumiDecodeEx;
import com.xiaomi.aaccodec.BaseAACDecodeEx;
import com.xiaomi.aaccodec.G711;
import com.xiaomi.mistream.ClassTransUtils;
import com.xiaomi.smarthome.audioprocess.ByteDataBuffer;
import com.xiaomi.smarthome.fastvideo.WorkThread;
import com.xiaomi.smarthome.fastvideo.decoder.AudioRawDataSaveHelper;
import com.xiaomi.smarthome.opus.OpusJni;

import app.audio.BaseAudioEngine;
import app.av.AvLog;
import app.av.CameraSdkConfig;

import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 提供音频接口 封装音频的编解码与音效处理
 */
public class AudioEngine extends BaseAudioEngine {
    /**
     * Receives every encoded outgoing payload; while it is null the encode thread still polls
     * captured packets but drops them unprocessed.
     */
    private IAudioSender audioSender;

    /**
     * Models whose outgoing PCM is amplified by linearGain in sendToDevice; looked up with
     * binarySearch, so the array must stay sorted.
     */
    private static String[] gainModels = {
            "chuangmi.camera.ipc009",
            "isa.camera.hlv3c",
            "isa.camera.hlc6",
            "velvavio.camera.v3",
            "velvavio.camera.v1",
    };

    /**
     * Models that get a 640-byte PCM frame in the encode thread instead of the default 1280 bytes.
     */
    private static String[] shortFrameModels = {
            "madv.cateye.miowl",
            "madv.cateye.dlowl",
            "isa.cateye.hldb6",
            "loock.cateye.v01",
            "mxiang.camera.mod11",
            "mxiang.camera.mac10",
    };

    static {
        // Arrays.binarySearch only gives correct results on sorted arrays; sorting once here lets
        // the lists above be written in any order.
        Arrays.sort(gainModels);
        Arrays.sort(shortFrameModels);
    }

    /**
     * Created lazily by setEffectMode and read from the encode thread; while it is null or
     * disabled, captured audio is sent without the effect.
     */
    private VoiceEffectProcessor voiceEffect;
    // 0 空闲, 1 播放, 3 通话
    private int state;
    private final static String TAG = "AudioEngineNew";
    /**
     * Owns capture and playback: the decode thread pushes decoded PCM into it, and the encode
     * thread polls captured PCM from it.
     */
    public AudioTransport transport = null;
    /**
     * 按帧去处理音频
     */
    private LinkedBlockingQueue<AudioFrame> frameQueue = new LinkedBlockingQueue<>(200);
    /**
     * 音频处理
     */
    private volatile AudioDecodeThread decodeThread;
    /**
     * Non-null exactly while sending runs; stopPlay checks it to decide whether the state falls
     * back to 3 or 0.
     */
    private volatile AudioEncodeThread encodeThread;


    /**
     * Creates the transport for the given model first; deviceModel then selects per-model
     * behaviour in every later call.
     */
    public AudioEngine(Context context, String model) {
        super(context);
        transport = new AudioTransport(context, model);
        this.deviceModel = model;
    }


    /**
     * 配置两端参数
     * @param deviceSampleRate 设备采样率
     * @param nChannel 声道数
     * @param bitsPerSample  采样位数
     * @param sdkSampleRate  sdk需要的采样率
     */
    public void configure(int deviceSampleRate, int nChannel, int bitsPerSample, int sdkSampleRate) {
        // This model is always configured as mono, whatever channel count the caller passes.
        if (TextUtils.equals("chuangmi.gateway.ipc011", deviceModel)) {
            nChannel = 1;
        }
        // The transport takes bitsPerSample before nChannel, so the order differs from this
        // method's own parameters.
        this.transport.configure(deviceSampleRate, bitsPerSample, nChannel, sdkSampleRate);
    }

    /**
     * 把音频数据送入播放队列
     * @param data 音频数据
     * @param frameType 帧类型
     * @param codec 音频自定义编码格式 {@link AudioCodec}
     * @param channel 声道数
     * @param bitsPerSample 采样位
     * @param sampleRate 采样率
     */
    public void playAudio(byte[] data, long frameType, int codec, int channel, short bitsPerSample, short sampleRate) {
        // Frames are ignored while idle; in state 3 without playback they still queue, up to the
        // limit below, until startPlayback clears the queue.
        if (state == 0) {
            return;
        }
        AudioFrame audioFrame = new AudioFrame();
        audioFrame.data = data;
        audioFrame.frameType = frameType;
        audioFrame.channel = channel;
        audioFrame.sampleRate = sampleRate;
        audioFrame.bitsPerSample = bitsPerSample;
        if (TextUtils.equals("chuangmi.gateway.ipc011", deviceModel)
        || TextUtils.equals(deviceModel, "dun.cateye.nknk500")) {
            // For these two models the reported bitsPerSample is replaced by 1; the frame carries
            // that value into the transport packet and into the lazy Opus decoder init.
            audioFrame.bitsPerSample = 1;
        }
        audioFrame.codec = AudioCodec.fromType(codec);
        // Frames are dropped once more than 150 are waiting, which keeps the blocking put below
        // from reaching the queue's 200 capacity.
        if (frameQueue.size() > 150) {
            AvLog.debug(TAG, "playAudio is full");
            return;
        }
        try {
            frameQueue.put(audioFrame);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
    /**
     * Only the first call initialises the processor, using that call's channel and rate: a
     * sampleRate of 0 gives 8000 and any other value gives 16000. Later calls only change the
     * pitch. Mode 0 resets the pitch and disables the effect, modes 1, 2 and 3 shift by +6, -3 and
     * +3 semitones, and any other mode leaves the settings unchanged.
     */
    public void setEffectMode(int sampleRate, int channel, int mode) {
        if (voiceEffect == null) {
            voiceEffect = VoiceEffectProcessor.getInstance();
            voiceEffect.init(channel, sampleRate == 0 ? 8000 : 16000);
        }
        if (mode == 0) {
            voiceEffect.setPitchSemiTones(0);
            voiceEffect.setEnabled(false);
        } else if (mode == 1) {
            voiceEffect.setPitchSemiTones(6);
            voiceEffect.setEnabled(true);
        } else if (mode == 2) {
            voiceEffect.setPitchSemiTones(-3);
            voiceEffect.setEnabled(true);
        } else if (mode == 3) {
            voiceEffect.setPitchSemiTones(3);
            voiceEffect.setEnabled(true);
        }
    }

    /**
     * No-op when already talking. The encode thread and transport sending are restarted. If the
     * decode thread exists, transport playback is stopped before sending restarts and resumed
     * after it. The state becomes 3 even when playback continues.
     */
    public synchronized void startSending(boolean median) {
        if (state == 3) {
            return;
        }
        // 是否正在播放
        boolean playing = decodeThread != null;
        if (encodeThread != null) {
            encodeThread.stopThreadAsyn();
            encodeThread = null;
        }
        // Stopping everything on the transport before starting again means a repeated call never
        // stacks a second capture or playback on top of a running one.
        if (transport != null) {
            transport.stopSending();
            if (playing) {
                transport.stopPlay();
            }
        }
        if (transport != null) {
            transport.startSending(median);
            if (playing) {
                transport.startPlayback();
            }
        }
        // Always true here, because any previous encode thread was stopped and cleared above.
        if (encodeThread == null) {
            encodeThread = new AudioEncodeThread();
            encodeThread.start();
        }
        state = 3;
    }

    /**
     * No-op when already playing. Clearing the queue discards frames that piled up earlier, for
     * example while only sending, so playback starts from fresh audio.
     */
    public synchronized void startPlayback() {
        if (state == 1) {
            return;
        }
        if (decodeThread != null) {
            decodeThread.stopThreadAsyn();
            decodeThread = null;
        }
        if (transport != null) {
            transport.stopPlay();
        }
        frameQueue.clear();
        // Unlike the calls above, this one has no null check on transport.
        transport.startPlayback();
        if (decodeThread == null) {
            decodeThread = new AudioDecodeThread();
            decodeThread.start();
        }
        // Audio focus is requested on every playback start and abandoned in stopPlay.
        requestAudioFocus();
        state = 1;
    }

    /**
     * Not synchronized, unlike the two start methods. It ends in state 1 if a decode thread exists
     * and 0 otherwise.
     */
    public void stopSending() {
        boolean playing = decodeThread != null;
        if (transport != null) {
            transport.stopSending();
            if (playing) {
                transport.stopPlay();
            }
        }

        if (encodeThread != null) {
            encodeThread.stopThreadAsyn();
            encodeThread = null;
        }

        // Playback was stopped together with sending above, so it is restarted here to keep the
        // call going one way.
        if (playing) {
            if (transport != null) {
                transport.startPlayback();
            }
        }

        if (playing) {
            state = 1;
        } else {
            state = 0;
        }
    }

    /**
     * Stops the transport before the decode thread; if an encode thread is still running, the
     * state stays 3 so sending continues.
     */
    public void stopPlay() {
        AvLog.debug(TAG, "stopPlay");
        if (transport != null) {
            transport.stopPlay();
        }
        if (decodeThread != null) {
            decodeThread.stopThreadAsyn();
            decodeThread = null;
        }
        // 通话仍然存在
        if (encodeThread != null) {
            state = 3;
        } else {
            state = 0;
        }
        abandonAudioFocus();
    }



    /**
     * Decodes queued frames into PCM packets for the transport through the WorkThread hooks
     * doInitial, doRepeatWork and doRelease.
     */
    class AudioDecodeThread extends WorkThread {
        BaseAACDecodeEx aacDecoder;
        byte[] pcmOut;
        OpusJni opusDecoder;

        public AudioDecodeThread() {
            super("AudioDecodeThread");
        }

        @Override
        protected void doInitial() {
            // One 10 KB scratch buffer is reused for every frame; each result is copied out before
            // the next decode overwrites it.
            pcmOut = new byte[1024 * 10];
            if (!TextUtils.isEmpty("lumi.camera.gwagl01")) {
                aacDecoder = new AACLumiDecodeEx();
            } else {
                aacDecoder = new AACDecodeEx();
            }
            aacDecoder.initial();
            // The native decoder is opened only for the model checked by useNativeDecoder, and
            // closed in doRelease under the same check.
            if (useNativeDecoder()) {
                DecodeAAC.nOpen();
            }
        }

        @Override
        protected void doRelease() {
            try {
                pcmOut = null;
                aacDecoder.release();
                if (opusDecoder != null) {
                    opusDecoder.releaseDecoder();
                    opusDecoder = null;
                }
                if (useNativeDecoder()) {
                    DecodeAAC.nClose();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * take blocks until a frame is queued. The decoder is chosen first by model, then by the
         * frame's codec number, and a codec that matches no branch leaves len at 0, so the frame
         * is skipped. Exceptions are logged and the method returns 0 so the loop goes on.
         */
        @Override
        protected int doRepeatWork() throws InterruptedException {
           try {
               AvLog.debug(TAG, "mAudioFrameQueue==" + frameQueue.size());
               AudioFrame audioFrame = frameQueue.take();
               int len = 0;
               if (audioFrame!=null && mIsRunning) {
                   if (useNativeDecoder()) {
                       len = DecodeAAC.nDecode(audioFrame.data, (int) audioFrame.frameType, pcmOut, pcmOut.length);
                       // The native path overwrites the frame's channel and bitsPerSample with
                       // fixed values, which then travel with the packet to the transport.
                       audioFrame.channel = 3;
                       audioFrame.bitsPerSample = 1;
                   } else if (audioFrame.codec == 1032) {
                       // The Opus decoder is built from the first such frame's channel and
                       // bitsPerSample fields; later frames reuse it unchanged.
                       if (opusDecoder == null) {
                           opusDecoder = new OpusJni();
                           opusDecoder.initDecoderFlag(audioFrame.channel, audioFrame.bitsPerSample);
                       }
                       len = opusDecoder.decode(audioFrame.data, pcmOut);
                   } else if (audioFrame.codec == 1027) {
                       len = G711.decode(audioFrame.data, 0, audioFrame.data.length, pcmOut);
                   } else if (audioFrame.codec == 1030) {
                       len = aacDecoder.decode(audioFrame.data, 0,
                               audioFrame.data.length, pcmOut,pcmOut.length);
                   } else if (audioFrame.codec == 1024) {
                       // These frames are already PCM: the frame's own array replaces the scratch
                       // buffer, and a fixed 640 bytes are taken from it.
                       len = 640;
                       pcmOut = audioFrame.data;
                   } else if (audioFrame.codec == 1026) {
                       len = com.madv.dlowl.android.tutk.G711.g711u_Decode(audioFrame.data, pcmOut, audioFrame.data.length);
                   }
                   // mIsRunning is checked again after decoding so that no packet reaches the
                   // transport once the thread has been stopped mid-frame.
                   if (len > 0 && mIsRunning) {
                       // A fresh array of exactly len bytes keeps the packet independent of
                       // pcmOut, which the next frame reuses.
                       byte[] pcm = new byte[len];
                       System.arraycopy(pcmOut, 0, pcm, 0, len);
                       AudioTransport.AudioPacket audioPacket = new AudioTransport.AudioPacket(pcm, audioFrame);
                       if (transport != null) {
                           transport.enqueuePacket(audioPacket);
                       }
                   }
               }

           } catch (Exception e) {
               e.printStackTrace();
           }

            return 0;
        }
        private boolean useNativeDecoder() {
            return TextUtils.equals("yunyi.camera.v1", deviceModel);
        }
    }



    /**
     * Turns captured PCM into encoded payloads for audioSender, one polled packet per doRepeatWork
     * call.
     */
    private class AudioEncodeThread extends WorkThread {
        AACEncodeEx aacEncoder;

        ByteDataBuffer pcmBuffer;

        private byte[] frameBuffer;
        private byte[] pcmFrame;

        /**
         * Sent with G711 and raw PCM payloads, and changed to 1 for one model; the AAC and Opus
         * paths pass fixed values of their own.
         */
        private int payloadType = 138;

        private OpusJni opusEncoder;

        private AudioRawDataSaveHelper rawDump;
        WebRtcJni.WebRtcNs noiseSuppressor;


        AudioEncodeThread() {
            super("AudioEncodeSendThread");
            if ("velvavio.camera.v1".equals(deviceModel)) {
                payloadType = 1;
            }
        }

        /**
         * Carries the gain controller's outMicLevel from one call into the next, so the gain
         * adapts across packets.
         */
        int micLevel = 0;
        WebRtcJni.WebRtcAgc gainControl;

        /**
         * 取出录制端的PCM数据，降噪、自动增益、音效处理后编码发送到设备
         */
        @Override
        protected int doRepeatWork() throws InterruptedException {
            if (!mIsRunning) {
                return 0;
            }
            AudioTransport.AudioPacket packet = null;
            if (transport != null) {
                packet = transport.pollPacket();
            }
            if (packet != null && packet.data != null) {
                if (audioSender != null) {
                    // init 过了则不再init NS
                    if (!CameraSdkConfig.nativeApmDisabled && noiseSuppressor == null) {
                        // Noise suppression and gain control are each created once, from the first
                        // packet's sample rate, and skipped entirely when
                        // CameraSdkConfig.nativeApmDisabled is set.
                        noiseSuppressor = new WebRtcJni.WebRtcNs(packet.getSampleRate(), 1);
                    }

                    if (!CameraSdkConfig.nativeApmDisabled && gainControl == null) {
                        gainControl = new WebRtcJni.WebRtcAgc(
                                0,
                                255,
                                2,
                                packet.getSampleRate()
                        );
                    }

                    short[] samples = null;
                    // Converts the packet bytes into 16-bit samples so the WebRTC stages can work
                    // on them.
                    samples = ClassTransUtils.getInstance().bytes2Shorts(packet.data);

                    // process ns if configured
                    if (noiseSuppressor != null) {
                        // The second argument is the packet duration in milliseconds: 320 samples
                        // at 16000 Hz give 320 * 1000 / 16000 = 20.
                        samples = noiseSuppressor.process(samples, samples.length * 1000 / packet.getSampleRate());
                    }
                    if (gainControl != null) {
                        WebRtcJni.WebRtcAgc.ResultOfProcess result = gainControl.process(
                                samples,
                                samples.length,
                                micLevel,
                                0
                        );
                        // On failure the samples keep the noise-suppressed values and micLevel is
                        // not updated.
                        if (result.ret != 0) {
                            AvLog.error(TAG, "agc.process failed!");
                        } else {
                            if (result.saturationWarning == 1) {
                                AvLog.error(TAG, "agc.process saturationWarning == 1");
                            }

                            micLevel = result.outMicLevel;

                            samples = result.out;
                        }
                    }

                    if (samples != null) {
                        // The processed samples are written back into the packet, so the effect
                        // stage and sendToDevice see the cleaned audio.
                        packet.data = ClassTransUtils.getInstance().shorts2Bytes(samples);
                    }

                    /**
                     * 音效处理
                     */
                    if (voiceEffect != null && voiceEffect.isEnabled()) {
                        // The packet is copied into an effectively final local for the lambda. The
                        // processor hands its output to sendPacket, and the early return skips
                        // both the direct send and the raw dump for this packet.
                        AudioTransport.AudioPacket effectPacket = packet;
                        voiceEffect.process(packet, audioPacket -> sendPacket(effectPacket, audioPacket));
                        return 0;
                    }
                    sendToDevice(packet);
                    if (rawDump != null) {
                        rawDump.write(packet.data);
                    }
                }
            }
            return 0;
        }

        private void  sendPacket(AudioTransport.AudioPacket packet, byte[] audioPacket) {
            packet.data = audioPacket;
            sendToDevice(packet);
        }

        /**
         * Returns at once after a stop. For codecs 1032, 1030, 1027 and 1026, PCM is first
         * appended to pcmBuffer, and an encoder runs only when pcmBuffer.take fills its target
         * array, so the packet size and the frame size need not match.
         */
        private void sendToDevice(AudioTransport.AudioPacket packet) {
            if (!mIsRunning) {
                return;
            }
            if (packet != null && packet.data != null) {
                AvLog.debug(TAG, "sendAudioToDevice:"+ packet.data.length);
                if (packet.codec == 1032 || packet.codec == 1030
                        || packet.codec == 1027 || packet.codec == 1026) {
                    // Amplification happens in place before buffering, and only for models listed
                    // in the sorted gainModels array.
                    if (!TextUtils.isEmpty(deviceModel) && Arrays.binarySearch(gainModels, deviceModel) >= 0) {
                        amplifyPcm(packet.data, 8000, (float) linearGain);
                    }
                    pcmBuffer.put(packet.data);
                }
                if (packet.codec == 1030) {
                    // These frames use the 2048-byte frameBuffer rather than pcmFrame.
                    if (pcmBuffer.take(frameBuffer)) {
                        byte[] encode = aacEncoder.encode(frameBuffer, 0, frameBuffer.length);
                        if (encode != null){
                            audioSender.onSendAudio(encode, 0x88);
                        }
                    }
                } else if (packet.codec == 1027) {
                    if (pcmBuffer.take(pcmFrame)) {
                        byte[] encode = G711.encode(pcmFrame, 0, pcmFrame.length);
                        if (encode != null) {
                            audioSender.onSendAudio(encode, payloadType);
                        }
                    }
                } else if (packet.codec == 1024) {
                    // Raw PCM skips pcmBuffer and is sent as it arrived.
                    audioSender.onSendAudio(packet.data, payloadType);
                } else if (packet.codec == 1026) {
                    if (pcmBuffer.take(pcmFrame)) {
                        // The payload is half the PCM length, one output byte per 16-bit sample: a
                        // 1280-byte frame gives 640 bytes.
                        byte[] g711uPayload = new byte[pcmFrame.length / 2];
                        try {
                            com.madv.dlowl.android.tutk.G711.g711u_Encode(pcmFrame, g711uPayload, pcmFrame.length);
                            audioSender.onSendAudio(g711uPayload, payloadType);
                        } catch (Exception e) {
                            AvLog.debug(TAG, "encode g711u audio data error:" + e.getLocalizedMessage());
                        }
                    }
                } else if (packet.codec == 1032) {
                    if (pcmBuffer.take(pcmFrame)) {
                        // The Opus encoder is created from the first packet's encoder rate and
                        // channels. It writes into frameBuffer, and only outLen bytes are copied
                        // out and sent.
                        if (opusEncoder == null) {
                            opusEncoder = new OpusJni();
                            opusEncoder.initEncoderFlag(packet.encoderSampleRate, packet.encoderChannels);
                        }
                        int outLen = opusEncoder.encode(pcmFrame, frameBuffer);
                        byte[] outOpus = new byte[outLen];
                        System.arraycopy(frameBuffer, 0, outOpus, 0, outLen);
                        audioSender.onSendAudio(outOpus, 1032);
                    }
                }
            }
        }

        /**
         * Runs before the first doRepeatWork. The AAC encoder is always created with fixed
         * arguments, even when another codec is used. pcmFrame is 960 bytes for one model, 640 for
         * shortFrameModels and 1280 otherwise.
         */
        @Override
        protected void doInitial() {
            aacEncoder = new AACEncodeEx();
            aacEncoder.initial(16000, 1, 32000);
            frameBuffer = new byte[1024 * 2];
            if (TextUtils.equals(deviceModel, "loock.cateye.v02")) {
                pcmFrame = new byte[960];
            } else if (Arrays.binarySearch(shortFrameModels, deviceModel) >= 0) {
                pcmFrame = new byte[640];
            } else {
                pcmFrame = new byte[1280];
            }
            pcmBuffer = new ByteDataBuffer();
            // When CameraSdkConfig.debugDump is set, processed PCM is also written to a dump file
            // after each direct send.
            if (CameraSdkConfig.debugDump && rawDump == null) {
                rawDump = new AudioRawDataSaveHelper();
                rawDump.init("pcm_agc");
            }
        }

        /**
         * Releases each native encoder and processor and clears the references, so a later thread
         * creates fresh instances. pcmBuffer is cleared before its reference is dropped.
         */
        @Override
        protected void doRelease() {

            if (aacEncoder != null) {
                aacEncoder.release();
                aacEncoder = null;
            }
            frameBuffer = null;
            pcmBuffer.clear();
            pcmFrame = null;
            pcmBuffer = null;
            if (opusEncoder != null) {
                opusEncoder.releaseEncoder();
                opusEncoder = null;
            }
            if (noiseSuppressor != null) {
                noiseSuppressor.release();
                noiseSuppressor = null;
            }

            if (gainControl != null) {
                gainControl.release();
                gainControl = null;
            }
            if (rawDump != null) {
                rawDump.close();
                rawDump = null;
            }
        }
    }





    /**
     * Paired with requestAudioFocus: startPlayback requests focus and stopPlay abandons it.
     */
    public void abandonAudioFocus() {
        AudioFocusManager.abandon(context, "abandonFoucs");
    }

    public void requestAudioFocus() {
        AudioFocusManager.request(context, "audioFoucs");
    }

    /**
     * Can be set at any time; the encode thread reads the field on every packet, so outgoing audio
     * starts with the first packet polled after it is set.
     */
    public void setAudioSender(IAudioSender audioSender) {
        this.audioSender = audioSender;
    }
}
