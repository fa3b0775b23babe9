/*
 * Returns the line1 number of the SIM bound to a subscription id, looked up through the default
 * phone util, as a PlainPhoneNumber. It throws PhoneNumberObtainException when no SIM is found or
 * its number is empty.
 */
package com.xiaomi.phonenum.procedure.phone;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.phonenum.bean.Sim;
import com.xiaomi.phonenum.data.PlainPhoneNumber;
import com.xiaomi.phonenum.phone.PhoneInfoManager;
import com.xiaomi.phonenum.utils.PhoneNumberKeepLogger;

public class Line1PhoneNumberObtainer implements IPhoneNumberObtainer {
    private static final String TAG = "Line1PhoneNumberObtainer";

    @Override
    public PlainPhoneNumber obtain(Context context, int subId) throws PhoneNumberObtainException {
        final Sim sim = PhoneInfoManager.getDefaultPhoneUtil(context).getSimForSubId(subId);
        if (sim == null) {
            throw new PhoneNumberObtainException("can not get sim for subId " + subId);
        }
        // TextUtils.isEmpty counts both null and "" as empty, so neither reaches the returned
        // PlainPhoneNumber.
        if (TextUtils.isEmpty(sim.line1Number)) {
            throw new PhoneNumberObtainException("empty line1number for subId=" + subId);
        }
        PhoneNumberKeepLogger.logi(TAG, "get plain phone number from line1number succeed");
        return new PlainPhoneNumber(subId, sim.line1Number);
    }
}
