/*
 * render clears the parent, adds a device-name TextView and registers one state listener with both
 * card managers; onPause undoes that and destroys the items, so the two calls must pair. The
 * listener keeps only this device's reports that carry a map, posts to the main thread and gives
 * each item the value of its propKey when the map holds it. The static shape helpers classify an
 * item by its card type's cardItemType number, with -1 for a missing item or type.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.widget.DeviceDownloadItemViewWrapper;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;
import java.util.Map;

/**
 * Lays out the items of one card in the parent view and passes the device's property changes,
 * reported by the card managers, to the items.
 */
public abstract class BaseCardRender<C extends Card<E>, E extends Card.CardType<T>, T> implements ICardRender {
    /** Whether the device's property values have been loaded. */
    public enum DataInitState {
        NONE, DONE
    }

    /** Where an item's view sits: in the card's title row or in its content. */
    public enum LayoutPosition {
        TITLE, CONTENT
    }

    protected final C mCard;
    protected final ArrayList<? extends CardItem<C, E, T>> mCardItem;
    protected final ViewGroup mParent;
    protected final Context mContext;
    protected final Device mDevice;
    /**
     * Items copy this value when given their view, so a later change here does not reach them.
     */
    protected DataInitState mDataInitState = DataInitState.DONE;

    private final OnStateChangedListener mStateListener = new OnStateChangedListener() {
        @Override
        public void onStateChanged(String deviceId, String modelName, Object data) {
            // The managers report every device, so reports for other devices or with non-map data
            // are dropped.
            if (mDevice == null || !mDevice.did.equals(deviceId) || !(data instanceof Map)) {
                return;
            }
            final Map<?, ?> props = (Map<?, ?>) data;
            // Item updates touch views, so they are posted to the main thread whatever thread
            // reported the change.
            ThreadUtil.postInMainThread(new Runnable() {
                @Override
                public void run() {
                    for (CardItem<C, E, T> item : mCardItem) {
                        // Items without a propKey never get updates; a key present with a null
                        // value is passed on as null.
                        if (item.propKey != null && props.containsKey(item.propKey)) {
                            item.onPropChanged(item.propKey, props.get(item.propKey));
                        }
                    }
                }
            });
        }
    };

    public BaseCardRender(C card, ArrayList<? extends CardItem<C, E, T>> cardItems, ViewGroup parent, Context context, Device device) {
        mCard = card;
        mCardItem = cardItems;
        mParent = parent;
        mContext = context;
        mDevice = device;
    }

    /**
     * Clears the parent, puts the device-name line (see setDeviceName) at its top and starts
     * passing property changes to the items; renders add their layout after it.
     */
    @Override
    public void render() {
        // Removing all views first lets render run again without stacking name lines; the id
        // device_name lets setDeviceName find the line.
        mParent.removeAllViews();
        TextView name = new TextView(mContext);
        name.setId(R.id.device_name);
        mParent.addView(name);
        // A second render registers nothing new, since CardPropStore ignores a listener it already
        // holds.
        ControlCardInfoManager.getInstance().registerStateChangedListener(mStateListener);
        MiotSpecCardManager.getInstance().registerStateChangedListener(mStateListener);
    }

    /** Stops the property changes and destroys the items. */
    public void onPause() {
        // Until this runs, both managers hold the listener and so keep this render and its items
        // reachable.
        ControlCardInfoManager.getInstance().unregisterStateChangedListener(mStateListener);
        MiotSpecCardManager.getInstance().unregisterStateChangedListener(mStateListener);
        for (CardItem<C, E, T> item : mCardItem) {
            item.onDestroy();
        }
    }

    public ProgressItemView getDownloadProgressView() {
        return null;
    }

    public View getInstallProgressView() {
        return null;
    }

    /** Takes the views that show the device's plugin download; this render shows none. */
    public void setProcessWrapper(DeviceDownloadItemViewWrapper processWrapper) {
    }

    public void setDeviceName(ViewGroup parent, Device device) {
        View name = parent.findViewById(R.id.device_name);
        // Does nothing when the parent holds no device_name TextView or the device is null.
        if (name instanceof TextView && device != null) {
            ((TextView) name).setText(device.getName());
        }
    }

    /** On Android Pie TVs the first item of the group takes the focus. */
    public void requestFocusAndroidPie(ViewGroup group) {
        // Only on Pie in TV mode; elsewhere the focus is left as it is.
        if (group != null && CardConfig.isAndroidPie() && CardConfig.isMitvMode()) {
            group.requestFocus(View.FOCUS_DOWN);
        }
    }

    public LayoutPosition getLayoutPosition(View view) {
        // Walks up from the view to mParent, excluded; a view under ll_title_content is TITLE, any
        // other view, including one outside mParent, is CONTENT.
        for (View v = view; v != null && v != mParent; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getId() == R.id.ll_title_content) {
                return LayoutPosition.TITLE;
            }
        }
        return LayoutPosition.CONTENT;
    }

    private static int type(CardItem cardItem) {
        // -1 matches none of the numbers below, so a null item or type fails every shape test.
        return cardItem == null || cardItem.mCardType == null ? -1 : cardItem.mCardType.cardItemType;
    }

    public static boolean isLongShape(CardItem cardItem) {
        // Unlike the checks below, the long shape is decided by the card type itself.
        return cardItem != null && cardItem.mCardType != null && cardItem.mCardType.isLongType();
    }

    public static boolean isButtonShape(CardItem cardItem) {
        // 1 and 2 are both button shapes; isSingleButtonShape and isToggleButton tell them apart.
        return type(cardItem) == 1 || type(cardItem) == 2;
    }

    public static boolean isNumberShape(CardItem cardItem) {
        // These numbers overlap CardType.isTextShape, which counts 6, 7 and 17 as text as well.
        return type(cardItem) == 6 || type(cardItem) == 7 || type(cardItem) == 17;
    }

    public static boolean isTextShape(CardItem cardItem) {
        return type(cardItem) == 8 || type(cardItem) == 10;
    }

    public static boolean isSingleButtonShape(CardItem cardItem) {
        return type(cardItem) == 1;
    }

    public static boolean isToggleButton(CardItem cardItem) {
        return type(cardItem) == 2;
    }

    public static boolean isRobotShape(CardItem cardItem) {
        return type(cardItem) == 14;
    }

    public static boolean isLight(CardItem cardItem) {
        return type(cardItem) == 13 || type(cardItem) == 16;
    }
}
