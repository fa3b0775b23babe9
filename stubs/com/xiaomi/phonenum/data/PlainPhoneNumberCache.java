// Stand-in for the phone-number SDK's number cache (com.xiaomi.phonenum.data): the numbers obtained,
// by subscription id, in the app's preferences.
package com.xiaomi.phonenum.data;

import android.content.Context;
import android.content.SharedPreferences;

public class PlainPhoneNumberCache {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("phonenum_plain_cache", Context.MODE_PRIVATE);
    }

    public static PlainPhoneNumber get(Context context, int subId) {
        String number = prefs(context).getString(String.valueOf(subId), null);
        return number == null ? null : new PlainPhoneNumber(subId, number);
    }

    public static void put(Context context, PlainPhoneNumber number) {
        prefs(context).edit().putString(String.valueOf(number.subId), number.number).apply();
    }
}
