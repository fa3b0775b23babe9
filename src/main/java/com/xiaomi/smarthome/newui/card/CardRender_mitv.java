/*
 * Renders the TV card. render runs the base render, inflates this card's layout into the parent,
 * gives the content container to the first card item (which must be a MiTvCardItem), sets the
 * device name and locates the download and install progress views. The two getters return those
 * views, and they stay null until render has run.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.profile.MiTvCardItem;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;

public class CardRender_mitv<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {
    /**
     * These fields have package access, unlike the private ones in the sibling renderers.
     */
    ProgressItemView mProgressView;
    View mViewInstalling;

    private void findProgressView(View v) {
        mProgressView = v.findViewById(R.id.dpb_enter_device);
        mViewInstalling = v.findViewById(R.id.progress_enter_device);
    }


    public CardRender_mitv(C card,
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
                .inflate(R.layout.miui10_cardlayout_mitv, this.mParent, false);
        this.mParent.addView(view);
        // Only the first item is used. An empty list, or a first item of another type, makes this
        // line throw.
        MiTvCardItem cardItem = (MiTvCardItem) this.mCardItem.get(0);
        cardItem.setCardItemView((ViewGroup) view.findViewById(R.id.ll_content), 1, 0);
        //设置设备名称
        this.setDeviceName(mParent, mDevice);
        findProgressView(view);
        // The ll_content container is passed to requestFocusAndroidPie after the item has filled
        // it.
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
