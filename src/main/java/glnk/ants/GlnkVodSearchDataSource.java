/*
 * Callback base that decodes the replies to a recording search. A reply of type 0x14E carries the
 * video and file counts, read as two signed bytes for onSearchCount. Each following 0x14F message
 * describes one file; parseSearchFile decodes its name, video number, file type, level and start
 * and end times for onSearchFile. Connection callbacks are empty hooks.
 */
package glnk.ants;

import glnk.client.IDataSourceForJava;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Calendar;
import java.util.Date;

abstract public class GlnkVodSearchDataSource extends IDataSourceForJava{
	private final static int TLV_T_SEARCH_FILE_RSP = 0x14E;
	private final static int TLV_T_FILE_INFO = 0x14F;

	/**
	 * 一次录像搜索回复的视频个数，文件个数
	 * @param videoCount
	 * @param fileCount
	 */
	public void onSearchCount(int videoCount, int fileCount) {
	}
	/**
	 * 搜索录像文件的信息
	 * @param filename 
	 * @param videoNo
	 * @param fileType
	 * @param fileLevel
	 * @param startTime
	 * @param endTime
	 */
	public void onSearchFile(String filename, int videoNo, int fileType, int fileLevel, Date startTime,
			Date endTime) {
	}
	/**
	 * Reads only the first two bytes, as signed values, so a count above 127 arrives negative;
	 * 200, for example, becomes -56. Fewer than 2 bytes throws.
	 */
	public void parseSearchCount(byte[] fileCountRsp) {
		ByteBuffer buffer = ByteBuffer.wrap(fileCountRsp);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		// 一次录像搜索回复的视频个数
		int videoCount = buffer.get();
		// 一次录像搜索回复的文件个数
		int fileCount = buffer.get();
		this.onSearchCount(videoCount, fileCount);
	}

	/**
	 * Expects at least 332 bytes: a 260-byte name, three ints, two blocks of seven ints for start
	 * and end, two single bytes and two reserved bytes.
	 */
	private void parseSearchFile(byte[] fileInfo) {
		ByteBuffer buffer = ByteBuffer.wrap(fileInfo);
		buffer.order(ByteOrder.LITTLE_ENDIAN);
		byte[] fileNameBytes = new byte[260];
		buffer.get(fileNameBytes);
		// Decodes with the platform default charset. The zero padding is kept here and removed by
		// trim before the callback, since trim strips characters up to U+0020, NUL included.
		String fileName = new String(fileNameBytes);
		int videoNo = buffer.getInt();
		// 跳过两个未使用的字段
		buffer.getInt();
		buffer.getInt();
		// getInstance starts from the current time in the default zone; every field is then
		// overwritten, so the result is the wire time read in the local zone.
		Calendar startCal = Calendar.getInstance();
		// In each time block the milliseconds come first, ahead of the year.
		int mSecond = buffer.getInt();
		int year = buffer.getInt();
		// The second int is the month (1-12); Calendar months start at 0.
		int month = buffer.getInt();
		int day = buffer.getInt();
		int hour = buffer.getInt();
		int min = buffer.getInt();
		int second = buffer.getInt();
		startCal.set(Calendar.YEAR, year);
		// For example, a wire month of 3 becomes Calendar.MARCH, which is 2.
		startCal.set(Calendar.MONTH, month - 1);
		startCal.set(Calendar.DAY_OF_MONTH, day);
		startCal.set(Calendar.HOUR_OF_DAY, hour);
		startCal.set(Calendar.MINUTE, min);
		startCal.set(Calendar.SECOND, second);
		// Calendar is lenient by default, so an out-of-range value such as 1500 ms rolls over into
		// the next second rather than throwing.
		startCal.set(Calendar.MILLISECOND, mSecond);

		Calendar endCal = Calendar.getInstance();
		int eSecond = buffer.getInt();
		year = buffer.getInt();
		month = buffer.getInt();
		day = buffer.getInt();
		hour = buffer.getInt();
		min = buffer.getInt();
		second = buffer.getInt();
		endCal.set(Calendar.YEAR, year);
		endCal.set(Calendar.MONTH, month - 1);
		endCal.set(Calendar.DAY_OF_MONTH, day);
		endCal.set(Calendar.HOUR_OF_DAY, hour);
		endCal.set(Calendar.MINUTE, min);
		endCal.set(Calendar.SECOND, second);
		endCal.set(Calendar.MILLISECOND, eSecond);
		// Type and level are single signed bytes, widened to int.
		int filetype = buffer.get();
		int filelevel = buffer.get();
		byte[] reserved = new byte[2];
		buffer.get(reserved);
		this.onSearchFile(fileName.trim(), videoNo, filetype, filelevel, startCal.getTime(), endCal.getTime());
	}

	@Override
	protected final void onIOCtrl(int ioCtrlType, byte[] ioCtrlBuf) {
		switch (ioCtrlType) {
		// 以下两个指令在一次录像搜索中出现的顺序依次为：TLV_T_SEARCH_FILE_RSP，TLV_T_FILE_INFO，TLV_T_FILE_INFO，...
		// 录像搜索回应
		case TLV_T_SEARCH_FILE_RSP:
			parseSearchCount(ioCtrlBuf);
			break;
		case TLV_T_FILE_INFO:
			// 录像文件信息
			parseSearchFile(ioCtrlBuf);
			break;
		default:
			break;
		}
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
