/*
 * A ProgressBar used as a ProgressItemView: setStart resets progress to zero and shows the bar,
 * while cancel, fail and success each reset progress to zero and hide the bar with GONE.
 */
package com.xiaomi.smarthome.newui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ProgressBar;

public class DownloadProgressbarNew extends ProgressBar implements ProgressItemView {
    public DownloadProgressbarNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void setCancel() {
        setProgress(0);
        setVisible(false);
    }

    public void setFail() {
        setProgress(0);
        setVisible(false);
    }

    public void setStart() {
        setProgress(0);
        setVisibility(View.VISIBLE);
    }

    public void setSuccess() {
        setProgress(0);
        setVisible(false);
    }

    private void init() {
        setProgress(0);
    }

    public float getPercent() {
        return getProgress();
    }

    /**
     * The float percent is truncated to an int, so 42.9 shows as 42, and getPercent returns that
     * stored int.
     */
    public void setPercent(float f) {
        setProgress((int) f);
    }

    @Override
    public void setVisible(boolean visible) {
        setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
