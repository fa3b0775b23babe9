/*
 * Shows a device property as a shift chooser, one shift per card operation, with shift i standing
 * for operation i. setCardItemView inflates the layout, sets the shift count and titles, positions
 * the chooser from the current property value through onPropChanged, and then listens for user
 * changes, each of which runs the chosen operation's RPC. On every property change, onPropChanged
 * counts the operations that isEnable rejects and disables the chooser once that count reaches the
 * shift total, then scrolls to the shift whose value matches. In TV mode the arrow buttons and
 * focus background show only while the chooser has focus.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.Operation;
import com.xiaomi.smarthome.newui.widget.ShiftChooser;

import java.util.ArrayList;
import java.util.List;

public class ShiftChooserCardItem extends ProfileCardItem {
    String[] mShiftNames;
    /**
     * Indexes of operations that failed isEnable, rebuilt on every property change; only its size
     * is read.
     */
    List<Integer> unEnaleShift;
    private ShiftChooser mChooser;
    private ImageView leftBt, rightBt, barBgFoucus;
    private FrameLayout seekLayout;
    /**
     * Index of the last shift matched from a property value; stays 0 until a match occurs.
     */
    int lastShift = 0;

    public ShiftChooserCardItem(ProfileCardType cardType) {
        super(cardType);

        unEnaleShift = new ArrayList<>();
    }

    private void judgeDependency(Device device, Card profileCard, ShiftChooser chooser) {

        unEnaleShift.clear();
        for (int i = 0; i < operations.size(); i++) {
            boolean bool = isEnable(device, operations.get(i));
            if (!bool) {
                unEnaleShift.add(i);
            }
        }
        // With three shifts and three failing operations, 3 >= 3 disables the chooser; with two
        // failing it stays enabled.
        if (unEnaleShift.size() >= chooser.getTotalShifts()) {
            setChooserEnable(false);
        } else {
            setChooserEnable(true);
        }
    }

    private void setChooserEnable(boolean enable) {

        // Without an inflated chooser there is nothing to enable or disable.
        if (mChooser == null) {
            return;
        }

        mChooser.setCanChoose(enable);
        mChooser.setClickable(enable);
        mChooser.setFocusable(enable);
        mChooser.updateEnableUI(enable);
    }

    private void updateShift(Object value) {
        Device device = getDevice();
        if (mChooser == null) {
            return;
        }

        if (value != null) {

            // Values are compared as strings, so an Integer 2 matches a propValue of "2"; the
            // first match wins, and a null operation or propValue ends the search at once.
            for (int i = 0; i < operations.size(); i++) {
                Operation operation = operations.get(i);
                if (operation == null || operation.propValue == null) {
                    return;
                }
                // When no operation matches, the chooser and lastShift keep their old state.
                if (String.valueOf(value).equals(String.valueOf(operation.propValue.toString()))) {
                    mChooser.scrollToShift(i, false);
                    lastShift = i;
                    return;
                }

            }
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once destroyed, onPropChanged and the shift listener return early through hasDestroy.
        setDestroyed(true);
        mActivity = null;
        mChooser = null;
    }

    @Override
    public void onPropChanged(String prop, Object value) {
        // A local copy keeps the null check and the later use on the same reference.
        final ShiftChooser chooser = mChooser;
        Device device = getDevice();
        if (hasDestroy() || device == null || chooser == null) {
            return;
        }

        // The enable state is settled before the chooser is scrolled to the new value.
        judgeDependency(device, getCard(), chooser);

        updateShift(value);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int line, int horizontal) {
        super.setCardItemView(parent, line, horizontal);

        final ProfileCard profileCard = getCard();
        final Device device = getDevice();

        View contentView = addView(parent, R.layout.card_item_shift_chooser);
        ShiftChooser chooser = (ShiftChooser) contentView.findViewById(R.id.shift_chooser);
        ImageView leftButton = (ImageView) contentView.findViewById(R.id.button_left);
        ImageView rightButton = (ImageView) contentView.findViewById(R.id.button_right);
        FrameLayout layout = (FrameLayout) contentView.findViewById(R.id.shift_chooser_layout);
        barBgFoucus = (ImageView) contentView.findViewById(R.id.iv_bar_bg);
        mChooser = chooser;
        if (mChooser == null) {
            return;
        }
        leftBt = leftButton;
        rightBt = rightButton;
        seekLayout = layout;
        // In TV mode only the chooser itself takes focus; the buttons and bar background act as
        // focus indicators.
        if (CardConfig.isMitvMode()) {
            leftBt.setFocusable(false);
            rightBt.setFocusable(false);
            seekLayout.setFocusable(false);
            mChooser.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        leftBt.setVisibility(View.VISIBLE);
                        rightBt.setVisibility(View.VISIBLE);
                        barBgFoucus.setVisibility(View.VISIBLE);
                    } else {
                        leftBt.setVisibility(View.GONE);
                        rightBt.setVisibility(View.GONE);
                        barBgFoucus.setVisibility(View.GONE);
                    }
                }
            });
            // The focus listener fires only on later changes, so visibility is set here from the
            // current focus.
            if (mChooser.hasFocus()) {
                leftBt.setVisibility(View.VISIBLE);
                rightBt.setVisibility(View.VISIBLE);
                barBgFoucus.setVisibility(View.VISIBLE);
            } else {
                leftBt.setVisibility(View.GONE);
                rightBt.setVisibility(View.GONE);
                barBgFoucus.setVisibility(View.GONE);
            }
        }
        // The shift count matches the number of operations, which keeps a shift index valid as an
        // operation index.
        chooser.setTotalShifts(operations.size());

        mShiftNames = new String[operations.size()];
        for (int i = 0; i < operations.size(); i++) {
            String langName = CardItem.getLanguageName(operations.get(i).buttonName);
            mShiftNames[i] = langName;
        }
        chooser.setShiftsTitles(mShiftNames);
        // This initial sync runs before the change listener is attached.
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), propKey));
        chooser.setOnShiftChangedListener(new ShiftChooser.OnShiftChangedListener() {
            @Override
            public void onShiftChanged(ShiftChooser chooser, int toChanage) {
                if (hasDestroy()) {
                    return;
                }
                // The shift index selects the operation directly; device is the one captured when
                // the view was set up.
                Operation operation = operations.get(toChanage);
                operation.doRpc(mCardType, operation.propValue, device, null);
            }
        });
    }
}
