/*
 * Searches a device's recordings by time range. searchVod parses the two time strings and rejects
 * a range whose start is not before its end. It then packs a 20-int little-endian request holding
 * a one-bit channel mask, start and end date fields, the file attribute and fixed options, and
 * sends it as TLV type 0x14D. Replies arrive through the data source handed to the constructor.
 */
package glnk.ants;

import glnk.client.DataChannel;
import glnk.client.GlnkClient;
import glnk.client.JNIDataAdapter;
import glnk.utils.DateUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;

public class GlnkVodSearchChannel {
	private final static int TLV_T_SEARCH_FILE_REQ = 0x14D;
	private DataChannel mChannel = null;
	private JNIDataAdapter dataAdapter;

	public GlnkVodSearchChannel(GlnkVodSearchDataSource source) {
		mChannel = new DataChannel(GlnkClient.getInstance(), 608714);
		dataAdapter = new JNIDataAdapter(source, mChannel);
	}

	public void release() {
		mChannel.release();
		dataAdapter.release();
	}

	public int searchVod(int channelBitIndex, int fileAttr, String startTimeStr, String endTimeStr) {

		Date startDate = DateUtil.getDateFromString(startTimeStr);
		Date endDate = DateUtil.getDateFromString(endTimeStr);
		Calendar startCal = Calendar.getInstance();
		startCal.setTime(startDate);
		Calendar endCal = Calendar.getInstance();
		endCal.setTime(endDate);
		// Equal times also fail this check, so a zero-length range returns -1 before anything is
		// sent.
		if (!startCal.before(endCal)) {
			System.out.println("searchVod: " + startTimeStr + " is not before " + endTimeStr);
			return -1;
		}

		// Indexes outside 0 to 31 fall back to channel 0 instead of overflowing the shift. For
		// example, index 5 gives mask 1<<5 = 32, and index 40 gives mask 1.
		int channelBit = channelBitIndex;
		if (channelBitIndex < 0 || channelBitIndex > 31) {
			channelBit = 0;
		}
		ByteBuffer byteBuffer = ByteBuffer.allocate(4/** pboxid */
				+ 4/** pbitmap:用32bit作为通道掩码，按bit位表示一个通道，最多32个路视频通道,位为:0-31bit */
				+ 4/** pfiletype */
				/** 开始搜索时间 */
				+ 4/** year */
				+ 4/** month */
				+ 4/** day */
				+ 4/** hour */
				+ 4/** min */
				+ 4/** sec */
				+ 4/** ms */
				/** 结束搜索时间 */
				+ 4/** year */
				+ 4/** month */
				+ 4/** day */
				+ 4/** hour */
				+ 4/** min */
				+ 4/** sec */
				+ 4/** file_attrib */
				+ 4/** 联动部分 ，一般不填 */
				+ 4/** 私有文件 如果是gk录像 0x01 表示手动录像  0x02 表示动态录像， */
				+ 4/** 选择备份设备,一般传0xff  如果为0，则不选择备份设备 */
		);
		byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
		// The box id and file type fields are written as zero.
		byteBuffer.putInt(0);
		byteBuffer.putInt(1 << channelBit);
		byteBuffer.putInt(0);
		byteBuffer.putInt(startCal.get(Calendar.YEAR));
		// Calendar months are 0-based, so 1 is added; January is sent as 1.
		byteBuffer.putInt(startCal.get(Calendar.MONTH) + 1);
		byteBuffer.putInt(startCal.get(Calendar.DAY_OF_MONTH));
		byteBuffer.putInt(startCal.get(Calendar.HOUR_OF_DAY));
		byteBuffer.putInt(startCal.get(Calendar.MINUTE));
		byteBuffer.putInt(startCal.get(Calendar.SECOND));
		// The start milliseconds are always sent as 999; the end block has no millisecond field.
		byteBuffer.putInt(999);

		byteBuffer.putInt(endCal.get(Calendar.YEAR));
		byteBuffer.putInt(endCal.get(Calendar.MONTH) + 1);
		byteBuffer.putInt(endCal.get(Calendar.DAY_OF_MONTH));
		byteBuffer.putInt(endCal.get(Calendar.HOUR_OF_DAY));
		byteBuffer.putInt(endCal.get(Calendar.MINUTE));
		byteBuffer.putInt(endCal.get(Calendar.SECOND));
		byteBuffer.putInt(fileAttr);
		byteBuffer.putInt(0);
		byteBuffer.putInt(255);
		byteBuffer.putInt(0);
		// The send result is discarded, so a return of 0 only means the request was built and
		// handed to the channel.
		mChannel.sendData(TLV_T_SEARCH_FILE_REQ, byteBuffer.array());

		return 0;
	}

	public int setMetaData(String extra, String role, String uuid, int nodeId) {
		// Uses the same channel id 3 and mode 0 as the settings channel.
		return mChannel.setMetaData(extra, role, uuid, nodeId, 3, 0);
	}

	public int startChannelSetting() {
		return mChannel.start();
	}

	public void stop() {
		mChannel.stop();
	}
}
