/*
 * Shows a single toggle button with a caption under it for one service/property pair, and sends a
 * command when the button is tapped. setCardItemView inflates the layout, caches the views and
 * text colours, and calls onPropChanged once to draw the starting state. Later property updates
 * also arrive through onPropChanged. Each refresh and each tap finds the current Operation from
 * the property's value description, then looks for a matching spec action. A tap sends that action
 * if one exists, otherwise it writes the card type's target value to the property. After onDestroy
 * clears the cached views, refreshes and taps return early.
 */
package com.xiaomi.smarthome.newui.card.spec;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.DeviceUtils;
import com.xiaomi.smarthome.device.api.spec.instance.SpecAction;
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.CardItemUtils;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;

public class SpecToggleButtonItem extends SpecCardItem{
    private static final String TAG = "SpecToggleButtonItem";
    private TextView mTvDesc;
    private ImageView mButton;
    private FrameLayout mButtonLayout;
    private State mStateCur = State.NOR;
    /**
     * Captured from the inflated caption so that an enabled refresh can restore it after the
     * caption was greyed with mTextColorDisable.
     */
    private int mTextColor;
    private int mTextColorDisable;

    public SpecToggleButtonItem(SpecCardType cardType, Pair<SpecService, SpecProperty> property) {
        super(cardType, property);
    }

    private void setViewClickable(View view, boolean isClickable) {
        if (view == null) {
            return;
        }
        // setEnabled is skipped only when Pie and TV mode are both on. Focusability is always
        // turned on so remote-control focus can still reach the view.
        if (!CardConfig.isAndroidPie() || !CardConfig.isMitvMode()) {
            view.setEnabled(isClickable);
        }
        view.setFocusable(true);
        view.setClickable(isClickable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        // Nulling the activity and views also makes any later onPropChanged stop at its null
        // checks.
        mActivity = null;
        mButton = null;
        mTvDesc = null;
    }

    @Override
    public void onPropChanged(String key, Object value) {
        if (hasDestroy()) {
            return;
        }
        LogUtil.d(TAG, "prop:" + key + "   value:" + value);
        if (mButton == null) {
            return;
        }
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The operation comes from the stored property value read through the card type, not from
        // the value argument. That argument only drives the selected check, the fallback drawable
        // and the fallback caption.
        Operation op = Operation.getOperation(operations, SpecUtils.getValueDescription(mPair.second, mCardType.getPropValue(getDevice(), mPair)));
        // Null when the device's spec instance has no action for this operation. The button then
        // uses the property's own drawables and a property write on tap.
        Pair<SpecService, SpecAction> action = SpecUtils.getActionPair(MiotSpecCardManager.getInstance().getSpecInstance(DeviceUtils.getSpecUrn(
                getDevice())), op);
        setButtonStatus(mButton, value, op, action);
        //下方文字显示按钮索引相关value
        setDescText(value, op, action);
    }

    @Override
    public void setCardItemView(ViewGroup container, int layoutId, int sizePercent) {
        super.setCardItemView(container, layoutId, sizePercent);
        View view = addView(container, R.layout.miui10_card_item_single_button);
        TextView tvDesc = (TextView) view.findViewById(R.id.desc);
        mTvDesc = tvDesc;
        // Without a caption view, setup stops here: no button state is drawn and no click listener
        // is attached.
        if (mTvDesc == null) {
            return;
        }
        mTextColor = tvDesc.getCurrentTextColor();
        mTextColorDisable = container.getResources().getColor(R.color.tv_card_title_offline);
        ImageView button = (ImageView) view.findViewById(R.id.image);
        FrameLayout button_layout = (FrameLayout) view.findViewById(R.id.button_layout);
        mButton = button;
        mButtonLayout = button_layout;
        if (mButton == null) {
            return;
        }
        // On TV the button frame's background follows focus. It is set once from the current
        // focus, because the listener only reacts to later changes.
        if (CardConfig.isMitvMode()) {
            if (mButton.hasFocus()) {
                button_layout.setBackgroundResource(R.drawable.button_focus_bg);
            } else {
                button_layout.setBackgroundResource(R.drawable.button_unfucos_bg);
            }
            mButton.setOnFocusChangeListener((view1, hasFocus) -> {
                if (hasFocus) {
                    button_layout.setBackgroundResource(R.drawable.button_focus_bg);
                } else {
                    button_layout.setBackgroundResource(R.drawable.button_unfucos_bg);
                }
            });
        }
        CardItemUtils.setViewSize1(sizePercent, getCard().layoutType, getCard().cardTypes, tvDesc, button, button_layout);
        if (CardConfig.isMitvMode()) {
            setViewClickable(button, true);
        }
        // Draws the starting state before the click listener is attached.
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), mPair));
        button.setOnClickListener(v -> {
            if (hasDestroy()) {
                return;
            }
            startScaleAnim(v);
            // Recomputed at tap time, so the tap acts on the latest stored value rather than the
            // one seen at the last refresh.
            Operation operation = Operation.getOperation(operations,
                    SpecUtils.getValueDescription(mPair.second, mCardType.getPropValue(getDevice(), mPair)));
            Pair<SpecService, SpecAction> action = SpecUtils.getActionPair(MiotSpecCardManager.getInstance().getSpecInstance(DeviceUtils.getSpecUrn(getDevice())), operation);
            if (action != null) {
                MiotSpecCardManager.getInstance().setDeviceAction(getDevice().did, action, mPair, null);
            } else {
                MiotSpecCardManager.getInstance().setDeviceProp(getDevice().did, getProperty().first, getProperty().second, mCardType.getTargetValue(getDevice(), mPair), null);
            }
        });
    }

    private void setButtonStatus(ImageView button, Object value, Operation operation, Pair<SpecService, SpecAction> action) {
        // When disabled, both the image view and its drawable state go to UNABLE.
        boolean isEnable = isEnable(getDevice(), operation);
        if (mButton != null) {
            mButton.setEnabled(isEnable);
        }
        State state;
        // Example: with an action and the operation at index 1 of operations, the state is
        // SELECTED. At index 0, or at -1 when not listed, the state is NOR unless the value itself
        // counts as selected.
        if (!isEnable) {
            state = State.UNABLE;
        } else if ((action != null && operations.indexOf(operation) > 0)
                || SpecUtils.isValueSelect(value)) {
            state = State.SELECTED;
        } else {
            state = State.NOR;
        }
        button.setFocusable(state != State.UNABLE);
        Drawable drawable = null;
        // The action's drawable ignores the SELECTED/NOR choice: it tries SELECTED and then NOR.
        // Only the UNABLE case uses the computed state.
        if (operation != null && action != null) {
            if (state == State.UNABLE) {
                drawable = SpecCardType.getValueDrawable(getDevice(), action.first, action.second, String.valueOf(operation.propValue), null, state);
            } else {
                drawable = SpecCardType.getValueDrawable(getDevice(), action.first, action.second, String.valueOf(operation.propValue),
                        null, State.SELECTED);
                if (drawable == null) {
                    drawable = SpecCardType.getValueDrawable(getDevice(), action.first, action.second, String.valueOf(operation.propValue),
                            null, State.NOR);
                }
            }
        }
        if (drawable == null) {
            // Falls back to the property's drawable for the raw value with the computed state.
            drawable = mCardType.getValueDrawable(getDevice(), mPair, value, state);
        }
        // If no drawable is found, the previous image stays.
        if (drawable != null) {
            button.setImageDrawable(drawable);
        }
    }

    private void setDescText(Object value, Operation operation, Pair<SpecService, SpecAction> action) {
        if (mTvDesc == null) {
            return;
        }
        String desc = null;
        // Caption order: the action's own name, then the property's name for the operation's
        // propValue, then the card type's name for the raw value.
        if (operation != null && action != null) {
            desc = SpecCardType.getValueName(getDevice(), action.first, action.second, null, null);
            if (TextUtils.isEmpty(desc)) {
                desc = SpecCardType.getValueName(getDevice(), mPair.first, mPair.second, String.valueOf(operation.propValue),
                        mCardType.getPropValue(getDevice(), mPair));
            }
        }
        mTvDesc.setText(TextUtils.isEmpty(desc) ? mCardType.getValueName(getDevice(), mPair, value) : desc);
        // Enabled status is checked per operation, so the caption greys out together with the
        // button.
        if (!isEnable(getDevice(), operation)) {
            mTvDesc.setTextColor(mTextColorDisable);
        } else {
            mTvDesc.setTextColor(mTextColor);
        }
    }

}
