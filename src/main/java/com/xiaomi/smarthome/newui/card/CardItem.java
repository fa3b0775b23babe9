/*
 * A card creates an item with its card type, copying the type's propKey and operations, then binds
 * it to the card and device; a render binds itself and hands the item its view in setCardItemView.
 * The render feeds property changes through onPropChanged. Name, prop item and enablement are
 * delegated to the card type with the bound device and property. saveSettingValue and
 * hasSettingValue keep a value the user just set from being overwritten by device reports for up
 * to SETTING_HOLD_MS.
 */
package com.xiaomi.smarthome.newui.card;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.LocaleUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.newui.card.profile.PropItem;

import java.util.List;
import java.util.Map;

/**
 * One item of a device card: shows one property of the device in the view a render gives it and
 * sends the user's operations.
 */
public abstract class CardItem<C extends Card<E>, E extends Card.CardType<T>, T> {
    /** How a property value shows: off (normal), on (selected) or not operable. */
    public enum State {
        NOR, SELECTED, UNABLE
    }

    /** A value the user just set keeps device reports from moving the view for this long. */
    private static final long SETTING_HOLD_MS = 3000;

    protected final E mCardType;
    public final String propKey;
    protected final T mProperty;
    protected List<Operation> operations;
    protected Activity mActivity;
    protected BaseCardRender.DataInitState mDataInitState = BaseCardRender.DataInitState.DONE;
    protected Vibrator mVibrator;
    protected BaseCardRender render;
    protected double paramDelta;
    private C mCard;
    private Device mDevice;
    private boolean mDestroyed;
    private Double mSettingValue;
    private long mSettingTime;

    public CardItem(E cardType, T property) {
        mCardType = cardType;
        mProperty = property;
        // A null card type leaves propKey and operations null; such an item never gets changes
        // from a render.
        propKey = cardType == null ? null : cardType.propKey;
        // operations is the card type's own list, so changes to it show in both.
        operations = cardType == null ? null : cardType.operations;
    }

    void bind(C card, Device device) {
        mCard = card;
        mDevice = device;
    }

    public void bindRender(BaseCardRender render) {
        this.render = render;
    }

    public void setCardItemView(ViewGroup cardView, int cardIndex, int cardItemIndex) {
        Context context = cardView.getContext();
        // Unwraps ContextWrapper layers until an Activity is found; when none is, mActivity keeps
        // its earlier value.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
        mVibrator = (Vibrator) cardView.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (render != null) {
            // Copies the render's state once; a render bound later, or a later change on it, does
            // not reach this item.
            mDataInitState = render.mDataInitState;
        }
    }

    /** Inflates the layout into the parent and returns it. */
    public View addView(ViewGroup parent, int layoutId) {
        // attachToRoot false gives the view the parent's layout params without attaching it, and
        // addView then attaches it.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        parent.addView(view);
        return view;
    }

    public abstract void onPropChanged(String propKey, Object value);

    public void onDestroy() {
        // Only drops the render; mDestroyed changes only through setDestroyed.
        render = null;
    }

    public boolean hasDestroy() {
        return mDestroyed;
    }

    public void setDestroyed(boolean destroyed) {
        mDestroyed = destroyed;
    }

    public Device getDevice() {
        return mDevice;
    }

    public C getCard() {
        return mCard;
    }

    public PropItem getPropItem() {
        // Needs a card type; with a null one this throws NullPointerException.
        return mCardType.getPropItem();
    }

    public String getPropName() {
        return mCardType.getPropName(mDevice, mProperty);
    }

    public boolean isEnable(Device device, Operation operation) {
        return mCardType.isEnable(device, operation);
    }

    protected void startScaleAnim(View view) {
        view.setScaleX(0.9f);
        view.setScaleY(0.9f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    /** Remembers a value the user just sent, see hasSettingValue. */
    public void saveSettingValue(Double value) {
        mSettingValue = value;
        // elapsedRealtime counts through sleep and ignores wall-clock changes, so the hold time is
        // measured steadily.
        mSettingTime = SystemClock.elapsedRealtime();
    }

    /**
     * True while a value the user set is pending and a report of another value arrives; a report
     * of the set value, or one after the hold time, ends the pending value.
     */
    public boolean hasSettingValue(double value) {
        if (mSettingValue == null) {
            return false;
        }
        // mSettingValue is unboxed for an exact compare; e.g. set 25.0 at t: a report of 24.0 at
        // t+1 s returns true and the view holds, while a report of 25.0, or any report after t+3
        // s, clears the value and returns false.
        if (mSettingValue == value || SystemClock.elapsedRealtime() - mSettingTime > SETTING_HOLD_MS) {
            mSettingValue = null;
            return false;
        }
        return true;
    }

    public boolean hasSettingValue(Double value) {
        // A null report is never held back and leaves the pending value in place.
        return value != null && hasSettingValue(value.doubleValue());
    }

    public int getCardWidth(Context context) {
        // The full screen width in pixels, not the width of the card's own view.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    protected void setDivider(View view, int cardViewIndex, int cardItemIndex) {
    }

    /** Parses a colour string such as "#FF8800"; an empty or malformed one gives transparent. */
    public int getColor(String color) {
        try {
            // A null string also lands in the catch, as its NullPointerException is a
            // RuntimeException, and gives transparent.
            return Color.parseColor(color);
        } catch (RuntimeException e) {
            return Color.TRANSPARENT;
        }
    }

    /** The name for the current language from a map of language code to name. */
    public static String getLanguageName(Map<String, String> names) {
        return LocaleUtil.getLanguageName(SmartHomeClient.getCurrentLocale(), names);
    }
}
