/*
 * Shows one image button and its caption for the first configured operation. setCardItemView
 * inflates the layout and wires the click to send that operation's value through doRpc. It then
 * calls onPropChanged once with the current value, so the image matches the state before any
 * update arrives. Later updates also go through onPropChanged, which chooses the image state.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.Operation;

/**
 * A button that sends its (first) operation on every press, e.g. a "start" or "stop" command.
 */
public class SingleButtonItem extends ProfileCardItem {
    private ImageView mButton;
    private TextView mTvDesc;

    public SingleButtonItem(ProfileCardType cardType) {
        super(cardType);
    }

    @Override
    public void setCardItemView(ViewGroup parent, int cardViewIndex, int cardItemIndex) {
        super.setCardItemView(parent, cardViewIndex, cardItemIndex);
        View view = addView(parent, R.layout.miui10_card_item_single_button);
        mTvDesc = view.findViewById(R.id.desc);
        mButton = view.findViewById(R.id.image);
        // Without operations the button gets no click listener, and onPropChanged returns early
        // for the same reason.
        if (operations == null || operations.isEmpty()) {
            return;
        }
        final Operation operation = operations.get(0);
        mTvDesc.setText(operation.buttonName.isEmpty() ? getPropName() : CardItem.getLanguageName(operation.buttonName));
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasDestroy() || !isEnable(getDevice(), operation)) {
                    return;
                }
                startScaleAnim(v);
                // The null callback means nothing changes locally here; the image follows only
                // when onPropChanged reports the new value.
                operation.doRpc(mCardType, operation.propValue, getDevice(), null);
            }
        });
        onPropChanged(propKey, mCardType.getPropValue(getDevice(), propKey));
    }

    @Override
    public void onPropChanged(String key, Object value) {
        if (hasDestroy() || mButton == null || operations == null || operations.isEmpty()) {
            return;
        }
        Operation operation = operations.get(0);
        boolean enable = isEnable(getDevice(), operation);
        mButton.setEnabled(enable);
        // Values compare as strings, so an operation value 1 matches a prop value "1"; a disabled
        // button always shows the unable image.
        mButton.setImageDrawable(mCardType.getValueDrawable(getDevice(), propKey, operation.propValue,
                !enable ? CardItem.State.UNABLE : String.valueOf(operation.propValue).equals(String.valueOf(value)) ? CardItem.State.SELECTED : CardItem.State.NOR));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setDestroyed(true);
        mActivity = null;
        mButton = null;
        mTvDesc = null;
    }
}
