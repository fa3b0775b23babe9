/*
 * Renders a card as a vertical stack. Three items fill the top, center and bottom of one layout,
 * and two items are handed to render2Item. Any other item count, and any two-item case that
 * render2Item does not handle, adds nothing to the parent and leaves both progress fields null.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;

public class CardRender_3_item_vertical<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {
    private ProgressItemView mProgressView;
    private View mViewInstalling;

    private void findProgressView(View v) {
        this.mProgressView = (ProgressItemView) v.findViewById(R.id.dpb_enter_device);
        this.mViewInstalling = v.findViewById(R.id.progress_enter_device);
    }

    @Override
    public void render() {
        super.render();
        // The item count alone picks the path. Four items, for example, match neither branch, so
        // nothing is drawn after the base render.
        if (this.mCardItem.size() == 2) {
            render2Item();
        } else if (this.mCardItem.size() == 3) {
            View layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_3_item_vertical, this.mParent, false);
            this.mParent.addView(layoutView);
            ((CardItem) this.mCardItem.get(0)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_top), 3, 0);

            ((CardItem) this.mCardItem.get(1)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_center), 3, 1);
            ((CardItem) this.mCardItem.get(2)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_bottom), 3, 2);

            setDeviceName(this.mParent, this.mDevice);
            findProgressView(layoutView);
            requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_layout_top));
        }
    }

    /**
     * Handles only two items that are both long shape, stacking them top and bottom and passing 2
     * as the item count. It rechecks the size, so a direct call with any other count does nothing.
     */
    public void render2Item() {
        View layoutView;
        if (this.mCardItem.size() == 2) {
            CardItem<C, E, T> cardItem = this.mCardItem.get(0);
            CardItem<C, E, T> cardItem2 = this.mCardItem.get(1);
            // A non-long item in either position leaves layoutView unassigned and the card empty.
            if (BaseCardRender.isLongShape(cardItem)) {
                if (BaseCardRender.isLongShape(cardItem2)) {
                    layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_2_long_shape, this.mParent, false);
                    this.mParent.addView(layoutView);
                    ((CardItem) this.mCardItem.get(0)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_top), 2, 0);

                    ((CardItem) this.mCardItem.get(1)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_bottom), 2, 1);
                    setDeviceName(this.mParent, this.mDevice);
                    findProgressView(layoutView);
                    requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_layout_top));
                }
            }
        }
    }

    public CardRender_3_item_vertical(C card, ArrayList<? extends CardItem<C, E, T>> arrayList, ViewGroup viewGroup, Context context, Device device) {
        super(card, arrayList, viewGroup, context, device);
    }

    @Override
    public ProgressItemView getDownloadProgressView() {
        return this.mProgressView;
    }

    @Override
    public View getInstallProgressView() {
        return this.mViewInstalling;
    }
}
