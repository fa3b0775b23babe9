/*
 * Builds a shift chooser for one spec property and writes the chosen value back to the device.
 * setCardItemView inflates the layout and derives the allowed integer values from the property's
 * range or list constraint. It labels each position, syncs to the current value, and then
 * registers a listener that sends the value at the chosen index through
 * MiotSpecCardManager.setDeviceProp. onPropChanged refreshes the enabled state and moves the
 * chooser to the index whose value matches. mShiftValues is the shared position-to-value mapping
 * that both updateShift and the shift listener index into. onDestroy clears the chooser so later
 * callbacks return early.
 */
package com.xiaomi.smarthome.newui.card.spec;

import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.spec.definitions.data.ConstraintValue;
import com.xiaomi.smarthome.device.api.spec.definitions.data.ValueDefinition;
import com.xiaomi.smarthome.device.api.spec.definitions.data.ValueList;
import com.xiaomi.smarthome.device.api.spec.definitions.data.ValueRange;
import com.xiaomi.smarthome.device.api.spec.instance.SpecProperty;
import com.xiaomi.smarthome.device.api.spec.instance.SpecService;
import com.xiaomi.smarthome.framework.log.LogUtilGrey;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.newui.card.profile.SpecCardType;
import com.xiaomi.smarthome.newui.utils.NumberUtils;
import com.xiaomi.smarthome.newui.widget.ShiftChooser;

import java.util.ArrayList;
import java.util.List;

public class SpecShiftChooserCardItem extends SpecCardItem {

    private ShiftChooser mChooser;
    private ImageView leftBt;
    private ImageView rightBt;
    private ImageView barBgFoucus;
    private FrameLayout seekLayout;
    /**
     * Display labels, parallel to mShiftValues: label i belongs to value i.
     */
    String[] mShiftNames;
    /**
     * Index last matched by updateShift; it is not read anywhere else in this class.
     */
    int lastShift =0;
    /**
     * Chooser position i maps to device value mShiftValues.get(i).
     */
    private List<Integer> mShiftValues = new ArrayList();

    public SpecShiftChooserCardItem(SpecCardType mCardType, Pair<SpecService, SpecProperty> pair) {
        super(mCardType, pair);
    }

    /**
     * The card argument is unused; enablement comes only from isEnable(device, null).
     */
    private void judgeDependency(Device device, Card card) {
        boolean enable = isEnable(device, null);
        setChooserEnable(enable);
    }

    private void setChooserEnable(boolean enable) {
        if (mChooser == null) {
            return;
        }
        mChooser.setCanChoose(enable);
        mChooser.setClickable(enable);
        mChooser.setFocusable(enable);
        mChooser.updateEnableUI(enable);
    }

    /**
     * Matches by comparing string forms, so an Integer 2 matches the entry 2, but a Double 2.0
     * gives "2.0" and matches nothing. With a null value or no match, both the position and
     * lastShift stay unchanged.
     */
    private void updateShift(Object prop) {
        if (mChooser == null) {
            return;
        }

        if (prop != null) {
            for (int i = 0; i < mShiftValues.size(); i++) {
                if (String.valueOf(prop).equals(String.valueOf(mShiftValues.get(i)))) {
                    mChooser.scrollToShift(i, false);
                    lastShift=i;
                    break;
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        mActivity = null;
        // After this, onPropChanged and updateShift see a null chooser and return without touching
        // views.
        mChooser = null;
    }

    @Override
    public void onPropChanged(String propKey, Object propValue) {
        // The field is read once into a local before the destroyed and null checks.
        ShiftChooser shiftChooser = mChooser;
        Device device = getDevice();
        if (hasDestroy() || shiftChooser == null) {
            return;
        }
        judgeDependency(device, getCard());
        updateShift(propValue);
    }

    @Override
    public void setCardItemView(ViewGroup containerView, int position, int count) {
        super.setCardItemView(containerView, position, count);
        SpecCard card = getCard();
        Device device = getDevice();
        View rootView = addView(containerView, R.layout.card_item_shift_chooser);
        mChooser = rootView.findViewById(R.id.shift_chooser);
        seekLayout = rootView.findViewById(R.id.shift_chooser_layout);
        leftBt = rootView.findViewById(R.id.button_left);
        rightBt = rootView.findViewById(R.id.button_right);
        barBgFoucus = rootView.findViewById(R.id.iv_bar_bg);
        // The other views are looked up first, but without a chooser none of the setup below runs
        // and no listener is attached.
        if (mChooser == null) {
            return;
        }

        // In TV mode the arrow buttons and the wrapping layout cannot take focus, so the remote's
        // focus lands on the chooser itself. Its focus listener shows or hides the arrows and
        // swaps between the focus and normal color sets.
        if (CardConfig.isMitvMode()) {
            leftBt.setFocusable(false);
            rightBt.setFocusable(false);
            seekLayout.setFocusable(false);
            mChooser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        leftBt.setVisibility(View.VISIBLE);
                        rightBt.setVisibility(View.VISIBLE);
                        barBgFoucus.setVisibility(View.GONE);
                        mChooser.setColors( R.color.shift_chooser_bg_focus_color,R.color.shift_chooser_thumb_focus_color,R.color.shift_chooser_shift_focus_color, R.color.shift_chooser_focus_text_color );
                    }else{
                        leftBt.setVisibility(View.GONE);
                        rightBt.setVisibility(View.GONE);
                        barBgFoucus.setVisibility(View.GONE);
                        mChooser.setColors( R.color.shift_chooser_bg_color,R.color.shift_chooser_thumb_color, R.color.shift_chooser_shift_color,R.color.shift_chooser_text_color );
                    }

                }
            });

            if(mChooser.hasFocus()){
                leftBt.setVisibility(View.VISIBLE);
                rightBt.setVisibility(View.VISIBLE);
                barBgFoucus.setVisibility(View.VISIBLE);
            }else{
                leftBt.setVisibility(View.GONE);
                rightBt.setVisibility(View.GONE);
                barBgFoucus.setVisibility(View.GONE);
            }

            if(mChooser.hasFocus()){
                barBgFoucus.setVisibility(View.VISIBLE);
            }else{
                barBgFoucus.setVisibility(View.GONE);
            }
        }

        ConstraintValue constraintValue = mPair.second.getPropertyDefinition().getConstraintValue();
        if (constraintValue instanceof ValueRange) {
            ValueRange r = (ValueRange) constraintValue;
            // The second arguments are passed as defaults for missing bounds. For example, min 1,
            // max 3 and step 1 give [1, 2, 3]. The defaults 0, 1 and 0.5 produce t = 0, 0.5, 1,
            // which truncate to [0, 0, 1].
            double min = NumberUtils.valueOf(r.minValue().getObjectValue(), 0.0D);
            double max = NumberUtils.valueOf(r.maxValue().getObjectValue(), 1.0D);
            double step = NumberUtils.valueOf(r.stepValue().getObjectValue(), 0.5D);

            mShiftValues.clear();
            double t;
            for (t = min; t <= max; t += step) {
                mShiftValues.add((int) t);
            }
        } else if (constraintValue instanceof ValueList) {
            ValueList r = (ValueList) constraintValue;
            List<ValueDefinition> values = r.values();
            // An empty list hides the chooser and returns before any titles or listener are set.
            if (values == null || values.size() == 0) {
                mChooser.setVisibility(View.GONE);
                LogUtilGrey.log("velvavio-card", "SpecShiftChooserCardItem values is null");
                return;
            }
            mShiftValues.clear();
            for (ValueDefinition vd : values) {
                Object value = vd.value().getObjectValue();
                // Each list value is converted to an int, with 0 passed as the default.
                mShiftValues.add(NumberUtils.valueOf(value, 0));
            }
        }

        mShiftNames = new String[mShiftValues.size()];
        String propName = getPropName();

        // A label falls back to the value plus the property name when the card type gives no name
        // or only the property name. For example, value 2 with the name "speed" becomes "2speed".
        for (int i = 0; i < mShiftValues.size(); i++) {
            String value1 = mCardType.getValueName(getDevice(), mPair, mShiftValues.get(i));
            if (TextUtils.isEmpty(value1) || value1.equals(propName)) {
                value1 = String.valueOf(mShiftValues.get(i)) + propName;
            }
            mShiftNames[i] = value1;
        }

        mChooser.setTotalShifts(mShiftValues.size());
        mChooser.setShiftsTitles(mShiftNames);
        // The initial sync runs after the shift count and titles are set, and before the change
        // listener is registered.
        onPropChanged(propKey, mCardType.getPropValue(device, mPair));
        mChooser.setOnShiftChangedListener((chooser, shift) -> {
            if (hasDestroy()) {
                return;
            }

            // shift is a chooser index, and the value sent to the device is the entry of
            // mShiftValues at that index.
            MiotSpecCardManager.getInstance().setDeviceProp(getDevice().did, getProperty().first, getProperty().second, mShiftValues.get(shift), null);
        });
    }
}
