// Stand-in for the phone-number SDK's SIM bean (com.xiaomi.phonenum.bean): one subscription's id and
// the number it reports as line 1.
package com.xiaomi.phonenum.bean;

public class Sim {
    public final int subId;
    public final String line1Number;

    public Sim(int subId, String line1Number) {
        this.subId = subId;
        this.line1Number = line1Number;
    }
}
