package glnk.ants;

import glnk.client.DataChannel;
import glnk.client.GlnkClient;
import glnk.client.JNIDataAdapter;

/**
 * Wraps one DataChannel bound to the given data source; callbacks from the channel reach the
 * source through the JNIDataAdapter created alongside it.
 */
public final class GlnkLiveChannel {
	private DataChannel mChannel = null;
	private JNIDataAdapter dataAdapter;

	public GlnkLiveChannel(GlnkLiveDataSource source) {
		mChannel = new DataChannel(GlnkClient.getInstance(), 608714);
		dataAdapter = new JNIDataAdapter(source, mChannel);
	}

	/**
	 * Releases the channel before the adapter; after this the object must not be used again.
	 */
	public void release() {
		mChannel.release();
		dataAdapter.release();
	}

	/**
	 * 透传API：发送手动音频数据
	 * 
	 * @param audioHead
	 * @param audioPayLoad
	 * @return
	 */
	public int sendAudioDataByManu(byte[] audioHead, byte[] audioPayLoad) {
		return mChannel.sendAudioDataByManu(audioHead, audioPayLoad);
	}

	/**
	 * 透传API：发送IO控制指令
	 * 
	 * @param ioCtrlType
	 * @param ioCtrlBuf
	 * @return
	 */
	public int sendIOCtrlByManu(int ioCtrlType, byte[] ioCtrlBuf) {
		// The type and buffer are packed into one manual-data payload before sending.
		return mChannel.sendManuData(Utils.packetManuData(ioCtrlType, ioCtrlBuf));
	}

	/**
	 * 设置通道参数
	 * 
	 * @param extra
	 *            附加参数（设备ID，渠道号等）
	 * @param role
	 *            角色名
	 * @param uuid
	 *            App唯一标志
	 * @param nodeId
	 *            节点ID
	 * @param channelId
	 *            通道ID
	 * @param modeType
	 *            工作模式
	 * @return
	 */
	public int setMetaData(String extra, String role, String uuid, int nodeId, int channelId, int modeType) {
		return mChannel.setMetaData(extra, role, uuid, nodeId, channelId, modeType);
	}

	/**
	 * 设置是否允许切换P2P/Relay模式
	 * 
	 * @param changeable
	 */
	public void setModeChangeable(boolean changeable) {
		mChannel.setModeChangeable(changeable);
	}

	/**
	 * 设置是否使用默认JNI重连机制
	 * 
	 * @param reconnectable
	 */
	public void setReconnectable(boolean reconnectable) {
		mChannel.setReconnectable(reconnectable);
	}

	public int startChannelVideo() {
		return mChannel.start();
	}

	public int startTalking() {
		// Talk command 1 starts talking and command 2 (in stopTalking) stops it.
		return mChannel.sendTalkCmd(1);
	}

	public void stop() {
		mChannel.stop();
	}

	public void stopTalking() {
		mChannel.sendTalkCmd(2);
	}
}
