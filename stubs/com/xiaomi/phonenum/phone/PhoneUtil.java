// Stand-in for the phone-number SDK's telephony reader (com.xiaomi.phonenum.phone): SIM slots,
// their subscription ids and line-1 numbers from Android's TelephonyManager and SubscriptionManager.
package com.xiaomi.phonenum.phone;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.xiaomi.phonenum.bean.Sim;

public class PhoneUtil {
    private final Context context;

    PhoneUtil(Context context) {
        this.context = context;
    }

    public int getPhoneCount() {
        return context.getSystemService(TelephonyManager.class).getPhoneCount();
    }

    /** The subscription id in the slot, or -1 when the slot has no active subscription. */
    public int getSubIdForSlotId(int slotId) {
        SubscriptionInfo info = context.getSystemService(SubscriptionManager.class)
                .getActiveSubscriptionInfoForSimSlotIndex(slotId);
        return info == null ? -1 : info.getSubscriptionId();
    }

    /** The SIM of an active subscription, or null when there is none under that id. */
    public Sim getSimForSubId(int subId) {
        if (context.getSystemService(SubscriptionManager.class).getActiveSubscriptionInfo(subId) == null) {
            return null;
        }
        TelephonyManager telephony = context.getSystemService(TelephonyManager.class).createForSubscriptionId(subId);
        return new Sim(subId, telephony.getLine1Number());
    }
}
