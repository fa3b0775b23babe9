/*
 * Holds the state of one detail-page row: a title and content string, focus and support flags,
 * optional int and float extras, and two D-pad press counters. Defaults come from the field
 * initializers, so a new row is supported, shows arrows, is not focused and has no extras.
 */
package com.xiaomi.smarthome.tv.ui.view.bean;

public class ItemDetailV2Bean {

    private String  title;
    private String  content;

    private boolean isFocus = false;
    private boolean supportToggle = false;
    /**
     * Null by default; the getters return the stored array itself, so callers can change its
     * elements in place.
     */
    private int[] extraInt = null;
    private float[] extraFloat = null;
    private boolean isSupport = true;
    private boolean isProcess = false;

    /**
     * Counter read by getOnDPadLeftPress, which returns the current value and then lowers it by
     * one.
     */
    private int onDPadLeftPress = 0;
    private int onDPadRightPress = 0;
    private boolean hasArrows = true;

    public ItemDetailV2Bean(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public float[] getExtraFloat() {
        return extraFloat;
    }

    public int[] getExtraInt() {
        return extraInt;
    }

    public int getOnDPadLeftPress() {
        // Post-decrement: after setOnDPadLeftPress(2), successive calls return 2, 1, 0, -1 and so
        // on with no lower bound, so each read also changes state.
        return onDPadLeftPress--;
    }

    public int getOnDPadRightPress() {
        return onDPadRightPress--;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFocus() {
        return isFocus;
    }

    public boolean isHasArrows() {
        return hasArrows;
    }

    public boolean isProcess() {
        return isProcess;
    }

    public boolean isSupport() {
        return isSupport;
    }

    public boolean isSupportToggle() {
        return supportToggle;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setExtraFloat(float[] extraFloat) {
        this.extraFloat = extraFloat;
    }

    public void setExtraInt(int[] extraInt) {
        this.extraInt = extraInt;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public void setHasArrows(boolean hasArrows) {
        this.hasArrows = hasArrows;
    }

    public void setOnDPadLeftPress(int onDPadLeftPress) {
        this.onDPadLeftPress = onDPadLeftPress;
    }

    public void setOnDPadRightPress(int onDPadRightPress) {
        this.onDPadRightPress = onDPadRightPress;
    }

    public void setProcess(boolean process) {
        isProcess = process;
    }

    public void setSupport(boolean support) {
        isSupport = support;
    }

    public void setSupportToggle(boolean supportToggle) {
        this.supportToggle = supportToggle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
