/*
 * Lays out two items side by side in left and right containers, with the layout chosen only from
 * the first item's kind. The button, number and image checks run in that order, and each match
 * overwrites the last. An image item therefore wins over a number or button shape. With no match,
 * the generic two-subitem layout is used.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.profile.ImageCardItem;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;

public class CardRender_2_item_horizontal<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {
    /**
     * Filled by findProgressView during render; null before that.
     */
    ProgressItemView mProgressView;

    @Override
    public ProgressItemView getDownloadProgressView() {
        return mProgressView;
    }

    @Override
    public View getInstallProgressView() {
        return mViewInstalling;
    }

    private View mViewInstalling;

    private void findProgressView(View contentView) {
        mProgressView = (ProgressItemView) contentView.findViewById(R.id.dpb_enter_device);
        mViewInstalling = contentView.findViewById(R.id.progress_enter_device);
    }

    @Override
    public void render() {
        super.render();
        // 0 means no first-item-specific layout was found.
        int layoutId = 0;

        CardItem cardItem = mCardItem.get(0);

        if (isButtonShape(cardItem)) {
            layoutId = R.layout.miui10_cardlayout_2_item_horizontal_2_button;
        }
        if (isNumberShape(cardItem)) {
            layoutId = R.layout.miui10_cardlayout_2_item_horizontal_2_number;
        }
        if (cardItem instanceof ImageCardItem) {
            layoutId = R.layout.miui10_cardlayout_2_item_horizontal_2_image;
        }
        View content = null;
        if (layoutId == 0) {
            content = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_1_item_2_subitem, mParent, false);
        } else {
            content = LayoutInflater.from(mContext).inflate(layoutId, mParent, false);
        }
        mParent.addView(content);
        // Requires at least two items; get(1) throws for a shorter list.
        mCardItem.get(0).setCardItemView((ViewGroup) content.findViewById(R.id.ll_left), 2, 0);
        mCardItem.get(1).setCardItemView((ViewGroup) content.findViewById(R.id.ll_right), 2, 1);
        setDeviceName(mParent, mDevice);
        findProgressView(content);
        requestFocusAndroidPie((ViewGroup) content.findViewById(R.id.ll_left));
    }

    public CardRender_2_item_horizontal(C card, ArrayList<? extends CardItem<C, E, T>> cardItems, ViewGroup parent, Context context, Device device) {
        super(card, cardItems, parent, context, device);
    }
}
