/*
 * Lays out up to four card items in a two-by-two grid. render inflates the four-cell layout and
 * binds items 0 to 3 to top-left, top-right, bottom-left and bottom-right, passing the real item
 * count. It then sets the device name, captures the progress views and focuses the top-left cell.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;

public class CardRender_2_item_vertical<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {
    private ProgressItemView mProgressView;
    private View mViewInstalling;

    private void findProgressView(View layoutView) {
        this.mProgressView = (ProgressItemView) layoutView.findViewById(R.id.dpb_enter_device);
        this.mViewInstalling = layoutView.findViewById(R.id.progress_enter_device);
    }

    @Override
    public void render() {
        super.render();
        View layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_4_item_2_line, this.mParent, false);
        this.mParent.addView(layoutView);
        int size = this.mCardItem.size();
        // Items are bound in index order, and a missing index throws. The catch logs the card's
        // layoutType and keeps the cells already filled. Example: with three items, items 0 to 2
        // are placed, get(3) throws and the bottom-right cell stays empty.
        try {
            ((CardItem) this.mCardItem.get(0)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_topleft), size, 0);
            ((CardItem) this.mCardItem.get(1)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_topright), size, 1);
            ((CardItem) this.mCardItem.get(2)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_bottomleft), size, 2);
            ((CardItem) this.mCardItem.get(3)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_bottomright), size, 3);
        } catch (Exception e) {
            Log.e("CardRender", "卡片样式配置错误 " + this.mCard.layoutType);
        }
        // Runs even after the catch, so a partly filled grid still gets its name, progress views
        // and focus.
        setDeviceName(this.mParent, this.mDevice);
        findProgressView(layoutView);
        requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_layout_topleft));
    }

    public CardRender_2_item_vertical(C card, ArrayList<? extends CardItem<C, E, T>> arrayList, ViewGroup viewGroup, Context context, Device device) {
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
