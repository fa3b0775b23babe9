/*
 * Shows a two-state toggle button with a description text and sends the matching operation when it
 * is tapped. setCardItemView loads on, off and unable images from the operations, then
 * setButtonStatus chooses the image, the text colour and the clickable state from the current
 * property value. A click animates the button, sends the operation's target value through doRpc,
 * and disables the button. The next setButtonStatus call re-enables it unless the unable image is
 * chosen. mStateCur is the state shared between calls: setButtonStatus records it, and
 * getDrawableFrom reads it to start the crossfade.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.CardItemUtils;
import com.xiaomi.smarthome.newui.card.Operation;

public class ToggleButtonItem extends ProfileCardItem {

    private Drawable mDrawableOn;
    private Drawable mDrawableOff;
    private Drawable mDrawableUnable;

    private ImageView mButton;

    private TextView mTvDesc;
    private int mTextColor;
    private int mTextColorDisable;

    /**
     * toString returns the lower-case description instead of the constant name.
     */
    private enum State {
        NOR("normal"), SELECTED("selected"), UNABLE("unable");
        String desc;

        State(String desc) {
            this.desc = desc;
        }

        @Override
        public String toString() {
            return desc;
        }
    }

    /**
     * Last state drawn on the button; it starts as NOR until the first setButtonStatus call.
     */
    private State mStateCur = State.NOR;

    public ToggleButtonItem(ProfileCardType cardType) {
        super(cardType);
    }

    /**
     * Maps the recorded state back to its cached image so the animation can start from what is
     * currently shown.
     */
    private Drawable getDrawableFrom() {
        if (mStateCur == State.NOR) {
            return mDrawableOff;
        } else if (mStateCur == State.SELECTED) {
            return mDrawableOn;
        } else if (mStateCur == State.UNABLE) {
            return mDrawableUnable;
        } else {
            return mDrawableOff;
        }
    }

    /**
     * Requires exactly two operations. Values are compared as strings, so a property value of
     * Integer 1 matches an operation value of "1" and yields the on image.
     */
    private Drawable getDrawableOnOrOff(Object value) {
        if (operations == null || operations.size() != 2) {
            return mDrawableOff;
        }

        if (String.valueOf(operations.get(0).propValue).equals(String.valueOf(value))) {
            return mDrawableOn;
        } else {
            return mDrawableOff;
        }
    }

    /**
     * Chooses the operation whose value matches, falling back to the second one. For example, with
     * operation values 1 and 0, a value of 5 checks isEnable against the operation for 0. A
     * disabled operation, or any count other than two, yields the unable image.
     */
    private Drawable getDrawableTo(Object value) {
        if (operations == null || operations.size() != 2) {
            return mDrawableUnable;
        }

        Operation op = operations.get(0);
        if (!String.valueOf(operations.get(0).propValue).equals(String.valueOf(value))) {
            op = operations.get(1);
        }

        if (!isEnable(getDevice(), op)) {
            return mDrawableUnable;
        }
        return getDrawableOnOrOff(value);
    }

    private void setButtonStatus(String deviceModel, ImageView button, boolean animation, Object value) {

        TextView tvDesc = mTvDesc;
        ImageView button1 = mButton;

        if (tvDesc == null || button1 == null) {
            return;
        }

        Drawable toDrawable = getDrawableTo(value);
        tvDesc.setText(mCardType.getValueName(getDevice(), propKey, value));
        State to = State.NOR;
        // State is derived by identity against the cached drawables; where the unable image is
        // also the value's on or off one (no card icons), the button stays usable.
        if (mDrawableUnable == toDrawable && toDrawable != getDrawableOnOrOff(value)) {
            to = State.UNABLE;
            tvDesc.setTextColor(mTextColorDisable);
            setViewClickable(button1, false);
        } else {
            tvDesc.setTextColor(mTextColor);
            setViewClickable(button1, true);
        }
        // These identity checks run after the unable branch and override its state. If the on and
        // off images are the same object, the state ends as SELECTED, because that check comes
        // last.
        if (mDrawableOff == toDrawable) {
            to = State.NOR;
        }
        if (mDrawableOn == toDrawable) {
            to = State.SELECTED;
        }

        // Without animation the image is set directly and the state is recorded, even if nothing
        // changed.
        if (!animation) {
            mStateCur = to;
            button.setImageDrawable(toDrawable);
            return;
        }

        // With animation, an unchanged state leaves the current image in place.
        if (to == mStateCur) {
            return;
        }

        Drawable fromDrawable = getDrawableFrom();
        // Builds a two-layer crossfade from the target image and the previously shown image and
        // runs it for 200 ms.
        TransitionDrawable drawable = new TransitionDrawable(new Drawable[]{toDrawable, fromDrawable});
        drawable.setCrossFadeEnabled(true);
        button.setImageDrawable(drawable);
        drawable.startTransition(200);
        mStateCur = to;
    }


    /**
     * On Android Pie in TV mode the enabled flag is left untouched and only clickability changes.
     * Focusability is always kept true so the button can still receive focus while not clickable.
     */
    private void setViewClickable(View view, boolean enable) {
        if (!CardConfig.isAndroidPie() || !CardConfig.isMitvMode()) {
            view.setEnabled(enable);
        }
        view.setFocusable(true);
        view.setClickable(enable);
    }

    /**
     * Clearing the button makes onPropChanged return early, and dropping the drawables releases
     * the cached images.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        this.mActivity = null;
        this.mButton = null;
        this.mTvDesc = null;

        this.mDrawableOn = null;
        this.mDrawableOff = null;
        this.mDrawableUnable = null;
    }

    @Override
    public void onPropChanged(String deviceModel, Object propValue) {

        if (hasDestroy()) {
            return;
        }

        ImageView button = this.mButton;
        if (button == null) {
            return;
        }

        setButtonStatus(getDevice().did, button, false, propValue);
    }

    @Override
    public void setCardItemView(ViewGroup parentView, int cardViewIndex, int cardItemIndexInProfile) {
        super.setCardItemView(parentView, cardViewIndex, cardItemIndexInProfile);
        View profileLayout = addView(parentView, R.layout.miui10_card_item_single_button);

        TextView descView = profileLayout.findViewById(R.id.desc);
        mTextColor = descView.getCurrentTextColor();
        mTextColorDisable = parentView.getResources().getColor(R.color.tv_card_title_offline);
        mTvDesc = descView;

        final ImageView button = (ImageView) profileLayout.findViewById(R.id.image);
        FrameLayout buttonLayout = profileLayout.findViewById(R.id.button_layout);
        this.mButton = button;
        // In TV mode the button frame's background follows focus, both initially and on every
        // focus change.
        if (CardConfig.isMitvMode()) {
            if (mButton.hasFocus()) {
                buttonLayout.setBackgroundResource(R.drawable.button_focus_bg);
            } else {
                buttonLayout.setBackgroundResource(R.drawable.button_unfucos_bg);
            }
            this.mButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        buttonLayout.setBackgroundResource(R.drawable.button_focus_bg);
                    } else {
                        buttonLayout.setBackgroundResource(R.drawable.button_unfucos_bg);
                    }
                }
            });
        }

        CardItemUtils.setViewSize1(cardItemIndexInProfile, getCard().layoutType, getCard().cardTypes, descView, button, buttonLayout);

        // At least one operation is required here. The on and off images both come from the first
        // operation's value, in the SELECTED and NOR states.
        Object data1 = operations.get(0).propValue;
        mDrawableOff = mCardType.getValueDrawable(getDevice(), propKey, data1, CardItem.State.NOR);
        mDrawableOn = mCardType.getValueDrawable(getDevice(), propKey, data1, CardItem.State.SELECTED);
        // An unable image from the second operation is preferred when that operation names one,
        // then the first operation's. If neither names one, mDrawableUnable stays null.
        if (operations.size() == 2 && !TextUtils.isEmpty(operations.get(1).unableImage)) {
            mDrawableUnable = mCardType.getValueDrawable(getDevice(), propKey, operations.get(1).propValue, CardItem.State.UNABLE);
        }
        if (mDrawableUnable == null && !TextUtils.isEmpty(operations.get(0).unableImage)) {
            mDrawableUnable = mCardType.getValueDrawable(getDevice(), propKey, data1, CardItem.State.UNABLE);
        }

        // init button status
        Object propValue = mCardType.getPropValue(getDevice(), propKey);
        setButtonStatus(getDevice().did, button, false, propValue);

        // set operation
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (hasDestroy()) {
                    return;
                }

                startScaleAnim(view);
                Object propValue = mCardType.getPropValue(getDevice(), propKey);
                setButtonStatus(getDevice().did, button, true, propValue);

                Operation op = Operation.getOperation(operations, propValue);
                if (op == null) {
                    return;
                }
                setViewClickable(button, false);
                Object data = op.getTargetValue(operations, getPropItem());
                op.doRpc(mCardType, data, getDevice(), null);
            }
        });
    }
}
