/*
 * Queues audio chunks as a list of byte arrays and lets callers pull either exactly a fixed number
 * of bytes or everything queued. Every method locks the list, so put and take may run on different
 * threads. A fixed-size take splits the last chunk it touches and pushes the unread tail back to
 * the front of the list, keeping byte order intact.
 */
package com.xiaomi.smarthome.audioprocess;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

public class ByteDataBuffer {

    private final ArrayList<byte[]> dataList = new ArrayList<byte[]>();

    /**
     * 清空已经缓存的音频数据.
     */
    public void clear() {
        synchronized (dataList) {
            dataList.clear();
        }
    }

    /**
     * 获取缓存区有效音频数据包数量.
     *
     * @return 缓存区有效音频数据包数量.
     */
    public int length() {
        synchronized (dataList) {
            return dataList.size();
        }
    }

    /**
     * 往音频缓存区添加音频数据.
     *
     * @param data 待添加到音频数据缓存区的数据.
     */
    public void put(byte[] data) {
        synchronized (dataList) {
            dataList.add(data);
        }
    }

    /**
     * 获取定长的buffer长度的音频数据.
     *
     * @param output 接收音频数据的buffer, 获取的数据长度等于其长度.
     * @return 获取成功返回true；当前缓存数据不足buffer长度时返回false.
     */
    public boolean take(byte[] output) {
        synchronized (dataList) {
            if (dataList.size() == 0) {
                return false;
            }
            // count ends as the number of leading chunks that fit wholly before the target length,
            // and size is the total up to and including the chunk that reaches it.
            int count = 0;
            int size = 0;
            for (int i = 0; i < dataList.size(); ++i) {
                size += dataList.get(i).length;
                if (size >= output.length) {
                    break;
                }
                ++count;
            }
            // Nothing is removed when data falls short, so a later call can succeed after more put
            // calls.
            if (size < output.length) {
                // 剩余的音频数据长度不足返回条件.
                return false;
            }
            int index = 0;
            while (count > 0) {
                byte[] temp = dataList.remove(0);
                System.arraycopy(temp, 0, output, index, temp.length);
                index += temp.length;
                --count;
            }
            // Example: output length 10, chunks of 4, 4 and 4 bytes give count 2, so 8 bytes are
            // copied whole, remain is 2, and the last 2 bytes of the third chunk are pushed back.
            // With chunks of 4 and 6, count is 1 and the 6-byte chunk is copied whole.
            int remain = output.length - index;
            byte[] temp = dataList.remove(0);
            if (temp.length > remain) {
                System.arraycopy(temp, 0, output, index, remain);
                byte[] oTemp = new byte[temp.length - remain];
                System.arraycopy(temp, remain, oTemp, 0, oTemp.length);
                dataList.add(0, oTemp);
            } else {
                System.arraycopy(temp, 0, output, index, remain);
            }
            return true;
        }
    }

    /**
     * 获取当前缓存的所有音频数据.
     *
     * @return 缓存的所有数据.
     */
    public byte[] takeAll() {
        synchronized (dataList) {
            if (dataList.size() == 0) {
                // An empty buffer gives null, not an empty array.
                return null;
            }
            // A single chunk is handed back as the same array, without copying.
            if (dataList.size() == 1) {
                return dataList.remove(0);
            }
            int count = 0;
            for (int i = 0; i < dataList.size(); ++i) {
                count += dataList.get(i).length;
            }
            byte[] result = new byte[count];
            count = 0;
            for (int i = 0; i < dataList.size(); ++i) {
                System.arraycopy(dataList.get(i), 0, result, count, dataList.get(i).length);
                count += dataList.get(i).length;
            }
            dataList.clear();
            return result;
        }
    }

    /**
     * 将数据输出到指定的ByteBuffer中.
     *
     * @param output 接收当前数据缓存区数据的ByteBuffer.
     * @return 缓存数据足够填满ByteBuffer时输出数据并返回true；否则不输出数据，返回false.
     */
    public boolean take(ByteBuffer output) {
        ((Buffer) output).clear();
        // The clear just above makes remaining equal the buffer's capacity, so the whole buffer is
        // the target; on a false return it is left cleared.
        synchronized (dataList) {
            if (dataList.size() == 0) {
                return false;
            }
            int count = 0;
            int size = 0;
            for (int i = 0; i < dataList.size(); ++i) {
                size += dataList.get(i).length;
                if (size >= output.remaining()) {
                    break;
                }
                ++count;
            }
            if (size < output.remaining()) {
                // 剩余的音频数据长度不足, 返回false.
                return false;
            }
            while (count > 0) {
                byte[] temp = dataList.remove(0);
                output.put(temp);
                --count;
            }
            int remain = output.remaining();
            byte[] temp = dataList.remove(0);
            // Writing only remain bytes fills the buffer exactly; any extra bytes of this chunk go
            // back to the front of the list, and the rewind below lets the caller read from
            // position zero.
            output.put(temp, 0, remain);
            if (temp.length > remain) {
                byte[] oTemp = new byte[temp.length - remain];
                System.arraycopy(temp, remain, oTemp, 0, oTemp.length);
                dataList.add(0, oTemp);
            }
        }

        ((Buffer) output).rewind();

        return true;
    }

}
