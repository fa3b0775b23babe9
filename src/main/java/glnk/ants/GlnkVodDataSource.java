/*
 * Playback callback base. TLV responses of type 337 are reduced to their first byte and passed to
 * onVodResponse. Manual IO buffers are split into a little-endian int type and payload for
 * onIOCtrlByManu(int, byte[]). The other hooks are empty for subclasses to override.
 */
package glnk.ants;

import glnk.client.IDataSourceForJava;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

abstract public class GlnkVodDataSource extends IDataSourceForJava {

	private final static int TLV_T_PLAY_RECORD_RSP = 337;

	private void parseRecordRsp(byte[] recordRsp) {
		ByteBuffer buffer = ByteBuffer.wrap(recordRsp);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// Only the first byte is read, as a signed value, so 0xFF arrives as -1; an empty buffer
		// throws.
		int chReq = buffer.get();
		onVodResponse(chReq);
	}

	@Override
	protected final void onIOCtrl(int ioCtrlType, byte[] data) {
		// Only type 337 is handled; every other type is dropped.
		switch (ioCtrlType) {
		case TLV_T_PLAY_RECORD_RSP:
			parseRecordRsp(data);
			break;
		default:
			break;
		}
	}

	public void onIOCtrlByManu(int ioCtrlType, byte[] ioCtrlBuf) {
	}

	@Override
	protected final void onIOCtrlByManu(byte[] ioCtrlBuf) {
		// There is no try block here, so a buffer shorter than 4 bytes throws to the caller.
		ByteBuffer buffer = ByteBuffer.wrap(ioCtrlBuf);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		int ioCtrlType = buffer.getInt();
		byte[] data = new byte[ioCtrlBuf.length - 4];
		buffer.get(data);
		onIOCtrlByManu(ioCtrlType, data);
	}

	@Override
	public void onVideoDataByManu(byte[] header, byte[] frameData) {
	}

	@Override
	public void onAVStreamFormat(byte[] avStream) {
	}

	@Override
	public void onAudioDataByManu(byte[] header, byte[] frameData) {
	}

	/**
	 * 录像回放响应回调
	 * 
	 * @param cmdRsp
	 *            响应码
	 */
	public void onVodResponse(int cmdRsp) {
	}

	@Override
	public void onAuthorized(int authType) {
	}

	@Override
	public void onConnected(int shift, String serverIp, int serverPort) {
	}

	@Override
	public void onDisconnected(int errCode) {
	}
}
