/*
 * Lets DiffUtil compare two snapshots of a room's devices with a header slot at position 0. Every
 * device position is shifted by HEADER before indexing the copied lists. Identity comes from the
 * did or the model, and content from the name, online flag and description.
 */
package com.xiaomi.smarthome.tv.callback;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import com.xiaomi.smarthome.device.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * Compares a room's device list before and after a reload, for RecyclerDeviceAdapter: the adapter
 * shows its header at position 0 and the devices after it, so both lists count the header as their
 * first item. A device is the same item while its did (its model for a device without one, such as
 * a camera group) stays; it is redrawn when its name, online state or description changes.
 */
public class DevicesDiffCallback extends DiffUtil.Callback {
    private static final int HEADER = 1;
    private final List<Device> mOld;
    private final List<Device> mNew;

    public DevicesDiffCallback(List<Device> oldDevices, List<Device> newDevices) {
        // the adapter refills the old list in place, so it is copied before that
        mOld = oldDevices == null ? new ArrayList<>() : new ArrayList<>(oldDevices);
        mNew = newDevices == null ? new ArrayList<>() : new ArrayList<>(newDevices);
    }

    @Override
    public int getOldListSize() {
        return mOld.size() + HEADER;
    }

    @Override
    public int getNewListSize() {
        return mNew.size() + HEADER;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // The header only matches the header and is never paired with a device.
        if (oldItemPosition < HEADER || newItemPosition < HEADER) {
            return oldItemPosition == newItemPosition;
        }
        Device before = mOld.get(oldItemPosition - HEADER);
        Device after = mNew.get(newItemPosition - HEADER);
        // A device with a did never matches one without. Two devices without a did match by model;
        // e.g. two camera groups of one model count as the same item.
        if (TextUtils.isEmpty(before.did) || TextUtils.isEmpty(after.did)) {
            return TextUtils.isEmpty(before.did) && TextUtils.isEmpty(after.did) && TextUtils.equals(before.model, after.model);
        }
        return before.did.equals(after.did);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // DiffUtil asks this only for pairs that areItemsTheSame accepted, so an old header here
        // always faces the new header, which has no content to change.
        if (oldItemPosition < HEADER) {
            return true;
        }
        Device before = mOld.get(oldItemPosition - HEADER);
        Device after = mNew.get(newItemPosition - HEADER);
        return TextUtils.equals(before.name, after.name) && before.isOnline == after.isOnline
                && TextUtils.equals(before.desc, after.desc);
    }
}
