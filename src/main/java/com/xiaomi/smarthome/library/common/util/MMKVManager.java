/*
 * Opens the MMKV store named id in multi-process mode, so several app processes can read and write
 * it.
 */
package com.xiaomi.smarthome.library.common.util;

import com.tencent.mmkv.MMKV;

public class MMKVManager {

    public static MMKV getMMKV(String id) {
        return MMKV.mmkvWithID(id, MMKV.MULTI_PROCESS_MODE);
    }
}
