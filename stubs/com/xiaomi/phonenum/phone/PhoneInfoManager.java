// Stand-in for the phone-number SDK's phone-info entry point (com.xiaomi.phonenum.phone): the phone's
// SIMs as Android's telephony reports them.
package com.xiaomi.phonenum.phone;

import android.content.Context;

public class PhoneInfoManager {
    public static PhoneUtil getDefaultPhoneUtil(Context context) {
        return new PhoneUtil(context.getApplicationContext());
    }
}
