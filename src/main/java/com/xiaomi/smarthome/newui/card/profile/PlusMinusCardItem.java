/*
 * Drives a card row with minus and plus buttons around a RoundedHorizontalSeekBar that shows and
 * sets one device property scaled between min and max. setCardItemView inflates the views, stores
 * them in fields and wires the input. When CardConfig.isMitvMode() is true, the bar's key
 * callbacks step or commit the value; otherwise button clicks and the end of a drag send it.
 * Device updates come back through onPropChanged, which refreshes the enabled state and may move
 * the bar. setValue maps a value to bar progress, and setNumber writes the label and keeps the
 * formatted text in currValue, which the key-driven steps use as their base.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.card.spec.SpecUtils;
import com.xiaomi.smarthome.newui.utils.NumberUtils;
import com.xiaomi.smarthome.newui.widget.tv.RoundedHorizontalSeekBar;

import java.util.List;

public class PlusMinusCardItem extends ProfileCardItem {
    private ImageView mIvPlus;
    private ImageView mIvMinus;
    private RoundedHorizontalSeekBar mSeekBar;
    /**
     * Label prefix taken from getPropName in setCardItemView; it is kept non-null so setNumber can
     * test it with TextUtils.isEmpty.
     */
    private String mPropName = "";
    /**
     * Last formatted value written by setNumber. In key-driven mode it is the base for the next
     * step, so repeated presses build on the shown value rather than on the last value the device
     * reported.
     */
    private String currValue = null;

    public PlusMinusCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public void onDestroy() {
        // After this, the callbacks see hasDestroy() or a null mSeekBar and return without
        // touching views.
        super.onDestroy();
        setDestroyed(true);
        this.mActivity = null;
        mIvPlus = null;
        mIvMinus = null;
        mSeekBar = null;
    }

    @Override
    public void onPropChanged(String propKey, Object value) {
        // Returns once destroyed or when the activity is gone or finishing, so no view is updated
        // after teardown.
        if (hasDestroy() || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The enabled state follows the first operation only; with no operations the current UI
        // state is left as it is.
        if (operations != null && operations.size() > 0) {
            final boolean enable = isEnable(getDevice(), operations.get(0));
            setEnableUI(enable);
        }
        // A null value is shown as 0.
        Double currentValue = 0d;
        if (value != null) {
            currentValue = NumberUtils.valueOf(String.valueOf(value),
                0d);
        }

        // The bar moves only when hasSettingValue(currentValue) is false; the key handlers call
        // saveSettingValue before sending, which pairs with this check.
        if (!hasSettingValue(currentValue)) {
            setValue(currentValue, mSeekBar);
        }

    }

    /**
     * When CardConfig.isMitvMode() is true, the icons are shown only on focus, so only the bar is
     * toggled; otherwise the icons are also switched between the normal and _unable drawables.
     */
    private void setEnableUI(boolean enable) {
        // Does nothing until setCardItemView has found all three views, and does nothing again
        // after onDestroy.
        if (mIvPlus == null || mIvMinus == null || mSeekBar == null) {
            return;
        }
        if (CardConfig.isMitvMode()) {
            mSeekBar.updateEnableUI(enable);
            mSeekBar.setCanSeek(enable);
            mSeekBar.setFocusable(enable);
            mSeekBar.setClickable(enable);
        } else {
            mIvPlus.setEnabled(enable);
            mIvMinus.setEnabled(enable);
            mSeekBar.updateEnableUI(enable);
            mSeekBar.setCanSeek(enable);
            mSeekBar.setFocusable(enable);
            mSeekBar.setClickable(enable);
            if (enable) {
                mIvPlus.setImageResource(R.drawable.btn_plus);
                mIvMinus.setImageResource(R.drawable.btn_minus);
            } else {
                mIvPlus.setImageResource(R.drawable.btn_plus_unable);
                mIvMinus.setImageResource(R.drawable.btn_minus_unable);
            }
        }
    }

    @Override
    public void setCardItemView(ViewGroup parent, int width, int height) {
        super.setCardItemView(parent, width, height);
        final ProfileCard card = getCard();
        final Device device = getDevice();
        View contentView = addView(parent, R.layout.card_item_plus_minus2);
        final ImageView plusBt = (ImageView) contentView.findViewById(R.id.button_right);
        final ImageView minusBt = (ImageView) contentView.findViewById(R.id.button_left);

        final RoundedHorizontalSeekBar seekBar = (RoundedHorizontalSeekBar) contentView.findViewById(R.id.button_center);
        // The fields are set before the null check, so if the layout lacks any view, setEnableUI
        // and the other guards see a null and skip.
        mSeekBar = seekBar;
        mIvPlus = plusBt;
        mIvMinus = minusBt;

        if (plusBt == null || minusBt == null || seekBar == null) {
            return;
        }
        // A step of 0 would make the buttons and keys leave the value unchanged, so it defaults to
        // 1.
        paramDelta = paramDelta == 0.0 ? 1 : paramDelta;

        if (CardConfig.isMitvMode()) {
            // The icons start hidden unless the bar already has focus; the listener below shows
            // them only while the bar is focused.
            if (mSeekBar.hasFocus()) {
                mIvMinus.setVisibility(View.VISIBLE);
                mIvPlus.setVisibility(View.VISIBLE);
                mSeekBar.setFocus(true);
            } else {
                mIvMinus.setVisibility(View.GONE);
                mIvPlus.setVisibility(View.GONE);
                mSeekBar.setFocus(false);
            }
            mSeekBar.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    if (mSeekBar != null) {
                        mIvMinus.setVisibility(View.VISIBLE);
                        mIvPlus.setVisibility(View.VISIBLE);
                        mSeekBar.setFocus(true);
                    }
                } else {
                    if (mSeekBar != null) {
                        mIvMinus.setVisibility(View.GONE);
                        mIvPlus.setVisibility(View.GONE);
                        mSeekBar.setFocus(false);
                    }
                }

            });
        } else {
            plusBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasDestroy()) {
                        return;
                    }
                    startScaleAnim(v);

                    // The base is the device's reported property value, not currValue, so rapid
                    // taps all compute from the same value until the device reports back. For
                    // example, value 20 with step 5 sends 25 on every tap until 25 arrives.
                    double val = NumberUtils.valueOf(mCardType.getPropValue(device, propKey), 0d);
                    sendRpc(val + paramDelta);
                }
            });
            minusBt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasDestroy()) {
                        return;
                    }
                    startScaleAnim(v);

                    double val = NumberUtils.valueOf(mCardType.getPropValue(device, propKey), 0d);
                    sendRpc(val - paramDelta);
                }
            });

        }
        // Read before onPropChanged below, so the first label already carries the name.
        mPropName = getPropName();
        if (mPropName == null) {
            mPropName = "";
        }

        // Progress is a 0–100 percentage of the min..max range; setValue and the progress-to-value
        // formulas in this class all assume 100.
        seekBar.setMax(100);

        // Shows the current device value right away, through the same path that later updates
        // take.
        Object value = mCardType.getPropValue(device, propKey);
        onPropChanged(propKey, value);

        if (CardConfig.isMitvMode()) {
            // Right-navigation points back at the bar itself, so focus does not leave it to the
            // right.
            seekBar.setNextFocusRightId(R.id.button_center);
            seekBar.setCallBack(new RoundedHorizontalSeekBar.KeyDownCallBack() {
                @Override
                public void leftKeyDown() {
                    if (hasDestroy()) {
                        return;
                    }
                    if (mSeekBar == null) {
                        return;
                    }
                    // The left key steps down and sends, and the right key steps up and sends.
                    // onProgressChanged only steps the shown value, and a long press sends
                    // whatever the bar shows.
                    sendRpc(false, plusBt, minusBt, seekBar, device);


                }

                @Override
                public void onProgressChanged(boolean isPlus) {
                    if (hasDestroy()) {
                        return;
                    }
                    if (mSeekBar == null) {
                        return;
                    }
                    setValue(isPlus, seekBar, device);
                }

                @Override
                public void rightKeyDown() {
                    if (hasDestroy()) {
                        return;
                    }
                    if (mSeekBar == null) {
                        return;
                    }
                    sendRpc(true, plusBt, minusBt, seekBar, device);
                }

                @Override
                public void longKeyPressed() {
                    if (hasDestroy()) {
                        return;
                    }
                    if (mSeekBar == null) {
                        return;
                    }
                    sendRpc(seekBar, device);
                }
            });
        } else {
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(final SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    if (hasDestroy()) {
                        return;
                    }
                    // Maps the released position back to a value. For example, min 16, max 30 and
                    // progress 50 send 16 + 50 × 14 / 100 = 23.0.
                    sendRpc(min + (seekBar.getProgress() * (max - min)) / 100.0f);
                }
            });
        }
    }

    /**
     * Steps from currValue, or from the device value when no value is shown yet, by paramDelta
     * clamped to min..max. It then redraws the bar, records the value with saveSettingValue and
     * sends it through the first operation. It returns without sending when the device value is
     * null or the base already sits on the limit in the pressed direction. For example, base 98,
     * max 100 and step 5 give 100, and the next up press returns early.
     */
    private void sendRpc(boolean isAdd, ImageView plusBt, ImageView minusBt, RoundedHorizontalSeekBar seekBar, Device device) {
        if (operations == null || operations.size() == 0) {
            return;
        }
        Object obj = mCardType.getPropValue(device, propKey);
        if (obj == null) {
            return;
        }
        double val = 0d;
        if (currValue != null) {
            val = NumberUtils.valueOf(String.valueOf(currValue), 0d);
        } else {
            val = NumberUtils.valueOf(String.valueOf(obj), 0d);
        }
        if ((!isAdd && val == min) || (isAdd && val == max)) {
            return;
        }
        double d = paramDelta;
        if (paramDelta == 0) {
            d = 1;
        }
        // The defaulted step is stored back, so later calls see a nonzero paramDelta.
        paramDelta = d;
        if (isAdd && val < max) {
            val = Math.min(max, val + d);
        } else if (!isAdd && val > min) {
            val = Math.max(min, val - d);
        }
        setValue(val, seekBar);
        double finalVal = val;
        saveSettingValue(Double.valueOf(String.valueOf(finalVal)));
        operations.get(0).doRpc(mCardType, val, device, null);


    }

    /**
     * Commits the bar's position on a long press: progress is mapped to the range and rounded to a
     * whole number. For example, min 0, max 10 and progress 37 give 3.7, which sends 3, and the
     * bar is redrawn at 30 to match.
     */
    private void sendRpc(RoundedHorizontalSeekBar seekBar, Device device) {
        if (hasDestroy()) {
            return;
        }
        if (mSeekBar == null) {
            return;
        }
        Integer value = Math.round(min + (mSeekBar.getProgress() * (max - min)) / 100.0f);
        double finalVal = Double.valueOf(String.valueOf(value));
        setValue(finalVal, mSeekBar);
        saveSettingValue(Double.valueOf(String.valueOf(finalVal)));
        operations.get(0).doRpc(mCardType, value, device, null);
    }

    /**
     * Converts a value to a 0–100 progress and truncates it. For example, with min 16 and max 30,
     * value 23 gives 50 and value 23.5 gives 53 (53.57 truncated). It also refreshes the label.
     */
    private void setValue(double val, RoundedHorizontalSeekBar seekBar) {
        if (seekBar == null) {
            return;
        }
        seekBar.setProgress((int) (((val - min + 0.0d) / (max - min)) * 100));
        setNumber(val, getDevice(), seekBar);
    }

    // Steps the shown value by paramDelta without sending it to the device.
    private void setValue(boolean isAdd, RoundedHorizontalSeekBar seekBar, Device device) {
        if (operations == null || operations.size() == 0) {
            return;
        }
        if (seekBar == null) {
            return;
        }
        Object obj = mCardType.getPropValue(device, propKey);
        if (obj == null) {
            return;
        }
        double val = 0d;
        if (currValue != null) {
            val = NumberUtils.valueOf(String.valueOf(currValue), 0d);
        } else {
            val = NumberUtils.valueOf(String.valueOf(obj), 0d);
        }
        // Same limit check and clamping as the sending step, so the shown value stays within
        // min..max.
        if ((!isAdd && val == min) || (isAdd && val == max)) {
            return;
        }
        double d = paramDelta;
        if (paramDelta == 0) {
            d = 1;
        }
        paramDelta = d;
        if (isAdd && val < max) {
            val = Math.min(max, val + d);
        } else if (!isAdd && val > min) {
            val = Math.max(min, val - d);
        }
        setValue(val, seekBar);


    }

    /**
     * Formats the value with the card type's ratio, stores it in currValue and shows it as name,
     * space, value and unit. For example, name Temp, value 25 and unit °C give "Temp 25°C"; an
     * empty name or unit is left out.
     */
    private void setNumber(Object value, Device device, RoundedHorizontalSeekBar seekBar) {
        currValue = mCardType.formatValue(propKey, value, mCardType.getRatio(device, propKey));
        String val = currValue;
        String unit = mCardType.getUnit(device, propKey);
        if (!TextUtils.isEmpty(unit)) {
            val += unit;
        }
        if (!TextUtils.isEmpty(mPropName)) {
            val = mPropName + " " + val;
        }

        // An empty result leaves the bar's previous text in place.
        if (!TextUtils.isEmpty(val)) {
            seekBar.setTextInfo(val);
        }
    }

    /**
     * Used by the touch paths. The raw value goes with min, max and paramDelta through
     * SpecUtils.formatValueRange before the first operation's doRpc. Unlike the key paths, nothing
     * is recorded with saveSettingValue.
     */
    private void sendRpc(double val) {
        if (operations == null || operations.size() == 0) {
            return;
        }
        Number realVal = SpecUtils.formatValueRange(val, min, max, paramDelta, null);
        operations.get(0).doRpc(mCardType, realVal, getDevice(), null);
    }
}
