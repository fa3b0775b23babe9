/*
 * Renders a fallback card for devices with no dedicated card layout. render inflates the layout,
 * shows the device name, dims the text when the device is offline and finds the progress views
 * that the two getters return. getDeviceInfo then picks an icon URL. For two fixed TV model ids it
 * comes from the plugin config; otherwise, once the core service is ready, the model is posted to
 * the product-config endpoint and a URL is read from each config's neg_screen entry. fetch loads
 * that URL as a bitmap, and startIconAnim shows it on the UI thread while sliding the text down
 * and fading the icon in.
 */
package com.xiaomi.smarthome.newui.card;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.xiaomi.smarthome.application.CommonApplication;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.entity.net.Crypto;
import com.xiaomi.smarthome.core.entity.net.KeyValuePair;
import com.xiaomi.smarthome.core.entity.net.NetRequest;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.JsonParser;
import com.xiaomi.smarthome.frame.core.CoreApi;
import com.xiaomi.smarthome.library.common.util.DisplayUtils;
import com.xiaomi.smarthome.miotcard.R;
import com.xiaomi.smarthome.newui.widget.ProgressItemView;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.target.Target;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 未适配类型卡片
 **/
public class CardRender_NotSupport<C extends Card<E>, E extends Card.CardType<T>, T> extends BaseCardRender<C, E, T> {

    private TextView mTv;
    private ProgressItemView mProgressView;
    private View mViewInstalling;
    /**
     * Prefix joined with a config's short_480 value to build a full image URL; it is used only
     * when that value is non-empty.
     */
    public static final String SHORT_URL = "https://static.cdn.example/app/image/get/file/";

    /**
     * 从服务器获取图片背景
     */
    private void fetch(final View v, Uri uri) {
        // A null Uri means there is no icon source, so the card keeps its text-only look.
        if (uri == null) {
            return;
        }
        // Glide is bound to the application context, so the load follows the application lifecycle
        // rather than the card's Activity. submit() has no view target, so the bitmap reaches the
        // card only through the listener below.
        Glide.with(CommonApplication.getAppContext()).asBitmap()
                .load(uri)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> dataSource, DataSource isFirstResource, boolean target) {
                        // Recycled bitmaps can't be drawn, so they are skipped. The bitmap passed
                        // on comes from Bitmap.createBitmap rather than being the one Glide handed
                        // in.
                        if (resource != null && !resource.isRecycled()) {
                            Bitmap copyBitmap = Bitmap.createBitmap(resource);
                            startIconAnim(v, copyBitmap);
                        }
                        // Returning false lets Glide finish its own handling of the result; with
                        // no target, that has no visible effect.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Failures are ignored and the card stays text-only.
                        return false;
                    }
                }).submit();

    }

    public CardRender_NotSupport(C card,
                                 ArrayList<? extends CardItem<C, E, T>> cardItemList,
                                 ViewGroup parent,
                                 Context mContext,
                                 Device device) {
        super(card, cardItemList, parent, mContext, device);
    }

    @Override
    public void render() {
        // The layout is inflated without attaching, so it gets layout params from mParent, and is
        // then added explicitly.
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.miui10_cardlayout_notsupport, this.mParent, false);
        this.mParent.addView(view);
        mTv = view.findViewById(R.id.unsupport_text);
        //设置设备名称
        this.setDeviceName(mParent, mDevice);
        // Offline devices get the offline title color; online devices keep the layout's default.
        if (!mDevice.isOnline)
            mTv.setTextColor(mParent.getResources().getColor(R.color.tv_card_title_offline));
        // The getters below return null until this has run.
        findProgressView(view);
        getDeviceInfo(view);

    }

    /**
     * 获取服务器设备信息
     */
    private void getDeviceInfo(final View view) {
        // These two model ids skip the network lookup and take their icon straight from the plugin
        // config.
        if ("xiaomi.tv.fsprov1".equals(mDevice.getModel()) || "xiaomi.tv.mitv5h1".equals(mDevice.getModel())) {
            //小米电视直接使用插件配置的图标
            String url = SmartHomeClient.getPluginConfig().getRealIcon(mDevice.getModel());
            fetch(view, Uri.parse(url));
        } else {
            // The request is built only inside the ready callback, so no call reaches the core
            // service before it is available.
            CoreApi.getInstance().isCoreReady(CommonApplication.getAppContext(), new CoreApi.IsCoreReadyCallback() {
                @Override
                public void onCoreReady() {
                    List<KeyValuePair> params1 = new ArrayList<>();
                    JSONObject data = new JSONObject();
                    try {
                        // The body is {"models": <model>}, sent as the text of a single "data"
                        // query parameter.
                        data.put("models", mDevice.model);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    params1.add(new KeyValuePair("data", data.toString()));
                    NetRequest request = new NetRequest.Builder()
                            .method("POST")
                            .path("/v2/public/get_product_config")
                            .addQueries(params1)
                            .build();
                    // The parser returns the raw JSON text, so onSuccess parses it again.
                    // Crypto.NONE selects no payload encryption for this call.
                    CoreApi.getInstance().sendSmartHomeRequest(CommonApplication.getAppContext(), request, new JsonParser<String>() {
                        @Override
                        public String parse(JSONObject jsonObject) throws JSONException {
                            return jsonObject.toString();
                        }
                    }, Crypto.NONE, new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
                        @Override
                        public void onSuccess(String s) {
                            try {
                                JSONObject json = new JSONObject(s);
                                // A response without a configs array leaves the card text-only.
                                JSONArray configsJa = json.optJSONArray("configs");
                                if (configsJa == null)
                                    return;

                                // Each config that has a neg_screen entry starts its own fetch, so
                                // with several configs the icon is set once per finished load.
                                for (int i = 0; i < configsJa.length(); i++) {
                                    JSONObject config = configsJa.optJSONObject(i);
                                    JSONObject negScreen = config.optJSONObject("neg_screen");
                                    if (null == negScreen)
                                        continue;

                                    String short480 = negScreen.optString("short_480");
                                    String neg480 = negScreen.optString("neg_480");
                                    // Worked example: if short_480 is "a.png", the URL is
                                    // SHORT_URL + "a.png". If short_480 is empty, neg_480 is used
                                    // as the whole URL.
                                    fetch(view, Uri.parse(TextUtils.isEmpty(short480) ? neg480 : SHORT_URL + short480));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                            // Failures are only logged; no icon is shown.
                            Log.e("FindDevice", "ERROR");
                        }
                    });
                }
            });
        }

    }

    /**
     * 加载背景动画
     */
    private void  startIconAnim(final View v,Bitmap bitmap) {
        final Bitmap finalBitmap = bitmap;
        // The work is posted to the view's queue because the Glide listener may run off the main
        // thread, and views may only be changed on it.
        v.post(new Runnable() {
            @Override
            public void run() {
                // mContext must be an Activity here; the cast fails otherwise. Once that Activity
                // is finishing, the view is left untouched.
                if (((Activity)mContext).isFinishing())
                    return;

                ImageView iconView = (ImageView) v.findViewById(R.id.icon);
                // If the layout has no icon view, the text stays in place.
                if (iconView == null) {
                    return;
                }
                iconView.setImageBitmap(finalBitmap);
                TextView unSupportText = ((TextView) v.findViewById(R.id.unsupport_text));
                // The text moves down by 70 dp to make room for the icon above it. Both animators
                // last 1 ms, so the change is effectively immediate.
                ObjectAnimator tt = ObjectAnimator.ofFloat(unSupportText, "translationY", new float[]{0, DisplayUtils.dp2px(v.getContext(), 70)});
                tt.setDuration(1);
                tt.setInterpolator(new AccelerateDecelerateInterpolator());
                ObjectAnimator ta = ObjectAnimator.ofFloat(iconView, "alpha", new float[]{0.0f, 1.0f});
                ta.setDuration(1);
                AnimatorSet as = new AnimatorSet();
                as.playTogether(tt, ta);
                as.start();
            }
        });
    }

    /**
     * 找到监听的进度条view,用于显示下载进度
     */
    private void findProgressView(View v) {
        // Either id may be missing from the layout, in which case that getter returns null.
        mProgressView = v.findViewById(R.id.dpb_enter_device);
        mViewInstalling = v.findViewById(R.id.progress_enter_device);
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
