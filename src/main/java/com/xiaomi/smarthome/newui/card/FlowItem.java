/*
 * Holds one step of a light flow: a duration, a mode, a mode value and a brightness, all settable
 * after construction. build parses a comma-separated four-field string and toFlowItemString writes
 * the fields back in the same order, with the mode as its ordinal, so the two round-trip.
 */
package com.xiaomi.smarthome.newui.card;

/**
 * 灯光流动效果条，由时长、模式、值、亮度四部分组成。
 */
public class FlowItem {

    private static final String TAG = FlowItem.class.getSimpleName();

    private int mDuration; //本条时长
    private FlowItemMode mMode; //本条模式
    private int mParams; //本条模式值
    private int mBright; //本条亮度值


    public FlowItem(int duration, FlowItemMode mode, int value, int bright) {
        mDuration = duration;
        mMode = mode;
        mParams = value;
        mBright = bright;
    }


    /**
     * 解析逗号分隔的字符串：时长,模式,值,亮度
     * 字段数不为4时返回null
     */
    public static FlowItem build(String str) {
        String[] ss = str.split(",");
        // Any other field count returns null rather than throwing, e.g. "500,1,3"; split also
        // drops trailing empty fields, so "500,1,3," yields null too.
        if (ss.length != 4) {
            return null;
        }

        // Non-numeric or padded fields such as " 1" throw NumberFormatException instead of
        // returning null.
        int duration = Integer.valueOf(ss[0]);
        // The number is an ordinal index, so "1" selects the second constant; an out-of-range
        // value throws ArrayIndexOutOfBoundsException.
        FlowItemMode mode = FlowItemMode.values()[Integer.valueOf(ss[1])];
        int params = Integer.valueOf(ss[2]);
        int bright = Integer.valueOf(ss[3]);

        FlowItem item = new FlowItem(duration, mode, params, bright);
        return item;
    }

    public String toFlowItemString() {
        // For example (500, second mode, 3, 80) gives "500,1,3,80".
        return getDuration() + "," + getMode().ordinal() + "," + getParams() + "," + getBright();
    }

    public int getBright() {
        return mBright;
    }

    public int getDuration() {
        return mDuration;
    }

    public FlowItemMode getMode() {
        return mMode;
    }

    public int getParams() {
        return mParams;
    }

    public void setBright(int bright) {
        this.mBright = bright;
    }

    public void setDuration(int duration) {
        this.mDuration = duration;
    }

    public void setMode(FlowItemMode mode) {
        this.mMode = mode;
    }

    public void setParams(int params) {
        this.mParams = params;
    }

}
