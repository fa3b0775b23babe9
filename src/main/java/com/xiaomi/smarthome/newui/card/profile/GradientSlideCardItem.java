/*
 * Drives a profile card row whose gradient seek bar shows and sets one numeric device property
 * between min and max, converting between the bar's 0 to 100 progress and the property value.
 * setCardItemView inflates and sizes the bar, applies the gradient colors and loads the current
 * value. It then wires either remote-key callbacks when CardConfig.isMitvMode() is true or a touch
 * listener otherwise. Both paths turn progress into a value, record it with saveSettingValue and
 * send it through the first operation's doRpc. onPropChanged refreshes the enabled state and
 * progress, and onDestroy clears mSeekBar so later callbacks return early.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.utils.NumberUtils;
import com.xiaomi.smarthome.newui.widget.RoundedGradientSeekBar;
import com.xiaomi.smarthome.newui.widget.tv.RoundedHorizontalSeekBar;

import java.util.List;

public class GradientSlideCardItem extends ProfileCardItem {
    /**
     * Set in setCardItemView and nulled in onDestroy, so the callbacks copy it to a local and
     * check it for null before use.
     */
    private RoundedGradientSeekBar mSeekBar;
    private ImageView mIvMinus;
    private ImageView mIvPlus;


    public GradientSlideCardItem(ProfileCardType view) {
        super(view);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        mActivity = null;
        mSeekBar = null;
    }

    @Override
    public void onPropChanged(String prop, Object value) {
        if (hasDestroy()) {
            return;
        }

        setSeekBarEnable(isEnable(getDevice(), operations.get(0)));
        double lightness = value != null ? NumberUtils.valueOf(String.valueOf(value), 0d) : 0d;

        // Progress is rewritten only when hasSettingValue rejects the parsed value, which ties
        // this refresh to the values recorded by saveSettingValue in the send paths.
        if (!hasSettingValue(lightness)) {
            setSeekBar(getDevice(), value);
        }
    }

    @Override
    public void setCardItemView(ViewGroup parent, int layoutId, int positionInGroup) {
        super.setCardItemView(parent, layoutId, positionInGroup);
        ProfileCard card = getCard();
        Device device = getDevice();

        View view = addView(parent, R.layout.card_item_slide_gradient);
        mIvPlus = view.findViewById(R.id.button_right);
        mIvMinus = view.findViewById(R.id.button_left);
        mSeekBar = (RoundedGradientSeekBar) view.findViewById(R.id.seekbar);
        // Without a seek bar in the inflated layout, no colors, value or listeners are applied.
        if (mSeekBar == null) {
            return;
        }

        List<ProfileCardType> cardTypes = card.cardTypes;

        if (!CardConfig.isMitvMode()) {
            // 每一行的样式
            int mStyle = card.layoutType;
            // 小按钮
            if (1 == mStyle && 2 == cardTypes.size() && cardTypes.get(0).isSingleButtonShape() && 1 == positionInGroup) {
                mSeekBar.getLayoutParams().width = DisplayUtils.dp2px(parent.getContext(), 193.33f);
            }

            // 小按钮
            if (3 == mStyle && 3 == cardTypes.size() && cardTypes.get(1).isSingleButtonShape() && 2 == positionInGroup) {
                mSeekBar.getLayoutParams().width = DisplayUtils.dp2px(parent.getContext(), 193.33f);
            }
        }

        if (CardConfig.isMitvMode()) {
            // On TV the minus and plus icons and the bar's active look appear only while the bar
            // has focus. This branch matches the current focus, and the listener keeps it in step
            // afterwards.
            if (mSeekBar.hasFocus()) {
                mIvMinus.setVisibility(View.VISIBLE);
                mIvPlus.setVisibility(View.VISIBLE);
                mSeekBar.setFocus(true);
                mSeekBar.updateEnableUI(true);
            } else {
                mIvMinus.setVisibility(View.GONE);
                mIvPlus.setVisibility(View.GONE);
                mSeekBar.setFocus(false);
                mSeekBar.updateEnableUI(false);
            }
            mSeekBar.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    if (mSeekBar != null) {
                        mIvMinus.setVisibility(View.VISIBLE);
                        mIvPlus.setVisibility(View.VISIBLE);
                        mSeekBar.setFocus(true);
                        mSeekBar.updateEnableUI(true);
                    }
                } else {
                    if (mSeekBar != null) {
                        mIvMinus.setVisibility(View.GONE);
                        mIvPlus.setVisibility(View.GONE);
                        mSeekBar.setFocus(false);
                        mSeekBar.updateEnableUI(false);
                    }
                }
            });
        }

        if (!TextUtils.isEmpty(mStartColor)) {
            mSeekBar.setColorFrom(getColor(mStartColor));
        }
        if (!TextUtils.isEmpty(mEndColor)) {
            mSeekBar.setColorTo(getColor(mEndColor));
        }

        if (operations == null || operations.size() == 0) {
            return;
        }
        final Operation operation = operations.get(0);

        // Equal bounds would divide by zero in both mappings, so no value is loaded and no
        // listener is attached.
        if (max == min) {
            return;
        }

        Object value = mCardType.getPropValue(device, propKey);
        if (value != null && !value.equals("null")) {
            try {
                // progress = round((value - min) * 100 / (max - min)). For example, min 1, max 100
                // and value 50 give 49 * 100 / 99 = 49.49, which rounds to 49. Non-integer text
                // throws and leaves progress unchanged.
                mSeekBar.setProgress(Math.round(((Integer.valueOf(String.valueOf(value)).intValue() - min) * 100.0f) / (max - min)));
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        // Applies the enabled state right away, and may set progress again through setSeekBar.
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), propKey));

        if (CardConfig.isMitvMode()) {
            // Pointing next-focus-right at the bar itself keeps focus on the bar when the right
            // key is pressed.
            mSeekBar.setNextFocusRightId(R.id.seekbar);
            mSeekBar.setCallBack(new RoundedHorizontalSeekBar.KeyDownCallBack() {
                @Override
                public void onProgressChanged(boolean isPlus) {
                    RoundedGradientSeekBar seekBar = mSeekBar;
                    if (seekBar == null) {
                        return;
                    }
                    int progress = seekBar.getProgress();
                    if (isPlus) {
                        if (progress >= 100 - seekBar.getAdjust()) {
                            return;
                        }
                        progress++;
                    } else {
                        if (progress <= seekBar.getAdjust()) {
                            return;
                        }
                        progress--;
                    }
                    seekBar.setProgress(progress);
                }

                @Override
                public void leftKeyDown() {
                    if (hasDestroy()) {
                        return;
                    }
                    RoundedGradientSeekBar seekBar = mSeekBar;
                    if (seekBar == null) {
                        return;
                    }

                    int progress = seekBar.getProgress();
                    if (progress <= seekBar.getAdjust()) {
                        return;
                    }
                    progress--;
                    seekBar.setProgress(progress);
                    sendRpc(operation, device);
                }

                @Override
                public void rightKeyDown() {
                    if (hasDestroy()) {
                        return;
                    }
                    RoundedGradientSeekBar seekBar = mSeekBar;
                    if (seekBar == null) {
                        return;
                    }
                    int progress = seekBar.getProgress();
                    if (progress >= 100 - seekBar.getAdjust()) {
                        return;
                    }

                    progress++;
                    seekBar.setProgress(progress);
                    sendRpc(operation, device);
                }

                @Override
                public void longKeyPressed() {
                    if (hasDestroy()) {
                        return;
                    }
                    RoundedGradientSeekBar seekBar = mSeekBar;
                    if (seekBar == null) {
                        return;
                    }
                    // Sends the current progress without moving the bar.
                    sendRpc(operation, device);
                }
            });

        } else {
            // 对seekBar 的监听
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                    if (hasDestroy()) {
                        return;
                    }

                    // value = round(min + progress * (max - min) / 100). For example, min 1, max
                    // 100 and progress 49 give 1 + 48.51 = 49.51, which rounds to 50.
                    Integer value = Math.round((min + ((seekBar.getProgress() * (max - min)) / 100.0f)));
                    // Recorded before the RPC is sent, so it is in place when onPropChanged later
                    // checks hasSettingValue.
                    saveSettingValue(Double.valueOf(String.valueOf(value)));
                    operation.doRpc(mCardType, value, device, null);
                }
            });

        }
    }

    /**
     * The same progress-to-value conversion, save and RPC as the touch path, used by the left and
     * right key handlers and by the long key press.
     */
    private void sendRpc(Operation operation, Device device) {
        if (hasDestroy()) {
            return;
        }
        RoundedGradientSeekBar seekBar = mSeekBar;
        if (seekBar == null) {
            return;
        }

        Integer value = Math.round((min + ((seekBar.getProgress() * (max - min)) / 100.0f)));
        saveSettingValue(Double.valueOf(String.valueOf(value)));
        operation.doRpc(mCardType, value, device, null);
    }

    /**
     * Also turns off focus and dragging, so a disabled bar cannot take part in the remote-key
     * handling.
     */
    private void setSeekBarEnable(boolean enable) {
        RoundedGradientSeekBar seekBar = mSeekBar;
        if (seekBar == null) {
            return;
        }
        seekBar.setClickable(enable);
        seekBar.setFocusable(enable);
        seekBar.setCanDrag(enable);
        seekBar.updateEnableUI(enable);
    }


    private void setSeekBar(Device device, Object value) {
        if (mSeekBar == null) {
            return;
        }

        // Skips both a null value and the literal text "null", leaving the current progress as it
        // is.
        if (value == null || value.equals("null")) {
            return;
        }

        try {
            mSeekBar.setProgress(Math.round(((Integer.valueOf(String.valueOf(value)).intValue() - min) * 100.0f) / (max - min)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
