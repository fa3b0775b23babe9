// Stand-in for the phone-number SDK's plain number (com.xiaomi.phonenum.data): a subscription id and
// its number in clear.
package com.xiaomi.phonenum.data;

public class PlainPhoneNumber {
    public final int subId;
    public final String number;

    public PlainPhoneNumber(int subId, String number) {
        this.subId = subId;
        this.number = number;
    }
}
