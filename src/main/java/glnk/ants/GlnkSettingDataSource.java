/*
 * Settings-channel callback base that splits each manual IO buffer into a little-endian int type
 * and payload, then forwards them to the overridable onIOCtrlByManu(int, byte[]); the connection
 * callbacks are empty hooks.
 */
package glnk.ants;

import glnk.client.IDataSourceForJava;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

abstract public class GlnkSettingDataSource extends IDataSourceForJava {

	public void onIOCtrlByManu(int ioCtrlType, byte[] data) {
	}

	@Override
	protected final void onIOCtrlByManu(byte[] ioCtrlBuf) {
		// There is no try here, so a null buffer or one under 4 bytes throws out of the callback.
		ByteBuffer buffer = ByteBuffer.wrap(ioCtrlBuf);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		int ioCtrlType = buffer.getInt();
		byte[] data = new byte[ioCtrlBuf.length - 4];
		buffer.get(data);
		onIOCtrlByManu(ioCtrlType, data);
	}

	@Override
	public void onAuthorized(int authType) {
	}

	@Override
	public void onConnected(int shift, String host, int port) {
	}

	@Override
	public void onDisconnected(int errCode) {
	}
}
