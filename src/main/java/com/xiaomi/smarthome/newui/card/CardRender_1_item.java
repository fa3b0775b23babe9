/*
 * Lays out a card whose items share one card cell, choosing the inflated layout from the number
 * and kinds of items. render first calls the base render. It then uses the lamp layout for a title
 * plus a palette and colour-temperature pair, or else one of the one-, two- or three-item layouts.
 * Each path adds the inflated view to mParent and gives every item its container along with the
 * item count and its position. It then sets the device name, records the progress views and
 * requests focus on a container.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.profile.MultiButtonCardItem;
import com.xiaomi.smarthome.newui.card.profile.PaletteCardItem;
import com.xiaomi.smarthome.newui.card.profile.PaletteCtCardItem;
import com.xiaomi.smarthome.newui.widget.DeviceDownloadItemViewWrapper;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;

public class CardRender_1_item<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {


    @Override
    public ProgressItemView getDownloadProgressView() {
        return mProgressView;
    }

    /**
     * Set by findProgressView after a layout is added; null until render has run.
     */
    ProgressItemView mProgressView;

    @Override
    public View getInstallProgressView() {
        return mViewInstalling;
    }

    View mViewInstalling;

    /**
     * If a layout lacks one of these ids, findViewById leaves the matching field null.
     */
    private void findProgressView(View contentView) {
        mProgressView = (ProgressItemView) contentView.findViewById(R.id.dpb_enter_device);
        mViewInstalling = contentView.findViewById(R.id.progress_enter_device);
    }

    private void render1() {
        // The default layout is inflated first and replaced for a MultiButtonCardItem; the
        // replaced view is never added to the parent.
        View content = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_1_item, mParent, false);
        CardItem cardItem1 = mCardItem.get(0);
        if (cardItem1 instanceof MultiButtonCardItem) {
            content = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_1_item_multibutton, mParent, false);
        }
        mParent.addView(content);
        // Arguments are the container, the total item count (1) and this item's position (0).
        cardItem1.setCardItemView((ViewGroup) content.findViewById(R.id.ll_content), 1, 0);
        setDeviceName(mParent, mDevice);
        findProgressView(content);
        requestFocusAndroidPie((ViewGroup) content.findViewById(R.id.ll_content));
    }

    private void render2subItem() {
        View content = null;
        // Only the second item's shape decides; both layouts expose ll_left and ll_right.
        if (isLongShape(mCardItem.get(1))) {
            content = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_1_item_2_operation, mParent, false);
        } else {
            content = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_1_item_2_subitem, mParent, false);
        }
        mParent.addView(content);
        mCardItem.get(0).setCardItemView((ViewGroup) content.findViewById(R.id.ll_left), 2, 0);
        mCardItem.get(1).setCardItemView((ViewGroup) content.findViewById(R.id.ll_right), 2, 1);
        setDeviceName(mParent, mDevice);
        findProgressView(content);
        requestFocusAndroidPie((ViewGroup) content.findViewById(R.id.ll_left));
    }

    private void render3subItem() {
        View content = null;
        // Only the third item's shape decides between the operation and subitem layouts; the first
        // item always goes to the title container.
        if (isLongShape(mCardItem.get(2))) {
            content = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_1_item_3_operation, mParent, false);
        } else {
            content = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_1_item_3_subitem, mParent, false);
        }
        mParent.addView(content);
        mCardItem.get(0).setCardItemView((ViewGroup) content.findViewById(R.id.ll_title_content), 3, 0);
        mCardItem.get(1).setCardItemView((ViewGroup) content.findViewById(R.id.ll_left), 3, 1);
        mCardItem.get(2).setCardItemView((ViewGroup) content.findViewById(R.id.ll_right), 3, 2);
        setDeviceName(mParent, mDevice);
        findProgressView(content);
        requestFocusAndroidPie((ViewGroup) content.findViewById(R.id.ll_title_content));
    }

    private void renderBedSideLamp() {
        View content = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_lamp, mParent, false);
        mParent.addView(content);
        // The title keeps count 3 and position 0, as in the three-item layout.
        mCardItem.get(0).setCardItemView((ViewGroup) content.findViewById(R.id.ll_title_content), 3, 0);
        PaletteCardItem paletteCardItem = (PaletteCardItem) mCardItem.get(1);
        PaletteCtCardItem paletteCtCardItem = (PaletteCtCardItem) mCardItem.get(2);
        // The palette item is linked to the colour-temperature item before either gets its view.
        paletteCardItem.setCtItem(paletteCtCardItem);
        // Both palette items share ll_content and position 1, so no item is given position 2 here.
        paletteCtCardItem.setCardItemView((ViewGroup) content.findViewById(R.id.ll_content), 3, 1);
        paletteCardItem.setCardItemView((ViewGroup) content.findViewById(R.id.ll_content), 3, 1);
        setDeviceName(mParent, mDevice);
        findProgressView(content);
        requestFocusAndroidPie((ViewGroup) content.findViewById(R.id.ll_content));
    }

    @Override
    public void render() {
        super.render();
        // 调色板 + 色温的台灯布局
        if (mCardItem.size() == 3 && (mCardItem.get(1) instanceof PaletteCardItem) && (mCardItem.get(2) instanceof PaletteCtCardItem)) {
            // Checked before the plain three-item case, which would otherwise take the same list
            // size.
            renderBedSideLamp();
            return;
        }
        if (mCardItem.size() == 1) {
            render1();
        } else if (mCardItem.size() == 2) {
            render2subItem();
        } else if (mCardItem.size() == 3) {
            render3subItem();
        } else {
            // Sizes other than 1 to 3, including an empty list, throw here; the factory only
            // constructs the render, so this surfaces when render is called.
            throw new IllegalArgumentException("the number of cardItem illegal " + mDevice.getName() + "model:" + mDevice.model);
        }
    }

    /**
     * Both overrides do nothing for this render.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void setProcessWrapper(DeviceDownloadItemViewWrapper processWrapper) {
    }

    public CardRender_1_item(C card, ArrayList<? extends CardItem<C, E, T>> cardItems, ViewGroup parent, Context context, Device device) {
        super(card, cardItems, parent, context, device);
    }
}
