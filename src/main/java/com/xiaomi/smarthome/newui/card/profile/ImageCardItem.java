/*
 * Shows one property as an image and a name, both looked up from the card type for the current
 * value. setCardItemView inflates the item and draws the value the card type already holds; later
 * changes arrive through onPropChanged.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.CardItem;

/**
 * Shows a property as the image (and name) its config gives the current value.
 */
public class ImageCardItem extends ProfileCardItem {
    private ImageView mImage;
    private TextView mTvDesc;

    public ImageCardItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int cardViewIndex, int cardItemIndex) {
        super.setCardItemView(parent, cardViewIndex, cardItemIndex);
        View view = addView(parent, R.layout.miui10_card_item_single_button);
        mTvDesc = view.findViewById(R.id.desc);
        mImage = view.findViewById(R.id.image);
        mImage.setFocusable(false);
        // Draws at once from the stored value instead of waiting for the next change.
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), propKey));
    }

    @Override
    public void onPropChanged(String key, Object value) {
        // Changes that arrive before the view exists or after destroy are dropped.
        if (hasDestroy() || mImage == null) {
            return;
        }
        // The key passed in is not checked, so the item always draws its own propKey; a disabled
        // device gets the UNABLE image.
        CardItem.State state = isEnable(getDevice(), null) ? CardItem.State.NOR : CardItem.State.UNABLE;
        mImage.setImageDrawable(mCardType.getValueDrawable(getDevice(), propKey, value, state));
        mTvDesc.setText(mCardType.getValueName(getDevice(), propKey, value));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        mActivity = null;
        // The views are released so late changes stop at the null check in onPropChanged.
        mImage = null;
        mTvDesc = null;
    }
}
