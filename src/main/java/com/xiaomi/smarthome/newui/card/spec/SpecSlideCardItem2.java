/*
 * Maps a numeric spec property onto a seek bar that always runs from 0 to 100. The constructor
 * reads min, max and step from the property's ValueRange constraint; without that constraint, the
 * defaults 0, 100 and 1 apply. Releasing the bar, or tapping a side button, goes through send.
 * send snaps the value to the range and step, records it with saveSettingValue, moves the bar and
 * sends it to the device. onPropChanged moves the bar to values coming from the device, except
 * those for which hasSettingValue holds. Subclasses change only the layout and the id of the seek
 * bar view.
 */
package com.xiaomi.smarthome.newui.card.spec;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.xiaomi.smarthome.device.api.spec.definitions.data.ConstraintValue;
import com.xiaomi.smarthome.device.api.spec.definitions.data.ValueRange;
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;
import com.xiaomi.smarthome.newui.utils.NumberUtils;

/**
 * A numeric spec property on a seek bar (0..100 across the property's value range); the buttons
 * beside it step by the range's step. A released bar or a step sets the property.
 */
public class SpecSlideCardItem2 extends SpecCardItem {
    /**
     * Layout to inflate and the id of the seek bar inside it. Both are fixed at construction so
     * that subclasses can swap in other views.
     */
    private final int mLayoutId;
    private final int mSeekBarId;
    private SeekBar mSeekBar;
    /**
     * The property's range and step in device units. They are set once in the constructor and used
     * in every conversion between device value and bar position.
     */
    private double mMin = 0;
    private double mMax = 100;
    private double mStep = 1;

    public SpecSlideCardItem2(SpecCardType cardType, Pair<SpecService, SpecProperty> property) {
        this(cardType, property, R.layout.card_item_slide2, R.id.seekbar);
    }

    protected SpecSlideCardItem2(SpecCardType cardType, Pair<SpecService, SpecProperty> property, int layoutId, int seekBarId) {
        super(cardType, property);
        mLayoutId = layoutId;
        mSeekBarId = seekBarId;
        ConstraintValue constraint = property.second.getPropertyDefinition().getConstraintValue();
        if (constraint instanceof ValueRange) {
            ValueRange range = (ValueRange) constraint;
            mMin = NumberUtils.valueOf(range.minValue().getObjectValue(), 0.0D);
            mMax = NumberUtils.valueOf(range.maxValue().getObjectValue(), 100.0D);
            // A range without a step, or a step that is not numeric, steps by 1.
            mStep = range.stepValue() == null ? 1 : NumberUtils.valueOf(range.stepValue().getObjectValue(), 1.0D);
        }
    }

    @Override
    public void setCardItemView(ViewGroup parent, int cardViewIndex, int cardItemIndex) {
        super.setCardItemView(parent, cardViewIndex, cardItemIndex);
        View view = addView(parent, mLayoutId);
        mSeekBar = view.findViewById(mSeekBarId);
        // Fixed at 100 so that bar progress is a percentage of (max - min), whatever the device's
        // range is.
        mSeekBar.setMax(100);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Converts the bar position to a device value; only a release sends, so dragging
                // sends nothing. With min 16, max 30 and progress 50, the value is 16 + 50*14/100
                // = 23.
                send(mMin + seekBar.getProgress() * (mMax - mMin) / 100);
            }
        });
        // A layout without left or right buttons returns null here, and step ignores it.
        step(view.findViewById(R.id.button_left), -1);
        step(view.findViewById(R.id.button_right), 1);
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), mPair));
    }

    private void step(View button, final int direction) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSeekBar != null && isEnable(getDevice(), null)) {
                    startScaleAnim(v);
                    // Steps from the device's cached value and not from the bar, falling back to
                    // min if there is no value. With a cached 23 and a step of 0.5, the right
                    // button sends 23.5; send then clamps values that pass the ends.
                    send(NumberUtils.valueOf(mCardType.getPropValue(getDevice(), mPair), mMin) + direction * mStep);
                }
            }
        });
    }

    private void send(double value) {
        if (hasDestroy()) {
            return;
        }
        // Snaps the raw value into range and onto the step grid. The result is a Long for
        // whole-number ranges and a Double when the step or min is fractional.
        Number target = SpecUtils.formatValueRange(value, mMin, mMax, mStep, null);
        saveSettingValue(target.doubleValue());
        setProgress(target.doubleValue());
        MiotSpecCardManager.getInstance().setDeviceProp(getDevice().did, mPair.first, mPair.second, target, null);
    }

    private void setProgress(double value) {
        // The inverse of the release conversion: 23.5 in a 16-to-30 range gives 7.5*100/14, which
        // rounds to 54. The 1e-9 floor keeps a range where min equals max from dividing by zero.
        mSeekBar.setProgress((int) Math.round((value - mMin) * 100 / Math.max(1e-9, mMax - mMin)));
    }

    @Override
    public void onPropChanged(String key, Object value) {
        if (hasDestroy() || mSeekBar == null) {
            return;
        }
        // Enablement is refreshed on every change, even when the value itself is not applied.
        mSeekBar.setEnabled(isEnable(getDevice(), null));
        double current = NumberUtils.valueOf(value, mMin);
        // A null value leaves the bar where it is instead of jumping to min. A value for which
        // hasSettingValue returns true, which ties it to the saveSettingValue call in send, does
        // not move the bar either.
        if (value != null && !hasSettingValue(current)) {
            setProgress(current);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the item destroyed so that listeners still attached to views stop sending.
        setDestroyed(true);
        mActivity = null;
        mSeekBar = null;
    }
}
