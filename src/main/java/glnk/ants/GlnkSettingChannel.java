/*
 * Wraps one native data channel for device settings, sending manual IO commands and delivering
 * replies to a GlnkSettingDataSource through the adapter. setMetaData fixes channel id 3 and mode
 * type 0, so callers supply only the identity fields. stop ends the session, and release frees the
 * channel and then the adapter.
 */
package glnk.ants;

import glnk.client.DataChannel;
import glnk.client.GlnkClient;
import glnk.client.JNIDataAdapter;

public class GlnkSettingChannel {
	private DataChannel mChannel = null;
	private JNIDataAdapter dataAdapter;

	public GlnkSettingChannel(GlnkSettingDataSource source) {
		mChannel = new DataChannel(GlnkClient.getInstance(), 608714);
		dataAdapter = new JNIDataAdapter(source, mChannel);
	}

	/**
	 * The channel is released before the adapter that was built on it.
	 */
	public void release() {
		mChannel.release();
		dataAdapter.release();
	}

	/**
	 * 透传API：发送IO控制指令
	 * 
	 * @param ioCtrlType
	 * @param ioCtrlBuf
	 * @return
	 */
	public int sendIOCtrlByManu(int ioCtrlType, byte[] ioCtrlBuf) {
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
	 * @return
	 */
	public int setMetaData(String extra, String role, String uuid, int nodeId) {
		// Channel id 3 and mode type 0 are fixed here; only extra, role, uuid and nodeId come from
		// the caller.
		return mChannel.setMetaData(extra, role, uuid, nodeId, 3, 0);
	}

	public int startChannelSetting() {
		return mChannel.start();
	}

	public void stop() {
		mChannel.stop();
	}
}
