/*
 * Places the first three card items side by side, choosing the layout from their shapes. render
 * returns early when there are fewer than three items or no layout matches; the parent is then
 * untouched and both progress fields stay null. A matched layout is added, its items bound left,
 * center and right, and then the device name, progress views and focus follow. Items past index 2
 * are never used.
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

public class CardRender_3_item_horizontal<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {
    private ProgressItemView mProgressView;
    private View mViewInstalling;

    private void findProgressView(View layoutView) {
        this.mProgressView = (ProgressItemView) layoutView.findViewById(R.id.dpb_enter_device);
        this.mViewInstalling = layoutView.findViewById(R.id.progress_enter_device);
    }

    @Override
    public void render() {
        super.render();

        if (this.mCardItem.size() < 3) {
            return;
        }

        View layoutView = null;
        CardItem<C, E, T> cardItem = this.mCardItem.get(0);
        CardItem<C, E, T> cardItem2 = this.mCardItem.get(1);
        CardItem<C, E, T> cardItem3 = this.mCardItem.get(2);

        // Only the first item decides the button layout, and items 1 and 2 may have any shape.
        // Because the tests run in order, an all-number or all-text triple reaches its own layout
        // only when the first item is not a button.
        if(isButtonShape(this.mCardItem.get(0))) {
            layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_3_item_horizontal_button, this.mParent, false);
        }else if (isNumberShape(cardItem) && isNumberShape(cardItem2) && isNumberShape(cardItem3)) {
            layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_3_item_horizontal_num, this.mParent, false);
        }else if (isTextShape(cardItem) && isTextShape(cardItem2) && isTextShape(cardItem3)) {
            layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_3_item_horizontal_text, this.mParent, false);
        }else if ((isTextShape(cardItem) || isNumberShape(cardItem)) && (isTextShape(cardItem2) || isNumberShape(cardItem2)) && (isTextShape(cardItem3) || isNumberShape(cardItem3))) {
            layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_3_item_2_line, this.mParent, false);
            this.mParent.addView(layoutView);
            ((CardItem) this.mCardItem.get(0)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_top), 3, 0);

            ((CardItem) this.mCardItem.get(1)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_left), 3, 1);
            ((CardItem) this.mCardItem.get(2)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_right), 3, 2);
            setDeviceName(this.mParent, this.mDevice);
            findProgressView(layoutView);
            requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_top));
            return;
        }

        // Any other combination draws nothing. Example: a text first item followed by a button
        // fails every test above.
        if (layoutView == null) {
            return;
        }

        this.mParent.addView(layoutView);

        ((CardItem) this.mCardItem.get(0)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_left), 3, 0);
        ((CardItem) this.mCardItem.get(1)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_center), 3, 1);
        ((CardItem) this.mCardItem.get(2)).setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_right), 3, 2);

        setDeviceName(this.mParent, this.mDevice);
        findProgressView(layoutView);
        requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_left));
    }

    public CardRender_3_item_horizontal(C card, ArrayList<? extends CardItem<C, E, T>> arrayList, ViewGroup viewGroup, Context context, Device device) {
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
