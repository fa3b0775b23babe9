/*
 * Looks up the device by the did extra and closes at once when it is unknown. The card choice
 * happens in render: a profile card config for the model wins; otherwise a spec card config needs
 * the device's spec instance too. When only the spec route is possible and the instance isn't
 * cached, onCreate loads it first and renders on either outcome. onResume refreshes both managers'
 * props, which reach the render through its state listeners, and onDestroy stops the render.
 */
package com.xiaomi.smarthome.miui10;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.api.spec.instance.SpecDevice;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;
import com.xiaomi.smarthome.newui.card.BaseCardRender;
import com.xiaomi.smarthome.newui.card.Card;
import com.xiaomi.smarthome.newui.card.CardRenderFactory;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.newui.card.profile.ProfileCardType;
import com.xiaomi.smarthome.newui.card.spec.SpecCard;
import com.xiaomi.smarthome.setting.ServerRouteUtil;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;

import org.json.JSONObject;

/**
 * The card page of one device (extras "did", "device_name" as the title): its model's profile
 * card, else its spec card (loading the device's spec instance first when needed), rendered by
 * CardRenderFactory; a device without a card shows as not supported.
 */
public class MIUI10CardActivity extends BaseActivity {
    private Device mDevice;
    private BaseCardRender mRender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_miui10_card);
        mDevice = SmartHomeClient.getDeviceManager().getDeviceByDid(getIntent().getStringExtra("did"));
        if (mDevice == null) {
            finish();
            return;
        }
        String name = getIntent().getStringExtra("device_name");
        // An empty or missing name extra falls back to the device's own name.
        setTitle(TextUtils.isEmpty(name) ? mDevice.getName() : name);
        JSONObject specCard = MiotSpecCardManager.getInstance().getCardConfig(mDevice.model);
        // The load is needed only when no profile card exists, a spec card does and its instance
        // isn't cached; render re-reads all three afterwards.
        if (ControlCardInfoManager.getInstance().getCardConfig(mDevice.model) == null && specCard != null
                && MiotSpecCardManager.getInstance().getSpecInstance(mDevice.specUrn) == null) {
            // Both outcomes render: after a failure the instance may still be missing, and render
            // then passes a null card to the factory.
            MiotSpecCardManager.getInstance().loadSpecConfig(ServerRouteUtil.buildSpecInstanceUrl(this), mDevice.specUrn, new AsyncCallback<JSONObject, Error>() {
                @Override
                public void onSuccess(JSONObject result) {
                    render();
                }

                @Override
                public void onFailure(Error error) {
                    render();
                }
            });
        } else {
            render();
        }
    }

    private void render() {
        // render can run from the load callback after onCreate has returned, so it returns early
        // when isValid is false.
        if (!isValid()) {
            return;
        }
        Card card = null;
        JSONObject profileCard = ControlCardInfoManager.getInstance().getCardConfig(mDevice.model);
        JSONObject specCard = MiotSpecCardManager.getInstance().getCardConfig(mDevice.model);
        SpecDevice instance = MiotSpecCardManager.getInstance().getSpecInstance(mDevice.specUrn);
        // A model with both configs always gets its profile card.
        if (profileCard != null) {
            card = ProfileCardType.parseCard(profileCard);
        } else if (specCard != null && instance != null) {
            card = SpecCard.parse(specCard, instance);
        }
        // card may be null here, when neither config applies; the factory gets it as is.
        mRender = CardRenderFactory.getInstance(card, (ViewGroup) findViewById(R.id.card_container), this, mDevice);
        mRender.render();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume; false means only models without a loaded config are pulled, then
        // every carded device's props are read again.
        ControlCardInfoManager.getInstance().loadPropsFromServer(false, null, "cardPage");
        MiotSpecCardManager.getInstance().refreshDeviceProps(false, null);
    }

    @Override
    protected void onDestroy() {
        if (mRender != null) {
            // Unregisters the render's listeners and destroys its items; mRender is still null
            // when the device was unknown or the spec load has not answered.
            mRender.onPause();
        }
        super.onDestroy();
    }
}
