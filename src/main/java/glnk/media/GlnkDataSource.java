/*
 * Binds a GlnkClient data channel to native media code and relays its state to a listener. The
 * constructor builds the DataChannel, turns it into a long handle through DataChannelProvider and
 * passes that handle to native_setup. Recording, talking and file requests forward to native calls
 * along with a type constant. Native events pass through postEventFromNative onto a Handler, where
 * codes become GlnkDataSourceListener calls, while the two IO control callbacks call the listener
 * on the calling thread. release tears down the channel and the native side once.
 */
package glnk.media;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import glnk.client.DataChannel;
import glnk.client.DataChannelProvider;
import glnk.client.GlnkClient;

public final class GlnkDataSource extends BaseDataSource {

	/**
	 * Recording types for startRecordVideo; isRecordingVideo and stopRecordVideo always pass
	 * REC_H264.
	 */
	public static final int REC_H264 = 0X01;
	public static final int REC_MP4 = 0X02;
	/**
	 * Types for the native talking calls: AUDIO_TALK backs the talking methods, AUDIO_TRACK the
	 * tracking ones.
	 */
	public static final int AUDIO_TRACK = 0X01;
	public static final int AUDIO_TALK = 0X02;

	private static final String TAG = "GlnkDataSource-Java";

	private long mNativeContext = 0;

	private DataChannel channel;
	private EventHandler mEventHandler = null;
	/**
	 * May be null; every dispatch checks it, so events arriving without a listener are dropped.
	 */
	private GlnkDataSourceListener channelListener;

	public GlnkDataSource(GlnkClient glnkClient) {
		Looper looper;
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}

		channel = new DataChannel(glnkClient, 608714);
		// The channel must exist before native_setup, since its provided handle is what the native
		// side receives.
		native_setup(new MyDataChannelProvider().provideCtx(channel));
	}

	/**
	 * Exposes DataChannelProvider.provide through provideCtx for the constructor.
	 */
	private class MyDataChannelProvider extends DataChannelProvider {

		public long provideCtx(DataChannel channel) {
			return super.provide(channel);
		}
	}

	@Override
	protected void finalize() throws Throwable {
		release();
		super.finalize();
	}

	@Override
	public void release() {
		// The null check makes a second call, such as finalize after an explicit release, do
		// nothing; the channel is released before the native side.
		if (channel != null) {
			channel.release();
			native_release();
			channel = null;
		}
	}

	private final native void native_setup(long nativeContext);

	private final native void native_release();

	private final native int native_start();

	private final native void native_stop();

	private native boolean native_isRecording(int type);

	private native int native_startRecording(String fn, int type);

	private native void native_stopRecording(int type);

	private native boolean native_isTalking(int type);

	private native int native_startTalking(int type);

	private native int native_stopTalking(int type);

	private native int native_remoteFileRequest(String fileName);

	public boolean isRecordingVideo() {
		return native_isRecording(REC_H264);
	}

	public boolean isTalking() {
		return native_isTalking(AUDIO_TALK);
	}

	public boolean isTracking() {
		return native_isTalking(AUDIO_TRACK);
	}

	public int remoteFileRequest(String fileName) {
		return native_remoteFileRequest(fileName);
	}

	public void setGlnkDataSourceListener(GlnkDataSourceListener l) {
		channelListener = l;
	}

	/**
	 * Call before release; afterwards channel is null and this throws NullPointerException.
	 */
	public int setMetaData(String key, String tag, String val, int type,
			int size, int code) {
		return channel.setMetaData(key, tag, val, type, size, code);
	}

	@Override
	int setPlayerDataSource(long mediaPlayer) {
		return native_setPlayerDataSource(mediaPlayer);
	}

	@Override
	public int start() {
		return 0;
	}

	public int startRecordVideo(int recType, String filePath) {
		// The argument order differs: the native call takes the path first, then the type.
		return native_startRecording(filePath, recType);
	}

	public int startTalking() {
		return native_startTalking(AUDIO_TALK);
	}

	public int startTracking() {
		return native_startTalking(AUDIO_TRACK);
	}

	@Override
	public void stop() {

	}

	public void stopRecordVideo() {
		native_stopRecording(REC_H264);
	}

	public void stopTalking() {
		native_stopTalking(AUDIO_TALK);
	}

	public void stopTracking() {
		native_stopTalking(AUDIO_TRACK);
	}

	private static class EventHandler extends Handler {

		private GlnkDataSource mDataSource;

		public EventHandler(GlnkDataSource dataSource, Looper looper) {
			super(looper);
			mDataSource = dataSource;
		}

		@Override
		public void handleMessage(Message msg) {
			// Codes without a case are ignored.
			switch (msg.what) {
			case MEDIA_CHANNEL_CONNECTING:
				if (mDataSource.channelListener != null)
					mDataSource.channelListener.onConnecting();
				break;
			case MEDIA_CHANNEL_RECONNECTING:
				if (mDataSource.channelListener != null)
					mDataSource.channelListener.onReConnecting();
				break;
			case MEDIA_CHANNEL_CONNECTED:
				if (mDataSource.channelListener != null)
					mDataSource.channelListener.onConnected(msg.arg1,
							(String) msg.obj, msg.arg2);
				break;
			case MEDIA_CHANNEL_CNN_MODECHANGED:
				if (mDataSource.channelListener != null)
					mDataSource.channelListener.onModeChanged(msg.arg1,
							(String) msg.obj, msg.arg2);
				break;
			case MEDIA_CHANNEL_DATARATE:
				if (mDataSource.channelListener != null)
					mDataSource.channelListener.onDataRate(msg.arg1);
				break;
			case MEDIA_CHANNEL_REMOTEFILE_RESP:
				if (mDataSource.channelListener != null) {
					// arg1 packs two values: the arithmetic shift gives the signed high 16 bits
					// and the mask gives the low 16. For 0x00020005, errCode is 2 and rightfile is
					// 5; for 0xFFFF0003, errCode is -1.
					int obj = msg.arg1;
					int errCode = obj >> 16;
					int rightfile = obj & 0xFFFF;
					mDataSource.channelListener.onRemoteFileResp(errCode,
							rightfile, msg.arg2);
				}
				break;
			case MEDIA_CHANNEL_REMOTEFILE_EOF:
				if (mDataSource.channelListener != null)
					mDataSource.channelListener.onRemoteFileEOF();
				break;
			case MEDIA_CHANNEL_AUTHORIZED:
				if (mDataSource.channelListener != null)
					mDataSource.channelListener.onAuthorized(msg.arg1);
				break;
			case MEDIA_CHANNEL_DISCONNECTED:
				if (mDataSource.channelListener != null)
					mDataSource.channelListener.onDisconnected(msg.arg1);
				break;
			}
		}

	}

	public DataChannel getDataChannel() {
		return channel;
	}

	private static final int MEDIA_CHANNEL_CONNECTING = 1;
	private static final int MEDIA_CHANNEL_CONNECTED = 2;
	private static final int MEDIA_CHANNEL_DISCONNECTED = 3;
	private static final int MEDIA_CHANNEL_DATARATE = 6;
	private static final int MEDIA_CHANNEL_RECONNECTING = 7;
	
	private static final int MEDIA_CHANNEL_REMOTEFILE_RESP = 51;
	private static final int MEDIA_CHANNEL_REMOTEFILE_EOF = 59;

	private static final int MEDIA_CHANNEL_AUTHORIZED = 5;
	private static final int MEDIA_CHANNEL_CNN_MODECHANGED = 4;

	private static void postEventFromNative(Object weakThiz, int what,
			int arg1, int arg2, Object obj) {
		// The first argument is cast directly to GlnkDataSource, not unwrapped from a
		// WeakReference, so a null reference is the only early exit.
		GlnkDataSource dataSource = (GlnkDataSource) weakThiz;
		if (dataSource == null)
			return;

		if (dataSource.mEventHandler != null) {
			Message m = dataSource.mEventHandler.obtainMessage(what, arg1,
					arg2, obj);
			dataSource.mEventHandler.sendMessage(m);
		}
	}

	/**
	 * Runs on whichever thread calls it, not through mEventHandler.
	 */
	private void onDataSIOCtrl(int sioCtrlType, byte[] sioCtrlData) {
		if (channelListener != null) {
			channelListener.onIOCtrl(sioCtrlType, sioCtrlData);
		}
	}

	private void onDataSIOCtrlByManu(byte[] sioCtrlByManuData) {
		if (channelListener != null) {
			channelListener.onIOCtrlByManu(sioCtrlByManuData);
		}
	}

	private native final int native_setPlayerDataSource(long mediaPlayer);
}
