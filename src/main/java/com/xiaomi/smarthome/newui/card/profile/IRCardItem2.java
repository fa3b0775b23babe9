/*
 * Builds one button per IR remote of the device and keeps the buttons in step with the device's
 * remote list. setCardItemView keeps the container and asks the device for the "remotes" prop. The
 * reply, and any later change of that prop, goes through onPropChanged, which clears the container
 * and rebuilds every button. The add button and each remote button send their RPC through
 * OtherCardType.rpc, but only adding reloads the list afterwards. Once destroyed, clicks and prop
 * changes are ignored.
 */
package com.xiaomi.smarthome.newui.card.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.xiaomi.smarthome.device.IRRemoteInfo;
import com.xiaomi.smarthome.newui.card.CardItem;
import com.xiaomi.smarthome.newui.card.other.OtherCard;
import com.xiaomi.smarthome.newui.card.other.OtherCardType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in IR remote card: the remotes the TV's IR device holds (its prop "remotes", a list of
 * {id, name, type, action}) as one button each, which sends the remote's action for its id to the IR
 * device; the add button asks the IR device to add a remote, then lists the remotes again. Each goes
 * through the cloud's device RPC, as the other card items' operations do.
 */
public class IRCardItem2 extends CardItem<OtherCard, OtherCardType, Object> {
    public static final String PROP_REMOTES = "remotes";
    public static final String METHOD_ADD_REMOTE = "add_remote";

    /**
     * Rebuilt together with the buttons on each list change, in the same order.
     */
    private final List<IRRemoteInfo> mRemotes = new ArrayList<>();
    /**
     * Set by setCardItemView and cleared on destroy; while it is null, onPropChanged does nothing,
     * so a list that arrives before the view or after destroy is dropped.
     */
    private ViewGroup mContent;

    public IRCardItem2(OtherCardType cardType) {
        super(cardType, null);
    }

    public void setAddBtn(View addBtn) {
        // A null view is ignored; calling this again replaces the click listener.
        if (addBtn == null) {
            return;
        }
        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasDestroy()) {
                    return;
                }
                startScaleAnim(v);
                OtherCardType.rpc(getDevice(), METHOD_ADD_REMOTE, new JSONArray(), new OtherCardType.ResultCallback() {
                    @Override
                    public void onResult(JSONObject result) {
                        // The reply is not read; the list is fetched again.
                        loadRemotes();
                    }
                });
            }
        });
    }

    @Override
    public void setCardItemView(ViewGroup cardView, int cardIndex, int cardItemIndex) {
        super.setCardItemView(cardView, cardIndex, cardItemIndex);
        mContent = cardView;
        // The container is kept before loading so the reply has somewhere to draw.
        loadRemotes();
    }

    private void loadRemotes() {
        OtherCardType.rpc(getDevice(), "get_prop", new JSONArray().put(PROP_REMOTES), new OtherCardType.ResultCallback() {
            @Override
            public void onResult(JSONObject result) {
                JSONArray values = result.optJSONArray("result");
                // Only the first value of the reply's result array is used, as one prop was asked
                // for; a missing array passes null, which keeps the current buttons.
                onPropChanged(PROP_REMOTES, values == null ? null : values.opt(0));
            }
        });
    }

    /** A new remote list replaces the buttons. */
    @Override
    public void onPropChanged(String key, Object value) {
        // Anything but a JSONArray for "remotes" is ignored, so a failed or empty read keeps the
        // old buttons.
        if (hasDestroy() || mContent == null || !PROP_REMOTES.equals(key) || !(value instanceof JSONArray)) {
            return;
        }
        JSONArray list = (JSONArray) value;
        mRemotes.clear();
        mContent.removeAllViews();
        for (int i = 0; i < list.length(); i++) {
            JSONObject remote = list.optJSONObject(i);
            // Non-object entries get no button.
            if (remote == null) {
                continue;
            }
            final IRRemoteInfo info = new IRRemoteInfo(remote.optString("id"), remote.optString("name"),
                    remote.optInt("type"), remote.optString("action"));
            mRemotes.add(info);
            Button button = new Button(mContent.getContext());
            button.setText(info.mName);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasDestroy()) {
                        return;
                    }
                    startScaleAnim(v);
                    // Sends the remote's own action as the method with its id as the only param,
                    // and ignores the reply.
                    OtherCardType.rpc(getDevice(), info.mAction, new JSONArray().put(info.mId), null);
                }
            });
            mContent.addView(button);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Marks the item destroyed so click handlers and late RPC replies return early.
        setDestroyed(true);
        mActivity = null;
        mContent = null;
    }
}
