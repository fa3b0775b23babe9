/*
 * Builds one PlainPhoneNumber per SIM slot. Each slot's subscription id is checked in
 * PlainPhoneNumberCache first. On a miss, the given obtainers are tried in order until one
 * succeeds, and its result is cached. A slot whose subId is -1, or for which every obtainer fails,
 * keeps a null entry in the returned array, which is sized by the phone count.
 */
package com.xiaomi.phonenum.procedure.phone;

import android.content.Context;

import com.xiaomi.phonenum.data.PlainPhoneNumber;
import com.xiaomi.phonenum.data.PlainPhoneNumberCache;
import com.xiaomi.phonenum.phone.PhoneInfoManager;
import com.xiaomi.phonenum.phone.PhoneUtil;
import com.xiaomi.phonenum.utils.PhoneNumberKeepLogger;

public class PhoneNumberObtainHelper {
    private static final String TAG = "PhoneNumberObtainHelper";

    public static PlainPhoneNumber[] getPlainPhoneNumbers(Context context, IPhoneNumberObtainer... obtainers) {
        final PhoneUtil phoneUtil = PhoneInfoManager.getDefaultPhoneUtil(context);
        final int simCount = phoneUtil.getPhoneCount();
        final PlainPhoneNumber[] plainPhoneNumbers = new PlainPhoneNumber[simCount];
        for (int simIndex = 0; simIndex < simCount; ++simIndex) {
            final int subId = phoneUtil.getSubIdForSlotId(simIndex);
            if (subId == -1) {
                PhoneNumberKeepLogger.loge(TAG, "getPlainPhoneNumbers invalid subId for simIndex=" + simIndex);
                continue;
            }
            PlainPhoneNumber number = PlainPhoneNumberCache.get(context, subId);
            if (number == null) {
                // The argument order sets the priority of the obtainers. With no obtainers passed,
                // the loop does nothing and number stays null.
                for (IPhoneNumberObtainer obtainer : obtainers) {
                    try {
                        number = obtainer.obtain(context, subId);
                        // The put runs only after obtain returns without throwing, and the break
                        // then skips the remaining obtainers.
                        PlainPhoneNumberCache.put(context, number);
                        break;
                    } catch (PhoneNumberObtainException e) {
                        PhoneNumberKeepLogger.loge(TAG, "getPlainPhoneNumbers failed simIndex="
                                + simIndex + ", subId=" + subId, e);
                    }
                }
            }
            plainPhoneNumbers[simIndex] = number;
        }

        return plainPhoneNumbers;
    }
}
