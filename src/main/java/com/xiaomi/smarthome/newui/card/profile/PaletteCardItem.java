/*
 * Shows a light control view whose brightness slider sends RPCs through this card's first
 * operation. Its colour-temperature slider delegates to a paired PaletteCtCardItem, which is
 * supplied through setCtItem and should be set before setCardItemView reads colour temperature.
 * setCardItemView builds the control view, wires its listener and initialises it from brightness,
 * colour temperature and an "on"/"off" power string taken from whether the first operation is
 * enabled. onPropChanged re-initialises the view only when that power string flips, and in TV mode
 * also updates focusability.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.ProductModel;
import com.xiaomi.smarthome.newui.utils.NumberUtils;

import org.json.JSONObject;

public class PaletteCardItem extends ProfileCardItem {
    YeelightControlView mControlView;
    /**
     * Power string last pushed to the control view; onPropChanged compares against it so it does
     * not re-initialise on every change.
     */
    String mCurPower = "off";

    /**
     * Source of colour-temperature reads and target of colour-temperature writes. When null, reads
     * fall back to 1700 and writes are dropped.
     */
    PaletteCtCardItem mCtCardItem;

    public void setCtItem(PaletteCtCardItem cardItem) {
        mCtCardItem = cardItem;
    }


    public PaletteCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        // The control view is paused before its reference is dropped.
        if (mControlView != null) {
            mControlView.onPause();
        }
        mActivity = null;
        mControlView = null;
        mCtCardItem = null;
    }

    @Override
    public void setCardItemView(ViewGroup root, int position, int cardCount) {
        super.setCardItemView(root, position, cardCount);

        ProfileCard card = getCard();

        View view = addView(root, R.layout.card_item_palette);

        mControlView = (YeelightControlView) view.findViewById(R.id.controlView);
        final View focusBgView = view.findViewById(R.id.focus_bg);
        // Without a control view in the layout there is nothing to wire, so the method ends before
        // the listener and initial state are set.
        if (mControlView == null) {
            return;
        }

        // In TV mode a separate background view marks focus and is shown only while the control
        // view holds it. Focusability follows the enable state.
        if (CardConfig.isMitvMode()) {
            //按焦点显示或隐藏焦点背景
            if (mControlView.hasFocus()) {
                focusBgView.setVisibility(View.VISIBLE);
            } else {
                focusBgView.setVisibility(View.GONE);
            }
            mControlView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusBgView.setVisibility(View.VISIBLE);
                    } else {
                        focusBgView.setVisibility(View.GONE);
                    }
                }
            });

            refreshEnableState();
        }

        //color model
        ProductModel.Color productModel = new ProductModel.Color("yeelink.light.color1");
        mControlView.setProductModel(productModel);
        // Only setBright and setSunshine act, and each returns early if the item was destroyed;
        // every other callback is empty.
        mControlView.addActionListener(new YeelightControlView.ActionListener() {
            @Override
            public void onBrightValueChanged(int brightValue) {
            }

            @Override
            public void onSunshineValueChanged(int degree) {
            }

            @Override
            public void onColorValueChanged(int color) {
            }

            @Override
            public void onClickNightLight() {

            }

            @Override
            public void onClickMore() {

            }

            @Override
            public void onClickDelay() {

            }

            @Override
            public void onClickPersonal() {

            }

            @Override
            public void onClickControl(int controlmode) {

            }

            @Override
            public void open() {

            }

            @Override
            public void close() {

            }

            @Override
            public void setBright(int progress) {
                if (hasDestroy()) {
                    return;
                }
                setBrightRPC(progress, getDevice(), null);
            }

            @Override
            public void startAction() {

            }

            @Override
            public void stopAction() {

            }

            @Override
            public void setSunshine(int progress) {
                if (hasDestroy()) {
                    return;
                }
                setCtRPC(progress, getDevice(), null);
            }

            @Override
            public void setColor(int progress) {

            }

            @Override
            public void initColorFlow() {

            }

            @Override
            public void setColorFlow(int mode, int[] array, int tempo) {

            }

            @Override
            public void colorState(boolean state, int angle) {

            }

            @Override
            public void onStatusBarChanged(boolean hide) {

            }
        });

        // Power is "on" when the first operation is enabled, and the control UI is hidden when it
        // is off. Mode is fixed to SUNSHINE and colour to red.
        int bright = getBrightValue();
        int sunshine = getCtValue();
        String power = "off";
        if (isEnable(getDevice(), operations.get(0))) {
            power = "on";
        }
        boolean hide = true;
        mCurPower = power;
        if (mCurPower.equals("on")) {
            hide = false;
        } else {
            hide = true;
        }
        mControlView.initState(new LightState(power, TouchView.ControlMode.SUNSHINE.ordinal(), bright, sunshine,
                        Color.RED, hide),
                false);
    }

    /**
     * Lets the control view take focus only while the first operation is enabled.
     */
    private void refreshEnableState() {
        if (mControlView == null) {
            return;
        }

        boolean enable = isEnable(getDevice(), operations.get(0));
        mControlView.setFocusable(enable);
    }

    @Override
    public void onPropChanged(String propKey, Object value) {
        // Ignores changes after destruction, without a device or control view, or once the
        // activity is gone or finishing.
        if (hasDestroy() || getDevice() == null) {
            return;
        }

        if (mControlView == null) {
            return;
        }

        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }

        if (CardConfig.isMitvMode()) {
            refreshEnableState();
        }

        int bright = getBrightValue();
        int sunshine = getCtValue();
        String power = "off";
        boolean isOnLine = isEnable(getDevice(), operations.get(0));
        if (isOnLine) {
            power = "on";
        }
        boolean hide = true;
        if (power.equals("on")) {
            hide = false;
        } else {
            hide = true;
        }
        // Brightness and colour temperature are read each time but reach the view only together
        // with a power change. For example, a brightness change while power stays "on" leaves the
        // view as it is.
        if (!mCurPower.equals(power)) {
            mControlView.initState(
                    new LightState(power, TouchView.ControlMode.SUNSHINE.ordinal(), bright, sunshine, Color.RED,
                            hide),
                    false);
            mCurPower = power;
        }
    }

    /**
     * Returns 1700 when there is no paired item, no value, or a value that is not a String. A
     * String goes through NumberUtils.valueOf with 0 as its second argument.
     */
    private int getCtValue() {
        if (mCtCardItem == null) {
            return 1700;
        }
        Object value = mCtCardItem.getCt();
        if (value == null) {
            return 1700;
        }
        if (value instanceof String) {
            return NumberUtils.valueOf((String) value, 0);
        }
        return 1700;
    }

    /**
     * Reads brightness from this item's own property; a null or non-String value gives 0.
     */
    private int getBrightValue() {
        Object value = mCardType.getPropValue(getDevice(), propKey);
        if (value == null) {
            return 0;
        }
        if (value instanceof String) {
            return NumberUtils.valueOf((String) value, 0);
        }
        return 0;
    }


    private void setBrightRPC(Object value, Device device,
            AsyncCallback<JSONObject, com.xiaomi.smarthome.frame.Error> callback) {
        // Brightness writes go through the first operation's doRpc together with the card type.
        operations.get(0).doRpc(mCardType, value, device, callback);
    }

    private void setCtRPC(Object value, Device device,
            AsyncCallback<JSONObject, com.xiaomi.smarthome.frame.Error> callback) {
        // Without a paired item the colour-temperature change is not sent.
        if (mCtCardItem != null) {
            mCtCardItem.setCtRPC(value, device, callback);
        }
    }


}
