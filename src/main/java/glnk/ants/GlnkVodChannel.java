/*
 * Opens a playback channel and asks the device to play one recorded file. startChannelVod packs a
 * 296-byte little-endian request and sends it as TLV type 336. The request holds the channel, a
 * 260-byte null-padded name, 28 reserved bytes, the stream type and three flag bytes. connect
 * starts the channel, and setMetaData fixes channel id 2 and mode 0.
 */
package glnk.ants;

import glnk.client.DataChannel;
import glnk.client.GlnkClient;
import glnk.client.JNIDataAdapter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GlnkVodChannel {
	private final static int TLV_T_PLAY_RECORD_REQ = 336;
	private DataChannel mChannel = null;
	private JNIDataAdapter dataAdapter;

	public GlnkVodChannel(GlnkVodDataSource source) {
		mChannel = new DataChannel(GlnkClient.getInstance(), 608714);
		dataAdapter = new JNIDataAdapter(source, mChannel);
	}

	public void release() {
		mChannel.release();
		dataAdapter.release();
	}

	public int startChannelVod(int channelId, String pFileName, int streamType) {
		ByteBuffer byteBuffer = ByteBuffer.allocate(4/** 响应通道号 */
				+ 260/** 文件名(null结尾) */
				+ 28/** 保留(null填充) */
				+ 1/** 0:主码流，1:子码流 */
				+ 1/** 1:paas模式,2:VPN模式 */
				+ 1/** 0: 不加密，1: 使用des加密 */
				+ 1/** 保留 */
		);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		byteBuffer.putInt(channelId);
		// getBytes uses the platform default charset, so the byte count, not the character count,
		// decides truncation.
		byte[] fileNames = pFileName.getBytes();
		// Names of 260 bytes or more are cut to exactly 260 with no terminator. Shorter names get
		// one zero byte and then zero padding; a 10-byte name, for example, adds 1 zero and 249
		// padding bytes to fill 260.
		if (fileNames.length >= 260) {
			byteBuffer.put(fileNames, 0, 260);// 拷贝有效字节区域
		} else {
			byteBuffer.put(fileNames);
			byteBuffer.put((byte) 0x00);// Null-terminated
			byte[] nullByte = new byte[260 - 1 - fileNames.length];
			byteBuffer.put(nullByte);
		}

		byte[] reservedByte = new byte[28];
		byteBuffer.put(reservedByte);
		byteBuffer.put((byte) streamType);
		// Per the layout above, these bytes select paas mode, turn DES encryption on and fill the
		// reserved byte.
		byteBuffer.put((byte) 1);
		byteBuffer.put((byte) 1);
		byteBuffer.put((byte) 0);

		return mChannel.sendData(TLV_T_PLAY_RECORD_REQ, byteBuffer.array());

	}

	public int connect() {
		return mChannel.start();
	}

	public int setMetaData(String extra, String role, String uuid, int nodeId) {
		return mChannel.setMetaData(extra, role, uuid, nodeId, 2, 0);
	}

	public void stop() {
		mChannel.stop();
	}

}
