/*
 * Receives callbacks from the client library for a live channel and turns raw IO-control payloads
 * into typed callbacks. A talk response arriving through onIOCtrl with type 332 is decoded by
 * parseTalkRsp into a result code plus 20 reserved bytes and passed to onTalkResponse. Manual IO
 * buffers are split into a leading little-endian int type and the remaining bytes. The raw video,
 * audio and IO entry points are final, so subclasses can override only the public hooks.
 */
package glnk.ants;

import glnk.client.IDataSourceForJava;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

abstract public class GlnkLiveDataSource extends IDataSourceForJava {
	private final static int TLV_T_TALK_RSP = 332;

	/**
	 * 透传回调：接收手动视频帧（视频帧=流头+音视频负载数据）
	 * 
	 * @param header
	 * @param frameData
	 */
	@Override
	public void onVideoDataByManu(byte[] header, byte[] frameData) {
	}

	/**
	 * 透传回调：接收手动音频帧（音频帧=流头+负载数据）
	 * 
	 * @param header
	 * @param frameData
	 */
	@Override
	public void onAudioDataByManu(byte[] header, byte[] frameData) {
	}

	/**
	 * 透传回调：接收手动IO指令
	 * 
	 * @param ioCtrlType
	 * @param data
	 */
	public void onIOCtrlByManu(int ioCtrlType, byte[] data) {
	}

	/**
	 * Expects at least 22 bytes: a little-endian short code, then 20 reserved bytes. A shorter or
	 * null buffer throws inside the try, so onTalkResponse is skipped and only the length, or
	 * empty text for null, is printed.
	 */
	private void parseTalkRsp(byte[] talkRsp) {
		try {
			ByteBuffer buffer = ByteBuffer.wrap(talkRsp);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			// The short is widened to int for onTalkResponse, so a wire value of 0xFFFF arrives as
			// -1.
			short talkRspCode = buffer.getShort();
			byte[] reservedByte = new byte[20];
			buffer.get(reservedByte);
			onTalkResponse(talkRspCode, reservedByte);
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println(talkRsp == null ? "" : "parseTalkRsp: " + talkRsp.length);
		}
	}

	/**
	 * 模式切换回调
	 */
	@Override
	public void onModeChanged(int channelId, String roleName, int modeType) {
	}

	@Override
	public void onAuthorized(int authType) {
	}

	/**
	 * 连接回调
	 * @param shift 旁路数据在第一帧视频帧中的偏移量
	 * @param host 服务器ip
	 * @param port 服务器端口
	 */
	@Override
	public void onConnected(int shift, String host, int port) {
	}

	@Override
	public void onDisconnected(int errCode) {
	}

	@Override
	public void onReConnecting() {
	}

	@Override
	public void onDataRate(int dataRate) {
	}

	/**
	 * These are final and empty, so FLV video and ADTS audio from the library stop here and
	 * subclasses cannot override them.
	 */
	@Override
	protected final void onVideoData(byte[] flvData, int naluNum, int spsPos, boolean isP2P) {
	}

	@Override
	protected final void onAudioData(byte[] adtsData, int headLen) {
	}

	/**
	 * TLV回调函数，处理对讲响应
	 * @param ioCtrlType
	 * @param data
	 */
	@Override
	protected final void onIOCtrl(int ioCtrlType, byte[] data) {
		// Only type 332 is decoded; every other type is ignored.
		switch (ioCtrlType) {
		case TLV_T_TALK_RSP:
			parseTalkRsp(data);
			break;
		default:
			break;
		}
	}

	/**
	 * 透传回调，作为二进制数据接收的回调
	 * @param ioCtrlBuf
	 */
	@Override
	protected final void onIOCtrlByManu(byte[] ioCtrlBuf) {
		// Splits the buffer into a 4-byte little-endian type and the rest as payload. For example,
		// bytes 01 00 00 00 AA BB give type 1 and data {AA, BB}. A null buffer or one under 4
		// bytes fails and is only logged.
		try {
			ByteBuffer buffer = ByteBuffer.wrap(ioCtrlBuf);
			buffer.order(ByteOrder.LITTLE_ENDIAN);
			int ioCtrlType = buffer.getInt();
			byte[] data = new byte[ioCtrlBuf.length - 4];
			buffer.get(data);
			onIOCtrlByManu(ioCtrlType, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onTalkResponse(int result, byte[] reservedByte) {
	}
}
