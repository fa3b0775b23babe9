/*
 * Renders the infrared remote card. render runs the base render and then inflates this card's
 * layout into the parent. The first card item, which must be an IRCardItem2, receives the title
 * area as its add button and the content container for its own views. The download and install
 * progress views found in the layout are returned by the two getters.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.profile.IRCardItem2;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;

public class CardRender_ir<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {

    private ProgressItemView mProgressView;
    private View mViewInstalling;

    /**
     * The title content view, handed to the card item so it can act as the add button.
     */
    private View addBtn;

    private void findProgressView(View v) {
        mProgressView = v.findViewById(R.id.dpb_enter_device);
        mViewInstalling = v.findViewById(R.id.progress_enter_device);
    }

    public CardRender_ir(C card,
                         ArrayList<? extends CardItem<C, E, T>> cardItemList,
                         ViewGroup parent,
                         Context mContext,
                         Device device) {
        super(card, cardItemList, parent, mContext, device);
    }

    @Override
    public void render() {
        // The base render runs before this layout is added to mParent.
        super.render();
        View view = LayoutInflater.from(this.mContext)
                .inflate(R.layout.miui10_cardlayout_ir, this.mParent, false);
        this.mParent.addView(view);
        // Only the first item is used. An empty list, or a first item of another type, makes this
        // line throw.
        IRCardItem2 cardItem = (IRCardItem2) this.mCardItem.get(0);
        addBtn = view.findViewById(R.id.ll_title_content);
        cardItem.setAddBtn(addBtn);
        // The card item builds its own views inside the ll_content container.
        cardItem.setCardItemView((ViewGroup) view.findViewById(R.id.ll_content), 1, 0);
        //设置设备名称
        this.setDeviceName(mParent, mDevice);
        // The getters return null until render has run.
        findProgressView(view);
        // The same ll_content container is passed to requestFocusAndroidPie once the item has
        // filled it.
        requestFocusAndroidPie((ViewGroup) view.findViewById(R.id.ll_content));

    }

    @Override
    public ProgressItemView getDownloadProgressView() {
        return mProgressView;
    }

    @Override
    public View getInstallProgressView() {
        return mViewInstalling;
    }

}
