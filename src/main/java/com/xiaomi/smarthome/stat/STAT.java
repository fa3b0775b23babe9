/*
 * Holds one shared anonymous-subclass instance of each abstract stat class, so callers report
 * events through STAT.page, STAT.click and the others.
 */
package com.xiaomi.smarthome.stat;

public final class STAT {
    public final static StatApp app = new StatApp() {};
    public final static StatPage page = new StatPage() {};
    public final static StatClick click = new StatClick() {};
    public final static StatPopUp popup = new StatPopUp() {};
    public final static StatCamera camera = new StatCamera() {};
    public final static StatVelvavioTv mjtv = new StatVelvavioTv() {};
}
