// Stand-in for the phone-number SDK's obtainer contract (com.xiaomi.phonenum.procedure.phone): one way
// of reading a subscription's number.
package com.xiaomi.phonenum.procedure.phone;

import android.content.Context;

import com.xiaomi.phonenum.data.PlainPhoneNumber;

public interface IPhoneNumberObtainer {
    PlainPhoneNumber obtain(Context context, int subId) throws PhoneNumberObtainException;
}
