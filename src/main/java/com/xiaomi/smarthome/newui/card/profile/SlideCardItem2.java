/*
 * Renders one profile card item as a horizontal slider that maps a 0–100 bar position onto the
 * card's [min, max] range and sends the chosen value to the device. setCardItemView builds the
 * views and wires input: on TV (Mitv) mode, key callbacks step the bar and send immediately, while
 * in touch mode a value is sent only when the finger lifts. Incoming property updates flow through
 * onPropChanged, which refreshes the enabled state and moves the bar back from a device value to a
 * percentage. onDestroy nulls mSeekBar, and every callback checks hasDestroy or that field before
 * touching the view.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.utils.NumberUtils;
import com.xiaomi.smarthome.newui.widget.tv.RoundedHorizontalSeekBar;

public class SlideCardItem2 extends ProfileCardItem {


    /**
     * Set to null by onDestroy, so each listener and helper re-checks it rather than relying on
     * the local seekBar captured at bind time.
     */
    RoundedHorizontalSeekBar mSeekBar;
    private ImageView mIvPlus;
    private ImageView mIvMinus;

    public SlideCardItem2(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int index, int leftRight) {
        super.setCardItemView(parent, index, leftRight);

        final ProfileCard card = getCard();
        final Device device = getDevice();

        View child = addView(parent, R.layout.card_item_slide2);

        ImageView plus = child.findViewById(R.id.button_right);
        ImageView minus = child.findViewById(R.id.button_left);
        RoundedHorizontalSeekBar seekBar = child.findViewById(R.id.seekbar);
        mIvPlus = plus;
        mIvMinus = minus;
        mSeekBar = seekBar;

        // If the layout lacks the seekbar, no icon, focus handling or listener is attached and the
        // item stays inert.
        if (mSeekBar == null) {
            return;
        }
        if (!TextUtils.isEmpty(mSmallImage)) {
            // The icon file name is mSmallImage plus ".png", passed through translateName and
            // appended to the card icon directory.
            Bitmap bmpIcon = BitmapFactory.decodeFile(ControlCardInfoManager.getInstance().getCardIconPath() + ControlCardInfoManager.getInstance().translateName(mSmallImage + ".png"));
            mSeekBar.setImageIcon(bmpIcon);
        }

        if (CardConfig.isMitvMode()) {
            // Sets the initial plus/minus visibility to match the current focus, because the
            // listener below only fires on later focus changes.
            if (mSeekBar.hasFocus()) {
                mIvMinus.setVisibility(View.VISIBLE);
                mIvPlus.setVisibility(View.VISIBLE);
                mSeekBar.setFocus(true);
            } else {
                mIvMinus.setVisibility(View.GONE);
                mIvPlus.setVisibility(View.GONE);
                mSeekBar.setFocus(false);
            }
            mSeekBar.setOnFocusChangeListener((view, b) -> {
                if (b) {
                    if (mSeekBar != null) {
                        mIvMinus.setVisibility(View.VISIBLE);
                        mIvPlus.setVisibility(View.VISIBLE);
                        mSeekBar.setFocus(true);
                        mSeekBar.setColors(R.color.seekbar_progress_focus_bg, R.color.seekbar_progress_focus_progress, R.color.seekbar_progress_focus_text_color);
                    }
                } else {
                    if (mSeekBar != null) {
                        mIvMinus.setVisibility(View.GONE);
                        mIvPlus.setVisibility(View.GONE);
                        mSeekBar.setFocus(false);
                        mSeekBar.setColors(R.color.seekbar_progress_bg, R.color.seekbar_progress_progress, R.color.seekbar_progress_text_color);
                    }
                }

            });

        }

        // Only the first operation is used; without one there is nothing to send, so the bar keeps
        // its layout defaults.
        if (this.operations == null || this.operations.size() == 0) {
            return;
        }
        final Operation operation = this.operations.get(0);

        // Equal bounds would make setSeekBar divide by zero when turning a value into a
        // percentage, so no value sync or input handling is set up.
        if (this.max == this.min) {
            return;
        }

        // Pushes the current property value through the same path as live updates so the bar
        // starts at the device's state.
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), propKey));

        if (CardConfig.isMitvMode()) {
            // Pointing right-focus back at the bar itself keeps the right key from moving focus
            // away, so it reaches rightKeyDown instead.
            seekBar.setNextFocusRightId(R.id.seekbar);
            seekBar.setCallBack(new RoundedHorizontalSeekBar.KeyDownCallBack() {
                @Override
                public void rightKeyDown() {
                    if (hasDestroy()) {
                        return;
                    }
                    if (mSeekBar == null) {
                        return;
                    }
                    // Each right key press moves one percent and sends at once; progress is
                    // clamped at 100.
                    int progress = mSeekBar.getProgress();
                    if (progress >= 100) {
                        return;
                    }
                    progress++;
                    mSeekBar.setProgress(progress);
                    sendRpc(operation, device);
                }


                @Override
                public void leftKeyDown() {
                    if (hasDestroy()) {
                        return;
                    }
                    if (mSeekBar == null) {
                        return;
                    }
                    int progress = mSeekBar.getProgress();
                    if (progress <= 0) {
                        return;
                    }
                    progress--;
                    mSeekBar.setProgress(progress);
                    sendRpc(operation, device);
                }

                @Override
                public void longKeyPressed() {
                    if (hasDestroy()) {
                        return;
                    }
                    if (mSeekBar == null) {
                        return;
                    }
                    sendRpc(operation, device);
                }

                @Override
                public void onProgressChanged(boolean isAdd) {
                    if (mSeekBar == null) {
                        return;
                    }
                    int progress = mSeekBar.getProgress();
                    if (isAdd) {
                        if (progress >= 100) {
                            return;
                        }
                        progress++;
                    } else {
                        if (progress <= 0) {
                            return;
                        }
                        progress--;
                    }
                    mSeekBar.setProgress(progress);
                }
            });
            // Returning here means TV mode never gets the touch listener below.
            return;
        }

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (hasDestroy()) {
                    return;
                }
                if (mSeekBar == null) {
                    return;
                }
                long progress = seekBar.getProgress();
                // Example with min 16 and max 30: progress 50 gives 16 + 50 * 14 / 100 = 23.0,
                // which rounds to 23.
                float newPercent = min + progress * (max - min) / 100.0f;
                Integer value = Math.round(newPercent);
                // The value is saved before the call so that onPropChanged can use hasSettingValue
                // to tell whether a value is the one already set.
                saveSettingValue(Double.valueOf(String.valueOf(value)));
                operation.doRpc(mCardType, value, device, null);
            }
        });

    }

    /**
     * Shared by the TV key handlers; applies the same progress-to-value mapping and save-then-send
     * order as the touch release.
     */
    private void sendRpc(Operation operation, Device device) {
        if (hasDestroy()) {
            return;
        }
        if (operation == null) {
            return;
        }
        if (mSeekBar == null) {
            return;
        }
        // map the 0-100 progress onto [min, max]
        long progress = mSeekBar.getProgress();
        float newPercent = min + progress * (max - min) / 100.0f;
        Integer value = Math.round(newPercent);
        saveSettingValue(Double.valueOf(String.valueOf(value)));
        operation.doRpc(mCardType, value, device, null);
    }

    private void setSeekBar(Device device, Object val) {
        if (mSeekBar == null) {
            return;
        }
        // Handles both a real null and the string "null" that some property values arrive as.
        if (val == null || val.equals("null")) {
            return;
        }


        try {
            long percent;
            // Integer.valueOf on the string form rejects decimals such as "23.5"; the exception is
            // caught, logged, and the bar stays where it was.
            long i = Integer.valueOf(String.valueOf(val)).intValue();
            // Inverse of the send mapping: with min 16 and max 30, a value of 23 gives (23 - 16) *
            // 100 / 14 = 50.
            percent = Math.round((i - this.min) * 100.0f / (this.max - this.min));

            mSeekBar.setProgress((int) percent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSeekBarEnable(boolean enable) {
        RoundedHorizontalSeekBar seekBar = mSeekBar;
        if (seekBar == null) {
            return;
        }
        // Disabling also drops focusability and clickability, so on TV the bar cannot be focused
        // and its key callbacks are not reached.
        seekBar.setCanSeek(enable);
        seekBar.setFocusable(enable);
        seekBar.setClickable(enable);
        seekBar.updateEnableUI(enable);
    }

    private void refreshEnableState() {
        Device device = getDevice();
        // Assumes operations is non-empty, as it is whenever the setCardItemView path reaches
        // onPropChanged.
        Operation operation = operations.get(0);
        boolean enable = isEnable(device, operation);
        setSeekBarEnable(enable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the item destroyed so pending callbacks bail out, then releases the activity and
        // view references.
        setDestroyed(true);
        mActivity = null;
        mSeekBar = null;
    }

    @Override
    public void onPropChanged(String prop, Object value) {
        if (hasDestroy()) {
            return;
        }
        // Skips updates once the hosting activity is gone or closing, to avoid touching views of a
        // dead screen.
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        refreshEnableState();
        // A null value is treated as 0 for the hasSettingValue check, while setSeekBar itself
        // ignores null.
        double realValue = 0;
        if (value != null) {
            realValue = NumberUtils.valueOf(String.valueOf(value), 0.0);
        }
        // When hasSettingValue reports this value, the bar is not moved; otherwise it is
        // repositioned from the incoming value.
        if (!hasSettingValue(realValue)) {
            setSeekBar(getDevice(), value);
        }

    }
}
