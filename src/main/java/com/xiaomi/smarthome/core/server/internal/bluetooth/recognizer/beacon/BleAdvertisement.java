/*
 * Splits a raw BLE advertisement payload into length-type-data records and keeps them in order, so
 * callers can pick out single records such as the device name. The constructor parses once;
 * parseAdvertisement calls parse at each record start and jumps ahead by the length byte plus one,
 * stopping at the first record that cannot be read. Items are added only after a full parse
 * returns, so an exception leaves the list empty.
 */
package com.xiaomi.smarthome.core.server.internal.bluetooth.recognizer.beacon;

import com.xiaomi.smarthome.library.common.util.ByteUtils;
import com.xiaomi.smarthome.library.common.util.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class BleAdvertisement {
    /**
     * Filled only by the constructor; stays empty for null or empty input or when parsing throws.
     */
    private List<BleAdvertiseItem> mItems = new ArrayList<>();
    private byte[] mBytes;

    public BleAdvertisement(byte[] bytes) {
        if (!ByteUtils.isEmpty(bytes)) {
            mBytes = bytes;
            try {
                List<BleAdvertiseItem> items = parseAdvertisement(bytes);
                if (!ListUtils.isEmpty(items)) {
                    mItems.addAll(items);
                }
            } catch (Throwable e) {
            }
        }
    }

    private BleAdvertiseItem parse(byte[] bytes, int index) {
        // At least a length byte and a type byte must remain at index.
        if (bytes.length - index < 2) {
            return null;
        }
        // The length is read as a signed byte, so values 0x80 to 0xFF turn negative and end
        // parsing here, the same as a zero length.
        int len = bytes[index];
        if (len <= 0) {
            return null;
        }
        index++;

        int type = bytes[index];
        index++;

        int dataIndex = index;
        if (dataIndex >= bytes.length) {
            return null;
        }
        BleAdvertiseItem item = new BleAdvertiseItem();
        //type and len
        int dataLen = len - 1 - 1;
        // Example: len 5 at index 0 puts the type at 1, dataIndex at 2, dataLen at 3 and toIndex
        // at 5; a toIndex past the end is clamped to the last index, so a truncated final record
        // still yields an item.
        int toIndex = dataIndex + dataLen;
        if (toIndex >= bytes.length) {
            toIndex = bytes.length - 1;
        }
        // Masked so the stored type is unsigned, 0 to 255.
        item.type = type & 0xFF;
        item.len = len;
        item.bytes = ByteUtils.getBytes(bytes, dataIndex, toIndex);
        return item;
    }

    private List<BleAdvertiseItem> parseAdvertisement(byte[] bytes) {
        List<BleAdvertiseItem> ret = new ArrayList<>();
        // The loop has no step of its own; the index moves only after an item is added.
        for (int i = 0; i < bytes.length; ) {
            BleAdvertiseItem item = parse(bytes, i);
            if (null == item) {
                break;
            }
            // Example: a record at index 0 with len 2 makes the next record start at index 3,
            // since len does not count its own length byte.
            ret.add(item);
            //len and bytes[len] type and data
            i += (item.len + 1);
        }
        return ret;
    }

    public String parseBeaconName() {
        if (ListUtils.isEmpty(mItems)) {
            return "";
        }
        String name = "";
        for (BleAdvertiseItem item : mItems) {
            // Type 9 is the BLE complete local name; only the first such record is used, and if
            // its data is empty the result stays "" without searching on.
            if (item.type != 9) {
                continue;
            }
            if (!ByteUtils.isEmpty(item.bytes)) {
                name = new String(item.bytes);
            }
            break;
        }
        return name;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        for (BleAdvertiseItem item : mItems) {
            sb.append(item.toString());
            sb.append("\n");
        }
        return sb.toString();
    }

    /**
     * Returns the internal list itself, so changes made by the caller show up in this object.
     */
    public List<BleAdvertiseItem> getItems() {
        return mItems;
    }
}
