/*
 * Chooses a layout for a device card made of an optional title and two operation items, inflates
 * it into mParent and binds each item to a container in it. render runs the base render first,
 * then splits mCardItem into a title, a second item and a third item and tests their shapes and
 * classes in a fixed order. A match that places items returns at once; otherwise each later test
 * overwrites the layout an earlier one chose. Each placing path then sets the device name,
 * captures the progress views and requests focus on one container, and the two getters return
 * those views.
 */
package com.xiaomi.smarthome.newui.card;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xiaomi.smarthome.CardConfig;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.profile.PaletteCardItem;
import com.xiaomi.smarthome.newui.card.profile.PaletteCtCardItem;
import com.xiaomi.smarthome.newui.card.profile.PlusMinusCardItem;
import com.xiaomi.smarthome.newui.card.spec.SpecPlusMinusCardItem;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;

public class CardRender_2_item_title_operation<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {

    private ProgressItemView mProgressView;
    private View mViewInstalling;

    /**
     * Reads both progress views from the layout just inflated. findViewById returns null for an id
     * the layout lacks, so the field is then null.
     */
    private void findProgressView(View v) {
        mProgressView = (ProgressItemView) v.findViewById(R.id.dpb_enter_device);
        mViewInstalling = v.findViewById(R.id.progress_enter_device);
    }

    /**
     * The palette item is linked to the PaletteCtCardItem before either is bound, and then both go
     * into the same ll_content container, the PaletteCtCardItem first. A null title is skipped,
     * and focus then goes to ll_content instead of the title container.
     */
    private void renderBedSideLamp(CardItem titleItem, CardItem paletteItem, CardItem ctItem) {
        View layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_lamp, this.mParent, false);
        this.mParent.addView(layoutView);
        //title有时会为空
        if (titleItem!= null)
            titleItem.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_title_content), 3, 0);

        ((PaletteCardItem)paletteItem).setCtItem((PaletteCtCardItem)ctItem);

        ctItem.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_content), 3, 1);
        paletteItem.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_content), 3, 1);
        setDeviceName(this.mParent, this.mDevice);
        findProgressView(layoutView);

        if (titleItem!= null){
            requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_title_content));
        }else{
            requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_content));
        }

    }

    @Override
    public void render() {
    CardItem cardItem;
    CardItem cardItem2;
    CardItem cardItem3;
        super.render();
        int size = mCardItem.size();
        // With three or more items the first is the title, and anything past index 2 is ignored.
        // With exactly two the title is null and the pair shifts down. With zero or one item
        // nothing is drawn. Example: [A, B, C] gives title=A, cardItem2=B, cardItem3=C, while [A,
        // B] gives title=null, cardItem2=A, cardItem3=B.
        if (size >= 3) {
            cardItem = (CardItem) this.mCardItem.get(0);
            cardItem2 = (CardItem) this.mCardItem.get(1);
            cardItem3 = (CardItem) this.mCardItem.get(2);
        } else if (size != 2) {
            return;
        } else {
            cardItem2 = (CardItem) this.mCardItem.get(0);
            cardItem3 = (CardItem) this.mCardItem.get(1);
            cardItem = null;
        }
        View layoutView = null;
        //开关、按钮、长条
        if (cardItem != null && isToggleButton(cardItem) && isButtonShape(cardItem2) && BaseCardRender.isLongShape(cardItem3)) {
            // This case is self-contained: title left, button right, long item across the bottom.
            // It returns before any other test runs.
            layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_2button_longshape, this.mParent, false);
            this.mParent.addView(layoutView);
            cardItem.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_left), 3, 0);
            cardItem2.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_right), 3, 1);
            cardItem3.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_bottom), 3, 2);
            setDeviceName(this.mParent, this.mDevice);
            findProgressView(layoutView);
            requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_left));
            return;
        }
        // The robot layout is only a candidate, and the number or text test below replaces it if
        // one matches.
        if(cardItem != null && isRobotShape(cardItem) && isButtonShape(cardItem3)){
            layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_robotanim_2button, this.mParent, false);
        }
        // Requires exactly three items, so a two-item palette pair never reaches the lamp layout.
        if(size == 3 && cardItem2 instanceof PaletteCardItem && cardItem3 instanceof PaletteCtCardItem) {
            renderBedSideLamp(cardItem, cardItem2, cardItem3);
            return;
        }
        // Both tests look at the title's shape. If both held, the text layout would win because it
        // is assigned last.
        if (cardItem != null && isNumberShape(cardItem) && isButtonShape(cardItem2) && isButtonShape(cardItem3)) {
            layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_number_2button, this.mParent, false);
        }
        if (cardItem != null && isTextShape(cardItem) && isButtonShape(cardItem2) && isButtonShape(cardItem3)) {
            layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_text_2button, this.mParent, false);
        }

        // Shared placement for the title-over-two-items layouts: title at the top, second item on
        // the left and third on the right. A text title does not take focus, so focus goes to the
        // left item, as it does without a title.
        if (layoutView != null) {
            this.mParent.addView(layoutView);
            if (cardItem != null) {
                cardItem.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_top), 3, 0);
            }

            cardItem2.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_left), 3, 1);
            cardItem3.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_right), 3, 2);
            CardRender_2_item_title_operation.this.setDeviceName(CardRender_2_item_title_operation.this.mParent, CardRender_2_item_title_operation.this.mDevice);
            findProgressView(layoutView);

            if (cardItem != null && !isTextShape(cardItem)) {
                requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_layout_top));
            } else {
                requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_left));
            }
            return;
        }

        // Fallback layouts, reached only when no title-based layout matched. With a long second
        // item, a long third item selects the two-long-shape layout and a light third item selects
        // the light variant; the light variant wins if both hold.
        if (BaseCardRender.isLongShape(cardItem2)) {
            if (BaseCardRender.isLongShape(cardItem3)) {
                layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_title_opration_2_long_shape, this.mParent, false);
            }
            if (BaseCardRender.isLight(cardItem3)) {
                layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_title_opration_2_long_shape_light, this.mParent, false);
            }
        }

        if (isButtonShape(cardItem2)) {
            // The button-long-shape layout is chosen when CardConfig.isMitvMode() is true and the
            // third item is long, or when the third item is a plus-minus item. Otherwise a long
            // third item gets the one-item-three-operation layout, which is placed here and
            // returns.
            if (CardConfig.isMitvMode() && BaseCardRender.isLongShape(cardItem3)) {
                layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_title_opration_button_long_shape, this.mParent, false);

            } else if (cardItem3 instanceof PlusMinusCardItem
                    || cardItem3 instanceof SpecPlusMinusCardItem) {
                layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_title_opration_button_long_shape, this.mParent, false);
            } else if (BaseCardRender.isLongShape(cardItem3)) {
                // This layout uses ll_title_content, ll_left and ll_right rather than the
                // top/bottom containers filled by the shared code below, so it cannot fall through
                // to that code.
                layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_1_item_3_operation, this.mParent, false);
                this.mParent.addView(layoutView);
                if (cardItem != null) {
                    cardItem.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_title_content), 3, 0);
                }

                cardItem2.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_left), 3, 1);
                cardItem3.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_right), 3, 2);
                CardRender_2_item_title_operation.this.setDeviceName(CardRender_2_item_title_operation.this.mParent, CardRender_2_item_title_operation.this.mDevice);
                findProgressView(layoutView);

                if (cardItem != null){
                    requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_title_content));
                }else{
                    requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_left));
                }
                return;
            }
        }

        // A number second item overrides any choice made above. A text second item followed by a
        // button third item overrides in turn.
        if (isNumberShape(cardItem2)) {
            layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_title_opration_number_long_shape, this.mParent, false);
        }

        if (isTextShape(cardItem2) && isButtonShape(cardItem3)) {
            layoutView = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_2_item_vertical_title_opration_text_button, this.mParent, false);
        }
        // No combination matched. The model is logged, or an empty string when mDevice is null,
        // and the card gets no layout and no progress views.
        if (layoutView == null) {
            Device device = this.mDevice;
            Log.e("cardRender", "the type of cardItem illegal,model:" + (device != null ? device.model : ""));
            return;
        }
        this.mParent.addView(layoutView);
        if (cardItem != null) {
            cardItem.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_title_content), 3, 0);
        }
        // In the fallback layouts the second item sits at ll_layout_top and the third at
        // ll_layout_bottom.
        cardItem2.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_top), 3, 1);
        cardItem3.setCardItemView((ViewGroup) layoutView.findViewById(R.id.ll_layout_bottom), 3, 2);
        CardRender_2_item_title_operation.this.setDeviceName(CardRender_2_item_title_operation.this.mParent, CardRender_2_item_title_operation.this.mDevice);
        findProgressView(layoutView);


        // Focus goes to the title when there is one. Without a title it goes to the top item,
        // unless that item is text, in which case it goes to the bottom item.
        if (cardItem != null) {
            requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_title_content));
        }else if (!isTextShape(cardItem2)) {
            requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_layout_top));
        }else {
            requestFocusAndroidPie((ViewGroup) layoutView.findViewById(R.id.ll_layout_bottom));
        }
    }

    public CardRender_2_item_title_operation(C card, ArrayList<? extends CardItem<C, E, T>> arrayList, ViewGroup viewGroup, Context context, Device device) {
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
