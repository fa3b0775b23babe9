/*
 * A seek bar listener that gives haptic feedback at the ends of the range, while touch start and
 * stop defer to the interface's default methods.
 */
package com.xiaomi.smarthome.newui.widget;

import com.xiaomi.smarthome.utils.ViewUtils;

public class HapticSeekChangeListener implements BaseSeekBar.OnSeekBarChangeListener{
    @Override
    public void onProgressChanged(BaseSeekBar basesSeekBar, double progress, boolean fromUser) {
        // haptic tick when the user drags to either end
        if (fromUser && (basesSeekBar.getMax() == progress || basesSeekBar.getMin() == progress)) {
            ViewUtils.performHapticTick(basesSeekBar);
        }
    }

    @Override
    public boolean onStartTrackingTouch(BaseSeekBar basesSeekBar) {
        return BaseSeekBar.OnSeekBarChangeListener.super.onStartTrackingTouch(basesSeekBar);
    }

    @Override
    public void onStopTrackingTouch(BaseSeekBar basesSeekBar) {
        BaseSeekBar.OnSeekBarChangeListener.super.onStopTrackingTouch(basesSeekBar);
    }
}
