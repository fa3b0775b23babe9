/*
 * Callbacks a progress item implements for its start, cancel, failure, success, percent and
 * visibility.
 */
package com.xiaomi.smarthome.newui.widget;

public interface ProgressItemView {

    void setCancel();

    void setFail();

    void setSuccess();

    void setStart();

    void setPercent(float percent);

    float getPercent();

    void setVisible(boolean visible);

}
