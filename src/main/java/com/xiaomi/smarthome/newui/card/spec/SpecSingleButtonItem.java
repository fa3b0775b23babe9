/*
 * Renders one button plus a description line for a spec property, and sends a target value when
 * the button is tapped. setCardItemView inflates the layout and caches the normal and disabled
 * text colors. It picks three drawables: fixed power icons when the item sits in the title
 * position, otherwise icons from the card type. It then syncs the views to the current property
 * value through onPropChanged. Each property change rewrites the description and chooses the icon
 * and text color from the enabled state and the value. A tap runs the scale animation, vibration
 * and sound, then sends mCardType.getTargetValue through setDeviceProp.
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
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.lite.LiteSoundManager;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.BaseCardRender;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.CardItemUtils;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;
import com.xiaomi.smarthome.tv.core.CoreApi;

public class SpecSingleButtonItem extends SpecCardItem {
    private Drawable mDrawableOn;
    private Drawable mDrawableOff;
    private Drawable mDrawableUnable;
    private TextView mTvDesc;
    private int mTextColor;
    private int mTextColorDisable;
    private ImageView mButton;

    public SpecSingleButtonItem(SpecCardType mCardType, Pair<SpecService, SpecProperty> pair) {
        super(mCardType, pair);
    }

    /**
     * Both views must still exist; after onDestroy they are null and the update is skipped.
     */
    private void setButtonStatus(Object propValue) {
        TextView tvDesc = mTvDesc;
        ImageView button = mButton;
        if (tvDesc == null || button == null) {
            return;
        }

        setDrawableOnOrOff(button, tvDesc, propValue);
    }

    private void setDescText(Object propValue) {
        TextView tvDesc = mTvDesc;
        if (tvDesc == null) {
            return;
        }
        if (mPair == null || mPair.second == null) {
            return;
        }

        // A null or empty name leaves the previous text in place rather than clearing it.
        String desc = mCardType.getValueName(getDevice(), mPair, propValue);
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
        }

        SpecCard card = getCard();
        // This case applies only to a single-item card with layoutType 0 and a Boolean value. When
        // that value's name equals the device_on string, the text is replaced by device_open for
        // true or device_off for false.
        if (card.layoutType == 0 && card.cardTypes.size() == 1) {
            if (propValue instanceof Boolean && desc.equals(CoreApi.getResources().getString(R.string.device_on))) {
                if ((Boolean) propValue) {
                    tvDesc.setText(CoreApi.getResources().getString(R.string.device_open));
                } else {
                    tvDesc.setText(CoreApi.getResources().getString(R.string.device_off));
                }
            }
        }
    }

    private void setDrawableOnOrOff(ImageView imageView, TextView textView, Object propValue) {
        // When disabled, the unavailable icon and offline text color are shown whatever the value
        // is.
        boolean enable = isEnable(getDevice(), null);
        if (!enable) {
            textView.setTextColor(mTextColorDisable);
            imageView.setImageDrawable(mDrawableUnable);
        } else {
            // The button counts as on unless the value is exactly Boolean.FALSE or Integer 0. For
            // example, null, Long 0L and the string "0" all show the on icon.
            boolean b = !Boolean.FALSE.equals(propValue) && !Integer.valueOf(0).equals(propValue);
            imageView.setImageDrawable(b ? mDrawableOn : mDrawableOff);
            textView.setTextColor(mTextColor);
        }
    }

    private void setViewClickable(View v, boolean enable) {
        // setEnabled is skipped only when the device is both on Android Pie and in TV mode.
        // Focusable is always true so the remote can reach the button even when it is not
        // clickable.
        if (!CardConfig.isAndroidPie() || !CardConfig.isMitvMode()) {
            v.setEnabled(enable);
        }
        v.setFocusable(true);
        v.setClickable(enable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        mActivity = null;
        mButton = null;
        mTvDesc = null;
        mDrawableOn = null;
        mDrawableOff = null;
        mDrawableUnable = null;
    }

    @Override
    public void onPropChanged(String propKey, Object propValue) {
        if (hasDestroy()) {
            return;
        }

        setDescText(propValue);
        if (mButton != null) {
            setButtonStatus(propValue);
        }
    }

    @Override
    public void setCardItemView(ViewGroup containerView, int position, int count) {
        super.setCardItemView(containerView, position, count);
        View rootView = addView(containerView, R.layout.miui10_card_item_single_button);
        TextView tvDesc = rootView.findViewById(R.id.desc);
        // The layout's own text color is captured here so it can be restored after the disabled
        // color has been applied.
        int textColor = tvDesc.getCurrentTextColor();
        mTextColor = textColor;
        mTextColorDisable = containerView.getResources().getColor(R.color.tv_card_title_offline);
        mTvDesc = tvDesc;

        ImageView viewButton = rootView.findViewById(R.id.image);
        FrameLayout buttonLayout = rootView.findViewById(R.id.button_layout);

        mButton = viewButton;

        // In TV mode the frame's background tracks the button's focus, both at creation and on
        // every later focus change.
        if (CardConfig.isMitvMode()) {
            if (mButton.hasFocus()) {
                buttonLayout.setBackgroundResource(R.drawable.button_focus_bg);
            } else {
                buttonLayout.setBackgroundResource(R.drawable.button_unfucos_bg);
            }

            mButton.setOnFocusChangeListener((v, hasFocus) -> {
                if (hasFocus) {
                    buttonLayout.setBackgroundResource(R.drawable.button_focus_bg);
                } else {
                    buttonLayout.setBackgroundResource(R.drawable.button_unfucos_bg);
                }
            });
        }

        BaseCardRender.LayoutPosition layoutPosition = render.getLayoutPosition(containerView);
        if (layoutPosition == BaseCardRender.LayoutPosition.TITLE) {

            mDrawableOn = viewButton.getResources().getDrawable(R.drawable.title_btn_power_on);
            mDrawableOff = viewButton.getResources().getDrawable(R.drawable.title_btn_power_off);
            mDrawableUnable = viewButton.getResources().getDrawable(R.drawable.title_btn_power_unable);
            if (CardConfig.isMitvMode()) {
                // The title button in TV mode is sized to 56 x 53 dp with a 2 dp margin on each
                // side. Its description is hidden and the icon is centered.
                buttonLayout.getLayoutParams().width = DisplayUtils.dip2px(containerView.getContext(), 56);
                buttonLayout.getLayoutParams().height = DisplayUtils.dip2px(containerView.getContext(), 53);
                ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) viewButton.getLayoutParams();
                int marginInt = DisplayUtils.dip2px(containerView.getContext(), 2);
                params2.setMargins(marginInt, marginInt, marginInt, marginInt);
                rootView.findViewById(R.id.desc).setVisibility(View.GONE);
                mButton.setScaleType(ImageView.ScaleType.CENTER);
                viewButton.requestLayout();
            }
        } else {
            // Outside the title, the icons for the selected, normal and unavailable states come
            // from the card type.
            mDrawableOn = mCardType.getValueDrawable(getDevice(), mPair, null, CardItem.State.SELECTED);
            mDrawableOff = mCardType.getValueDrawable(getDevice(), mPair, null, CardItem.State.NOR);
            mDrawableUnable = mCardType.getValueDrawable(getDevice(), mPair, null, CardItem.State.UNABLE);
        }

        SpecCard card = getCard();
        CardItemUtils.setViewSize1(count, card.layoutType, card.cardTypes, tvDesc, viewButton, buttonLayout);
        if (CardConfig.isMitvMode()) {
            setViewClickable(viewButton, true);
        }
        // The initial sync runs after the drawables are assigned, because setDrawableOnOrOff reads
        // them.
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), mPair));

        viewButton.setOnClickListener(v -> {
            if (hasDestroy()) {
                return;
            }

            startScaleAnim(v);
            // The value to send is computed from the card type at tap time, not cached.
            Object targetValue = mCardType.getTargetValue(getDevice(), mPair);
            MiotSpecCardManager.getInstance().setDeviceProp(getDevice().did, getProperty().first, getProperty().second, targetValue, null);

        });

    }

    /**
     * Adds a 100 ms vibration when the device has a vibrator, then plays the open sound after the
     * parent's scale animation.
     */
    @Override
    protected void startScaleAnim(View view) {
        super.startScaleAnim(view);
        if (mVibrator.hasVibrator()) {
            mVibrator.vibrate(100);
        }
        LiteSoundManager.getInstance().playOpen();
    }
}
