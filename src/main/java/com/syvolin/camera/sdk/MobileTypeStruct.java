/*
 * Immutable set of five ints chosen per phone model; the fields are public and final, so table
 * entries can share one instance without copying.
 */
package com.syvolin.camera.sdk;

/** Talkback audio parameters for one phone model: echo delay, AGC delay and final level, gain, flags. */
public class MobileTypeStruct {
    public final int delay;
    public final int agcDelay;
    public final int agcFinal;
    public final int gainLevel;
    public final int ppxFlag;

    public MobileTypeStruct(int delay, int agcDelay, int agcFinal, int gainLevel, int ppxFlag) {
        this.delay = delay;
        this.agcDelay = agcDelay;
        this.agcFinal = agcFinal;
        this.gainLevel = gainLevel;
        this.ppxFlag = ppxFlag;
    }
}
