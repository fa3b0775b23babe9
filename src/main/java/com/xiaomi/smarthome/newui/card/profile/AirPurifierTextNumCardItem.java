/*
 * Profile card item that shows a numeric property with a description and a unit and, while the
 * device is online and its data load is done, runs a particle animation behind it. setCardItemView
 * inflates the layout, records the default colors and draws once; onPropChanged redraws through
 * updateUI, which formats the number, chooses colors and starts, recolors or stops the particle
 * helper. A change of the mode property changes particle speed. onDestroy stops the particles and
 * drops view references, and the destroyed flag makes any pending or later update return early.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.miui10.CardParticleHelper;
import com.xiaomi.smarthome.newui.card.BaseCardRender;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;

import java.util.Map;

public class AirPurifierTextNumCardItem extends ProfileCardItem {

    //mode 为 silent 时为静音模式
    static final String MODE = "prop.mode";
    static final String MODE_SILENT = "silent";

    private TextView mDescTv, mValueTv, mUnitTv;
    private CardParticleHelper mHelper;
    private ViewGroup mGroup;
    private View mTop, mBottom;
    private int mTextColorUnit, mTextColorDesc, mTextColorValue, mTextColorDisable;
    /**
     * Last mode seen by changeSpeedIfNeed; null means unknown, and it is reset whenever the
     * particles are stopped.
     */
    private Object mCurMode = null;

    public AirPurifierTextNumCardItem(ProfileCardType type) {
        super(type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Set before clearing fields so a Runnable already posted by updateUI sees the flag and
        // does not create a new helper.
        setDestroyed(true);
        CardParticleHelper helper = mHelper;
        if (helper != null) {
            helper.stopParticle();
            mHelper = null;
        }
        mActivity = null;
        mDescTv = null;
        mValueTv = null;
        mUnitTv = null;
        mGroup = null;
    }

    @Override
    public void onPropChanged(final String propKey, final Object value) {
        if (hasDestroy() || getDevice() == null) {
            return;
        }
        updateUI(propKey, value);
    }

    @Override
    public void setCardItemView(ViewGroup cardView, int cardIndex, int cardItemIndex) {
        super.setCardItemView(cardView, cardIndex, cardItemIndex);
        View root = addView(cardView, R.layout.miui10_card_item_air_purifier_text_num);
        mTop = root.findViewById(R.id.view_particle_top);
        mBottom = root.findViewById(R.id.view_particle_bottom);
        mTextColorDisable = cardView.getResources().getColor(R.color.tv_card_title_offline);
        mGroup = (ViewGroup) root.findViewById(R.id.rl_partical_parent);
        mDescTv = (TextView) root.findViewById(R.id.desc);
        mValueTv = (TextView) root.findViewById(R.id.value);
        mUnitTv = (TextView) root.findViewById(R.id.unit);
        if (mDescTv == null || mValueTv == null || mUnitTv == null) {
            return;
        }
        mTextColorDesc = mDescTv.getCurrentTextColor();
        mTextColorValue = mValueTv.getCurrentTextColor();
        mTextColorUnit = mUnitTv.getCurrentTextColor();

        ProfileCard card = getCard();
        // For layout type 4 these fixed sizes replace the sizes from the layout.
        if (card.layoutType == 4) {
            mValueTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36.67f);
            mDescTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
            mUnitTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.33f);
        }
        // First draw passes no key or value, so changeSpeedIfNeed makes no speed change on this
        // pass.
        updateUI(null, null);
    }

    private void updateUI(final String changedPropKey, final Object changedPropValue) {
        if (hasDestroy()) {
            return;
        }
        TextView descTv = mDescTv;
        TextView valueTv = mValueTv;
        TextView unitTv = mUnitTv;
        final ViewGroup group = mGroup;
        CardParticleHelper helper = mHelper;
        if (descTv == null || valueTv == null || unitTv == null || group == null) {
            return;
        }

        String propDesc = getPropName();
        if (propDesc != null) {
            descTv.setText(propDesc);
        }
        // This key is read from the device's props map in ControlCardInfoManager rather than from
        // the card type; a missing entry shows 0.
        if (propKey.equals("event.pure_water_record")) {
            // Without a prop item the value is left unchanged, though the description was already
            // set.
            if (getPropItem() == null)
                return;
            Map<String, Object> map = ControlCardInfoManager.getInstance().getPropsMap(getDevice().did);
            if (map != null && map.get(propKey) != null) {
                setNumber(map.get(propKey), getDevice(), valueTv, unitTv);
            } else {
                setNumber(null, getDevice(), valueTv, unitTv);
            }
        } else {
            setNumber(mCardType.getPropValue(getDevice(), propKey), getDevice(), valueTv, unitTv);
        }

        if (getDevice().isOnline && mDataInitState == BaseCardRender.DataInitState.DONE) {
            Object value = mCardType.getPropValue(getDevice(), propKey);
            // A non-empty property color replaces mTextColorValue for good, so it remains in use
            // after the device goes offline and comes back.
            String colorStr = getPropTextColor(value);
            descTv.setTextColor(mTextColorDesc);
            unitTv.setTextColor(mTextColorUnit);
            if (!TextUtils.isEmpty(colorStr)) {
                mTextColorValue = Color.parseColor(colorStr);
            }
            valueTv.setTextColor(mTextColorValue);
            // Creation is posted to the group and rechecks state when it runs: the item may be
            // destroyed by then, or an earlier post may already have made a helper, in which case
            // it only recolors it and adjusts speed.
            if (helper == null) {
                group.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hasDestroy()) {
                            return;
                        }
                        CardParticleHelper helper = mHelper;
                        if (helper != null) {
                            helper.changeColor(mTextColorValue);
                            changeSpeedIfNeed(changedPropKey, changedPropValue);
                            return;
                        }
                        mHelper = CardParticleHelper.createParticle(group);
                        helper = mHelper;
                        View top = mTop;
                        View bottom = mBottom;
                        Activity activity = mActivity;
                        // If a view or the activity is gone, the new helper stays stored but is
                        // never started.
                        if (helper == null || top == null || bottom == null || activity == null) {
                            return;
                        }
                        helper.startAirPurifierParticle(activity, top, bottom);
                        helper.changeColor(mTextColorValue);
                        changeSpeedIfNeed(changedPropKey, changedPropValue);
                    }
                });
            } else {
                helper.changeColor(mTextColorValue);
                changeSpeedIfNeed(changedPropKey, changedPropValue);
            }
        } else {
            // Offline or still loading: all texts turn grey, the particles stop and mCurMode is
            // cleared, so the next start does not assume the old mode.
            descTv.setTextColor(mTextColorDisable);
            valueTv.setTextColor(mTextColorDisable);
            unitTv.setTextColor(mTextColorDisable);
            if (helper != null) {
                helper.stopParticle();
                mHelper = null;
                mCurMode = null;
            }
        }
    }

    //变更mode时调整粒子的速度
    private void changeSpeedIfNeed(String changedPropKey, Object changedPropValue) {
        CardParticleHelper helper = mHelper;
        // Only the mode key counts, and a null or unchanged mode is ignored. Normal to silent sets
        // speed 0.5, silent to normal sets 2, and a change between two non-silent modes alters
        // nothing but is still recorded.
        if (!TextUtils.isEmpty(changedPropKey) && MODE.equals(changedPropKey)) {
            if (changedPropValue == null || changedPropValue.equals(mCurMode)) {
                return;
            }
            if (MODE_SILENT.equals(changedPropValue)) {
                if (helper != null) {
                    helper.changeSpeed(0.5f);
                }
            } else if (MODE_SILENT.equals(mCurMode)) {
                if (helper != null) {
                    helper.changeSpeed(2);
                }
            }
            mCurMode = changedPropValue;
        }
    }

    private void setNumber(Object propValue, Device device, TextView valueTv, TextView unitTv) {
        // A null value or the text "null" is shown as 0 through the same formatting path.
        if (propValue == null || propValue.toString().equals("null")) {
            formatAndSetUnit(0, valueTv, unitTv);
            return;
        }
        try {
            // Non-numeric values throw and are logged, leaving the previous text. With a ratio, a
            // raw 250 and ratio 0.1 give 25.0.
            double value = Double.parseDouble(String.valueOf(propValue));
            if (getPropItem().hasRatio()) {
                value *= getPropItem().ratio;
            }
            formatAndSetUnit(value, valueTv, unitTv);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void formatAndSetUnit(double value, TextView valueTv, TextView unitTv) {
        // With format "%.0f", 25.0 shows as "25"; with no format it shows "25.0". The unit is set
        // only when non-empty, so an empty unit leaves the earlier text in place.
        String format = getPropItem().format;
        String unitContent = getPropItem().propUnit;
        if (!TextUtils.isEmpty(format)) {
            valueTv.setText(String.format(format, value));
        } else {
            valueTv.setText(String.valueOf(value));
        }
        if (!TextUtils.isEmpty(unitContent)) {
            unitTv.setText(unitContent);
        }
    }
}
