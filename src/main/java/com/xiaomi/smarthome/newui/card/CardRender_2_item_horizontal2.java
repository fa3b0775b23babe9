/*
 * Lays out two or three items in stacked arrangements, choosing a layout from the shapes and
 * classes of the items. render dispatches on item count to render2item or render3item, and any
 * other count adds no view. Within each method the checks run in a fixed order, and a later match
 * overwrites an earlier layoutId, so the order decides which layout wins. When no layout matches,
 * the method returns without inflating anything. No view is then added, and the progress getters
 * keep returning null.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.profile.MultiButtonCardItem;
import com.xiaomi.smarthome.newui.card.profile.PlusMinusCardItem;
import com.xiaomi.smarthome.newui.card.profile.RobotAnimCardItem;
import com.xiaomi.smarthome.newui.card.spec.SpecMultiButtonCardItem;
import com.xiaomi.smarthome.newui.card.spec.SpecPlusMinusCardItem;
import com.xiaomi.smarthome.newui.card.spec.SpecRobotAnimCardItem;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;

public class CardRender_2_item_horizontal2<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {
    private View mViewInstalling;
    private ProgressItemView mProgressView;

    @Override
    public ProgressItemView getDownloadProgressView() {
        return mProgressView;
    }

    @Override
    public View getInstallProgressView() {
        return mViewInstalling;
    }

    /**
     * Both fields stay null if the chosen layout lacks these ids.
     */
    private void findProgressView(View contentView) {
        mProgressView = (ProgressItemView) contentView.findViewById(R.id.dpb_enter_device);
        mViewInstalling = contentView.findViewById(R.id.progress_enter_device);
    }

    private void render2item() {
        View view;
        int layoutId = 0;
        CardItem cardTop = mCardItem.get(0);
        CardItem cardBottom = mCardItem.get(1);
        // Starting choice; any later matching rule replaces it.
        if (isLongShape(cardTop) && isLongShape(cardBottom)) {
            layoutId = R.layout.miui10_cardlayout_2_item_vertical_2_long_shape;
        }

        //button + 控件长形布局
        if (isButtonShape(cardTop)) {
            //这几个控件单独处理
            if (cardBottom instanceof PlusMinusCardItem || cardBottom instanceof SpecPlusMinusCardItem
                    || cardBottom instanceof MultiButtonCardItem || cardBottom instanceof SpecMultiButtonCardItem) {
                // These four item classes take the button long-shape layout whatever their shape.
                layoutId = R.layout.miui10_cardlayout_2_item_vertical_button_long_shape;
            } else if (isLongShape(cardBottom)) {
                // Example: a button top and a long bottom that is none of the four classes. In
                // mitv mode the shared layout below is used. Otherwise the operation layout is
                // built here with ll_left and ll_right, and the method returns at once, skipping
                // the number and text rules.
                if (CardConfig.isMitvMode()) {
                    layoutId = R.layout.miui10_cardlayout_2_item_vertical_button_long_shape;
                } else {
                    view = LayoutInflater.from(mContext).inflate(R.layout.miui10_cardlayout_1_item_2_operation, mParent, false);
                    mParent.addView(view);
                    mCardItem.get(0).setCardItemView((ViewGroup) view.findViewById(R.id.ll_left), 2, 0);
                    mCardItem.get(1).setCardItemView((ViewGroup) view.findViewById(R.id.ll_right), 2, 1);
                    setDeviceName(mParent, mDevice);
                    findProgressView(view);
                    requestFocusAndroidPie((ViewGroup) view.findViewById(R.id.ll_left));
                    return;
                }
            }
        }

        //number + 控件普通或者长形状
        if (isNumberShape(cardTop)) {
            if (isLongShape(cardBottom)) {
                layoutId = R.layout.miui10_cardlayout_2_item_vertical_number_long_shape;
            }

            // A button bottom overrides the long-shape choice made just above.
            if (isButtonShape(cardBottom)) {
                layoutId = R.layout.miui10_cardlayout_2_item_vertical_number_button;
            }
        }

        // Runs after the number rule, so when both match it replaces the layout chosen above.
        if (isTextShape(cardTop) && isButtonShape(cardBottom)) {
            layoutId = R.layout.miui10_cardlayout_2_item_vertical_text_button;
        }

        // No matching combination: nothing is inflated and the parent gets no view from this
        // method.
        if (layoutId == 0) {
            return;
        }
        view = LayoutInflater.from(mContext).inflate(layoutId, mParent, false);
        mParent.addView(view);
        // Every layout reaching this point places the items in ll_layout_top and ll_layout_bottom.
        mCardItem.get(0).setCardItemView((ViewGroup) view.findViewById(R.id.ll_layout_top), 2, 0);
        mCardItem.get(1).setCardItemView((ViewGroup) view.findViewById(R.id.ll_layout_bottom), 2, 1);
        setDeviceName(mParent, mDevice);
        findProgressView(view);
        requestFocusAndroidPie((ViewGroup) view.findViewById(R.id.ll_layout_top));
    }


    private void render3item() {
        View view;
        int layoutId = 0;
        CardItem cardTop = mCardItem.get(0);
        CardItem cardBottom = mCardItem.get(1);
        // First group: a number, text or robot-animation top with a button second item; the robot
        // check runs last and wins.
        if (isNumberShape(cardTop)) {
            if (isButtonShape(cardBottom)) {
                layoutId = R.layout.miui10_cardlayout_2_item_vertical_number_2button;
            }
        }

        if (isTextShape(cardTop)) {
            if (isButtonShape(cardBottom)) {
                layoutId = R.layout.miui10_cardlayout_2_item_vertical_text_2button;
            }
        }

        if (cardTop instanceof RobotAnimCardItem || cardTop instanceof SpecRobotAnimCardItem) {
            if (isButtonShape(cardBottom)) {
                layoutId = R.layout.miui10_cardlayout_2_item_vertical_robotanim_2button;
            }
        }
        // This group puts the first item on top and the other two side by side, left then right.
        if (layoutId != 0) {
            view = LayoutInflater.from(mContext).inflate(layoutId, mParent, false);
            mParent.addView(view);
            mCardItem.get(0).setCardItemView((ViewGroup) view.findViewById(R.id.ll_layout_top), 3, 0);
            mCardItem.get(1).setCardItemView((ViewGroup) view.findViewById(R.id.ll_left), 3, 1);
            mCardItem.get(2).setCardItemView((ViewGroup) view.findViewById(R.id.ll_right), 3, 2);
            setDeviceName(mParent, mDevice);
            findProgressView(view);
            requestFocusAndroidPie((ViewGroup) view.findViewById(R.id.ll_layout_top));
            return;
        }
        // Second group, reached only when the first group found nothing: two button items with a
        // long third item, which goes to ll_bottom under the pair.
        if (isButtonShape(cardTop) && isButtonShape(cardBottom)) {
            if (isLongShape(mCardItem.get(2))) {
                layoutId = R.layout.miui10_cardlayout_2_item_vertical_2button_longshape;
            }
        }

        // Any other combination leaves the parent without a view from this method.
        if (layoutId == 0) {
            return;
        }
        view = LayoutInflater.from(mContext).inflate(layoutId, mParent, false);
        mParent.addView(view);
        mCardItem.get(0).setCardItemView((ViewGroup) view.findViewById(R.id.ll_left), 3, 0);
        mCardItem.get(1).setCardItemView((ViewGroup) view.findViewById(R.id.ll_right), 3, 1);
        mCardItem.get(2).setCardItemView((ViewGroup) view.findViewById(R.id.ll_bottom), 3, 2);
        setDeviceName(mParent, mDevice);
        findProgressView(view);
        requestFocusAndroidPie((ViewGroup) view.findViewById(R.id.ll_left));
    }

    @Override
    public void render() {
        super.render();
        // Sizes other than 2 and 3 get nothing beyond the base render.
        if (mCardItem.size() == 2) {
            render2item();
        }
        if (mCardItem.size() == 3) {
            render3item();
        }
    }

    public CardRender_2_item_horizontal2(C card, ArrayList<? extends CardItem<C, E, T>> cardItems, ViewGroup parent, Context context, Device device) {
        super(card, cardItems, parent, context, device);
    }
}
