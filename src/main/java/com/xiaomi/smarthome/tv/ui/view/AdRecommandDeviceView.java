/*
 * Shows a fixed panel of five suggested-device tiles and fills them with either server-provided
 * suggestions or built-in default images and store intents. init inflates the layout and caches
 * the tile views. On mainland-China servers it also asks SuggestedDevicesManager to fetch
 * suggestions, and fills the tiles when the callback arrives while the view is visible. showAd
 * reads whatever the manager currently holds, uses defaults when that is empty, attaches the
 * shared focus listener to every tile and focuses the first one. A click on a server tile opens
 * SuggestedDeviceDetailActivity and remembers the tile for resetFocusView; a click on a default
 * tile launches its intent URI.
 */
package com.xiaomi.smarthome.tv.ui.view;

import android.animation.ValueAnimator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.frame.server_compact.ServerConstants;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.ad.SuggestedDevice;
import com.xiaomi.smarthome.tv.ad.SuggestedDevicesManager;
import com.xiaomi.smarthome.tv.ui.SuggestedDeviceDetailActivity;

import java.net.URISyntaxException;

public class AdRecommandDeviceView extends LinearLayout {
    private static final String TAG = "AdRecommandDeviceView";
    /**
     * Tile containers numbered 1 to 5, which map to server idx values 0 to 4; each one gets the
     * click and focus listeners.
     */
    ViewGroup mAdItem_1;
    ViewGroup mAdItem_2;
    ViewGroup mAdItem_3;
    ViewGroup mAdItem_4;
    ViewGroup mAdItem_5;
    /**
     * Image views inside each tile, loaded through Glide from a URL or from a drawable resource.
     */
    ImageView mAdImg_1;
    ImageView mAdImg_2;
    ImageView mAdImg_3;
    ImageView mAdImg_4;
    ImageView mAdImg_5;
    /**
     * Scan-light overlays, one per tile, looked up in initView.
     */
    ScanLightView mAdLight_1;
    ScanLightView mAdLight_2;
    ScanLightView mAdLight_3;
    ScanLightView mAdLight_4;
    ScanLightView mAdLight_5;
    /**
     * Tip text that init draws with fake bold.
     */
    TextView mNoDevicesTips_2;

    //默认情况的跳转
    private String[] mAdJump = {"#Intent;action=xiaomi.mitv.shop.action.DETAIL_ACTIVITY;S.data={\"position\":{\"style\":101,\"tp\":\"activity\",\"source\":\"mijiaapk\",\"position\":456,\"channel\":\"456\",\"type\":\"product\",\"id\":456,\"product\":\"3124\"},\"productID\":\"3124\"};end",
            "#Intent;action=xiaomi.mitv.shop.action.DETAIL_ACTIVITY;S.data={\"position\":{\"style\":101,\"tp\":\"activity\",\"source\":\"mijiaapk\",\"position\":456,\"channel\":\"456\",\"type\":\"product\",\"id\":456,\"product\":\"7000\"},\"productID\":\"7000\"};end",
            "#Intent;action=xiaomi.mitv.shop.action.DETAIL_ACTIVITY;S.data={\"position\":{\"style\":101,\"tp\":\"activity\",\"source\":\"mijiaapk\",\"position\":456,\"channel\":\"456\",\"type\":\"product\",\"id\":456,\"product\":\"1384\"},\"productID\":\"1384\"};end",
            "#Intent;action=xiaomi.mitv.shop.action.DETAIL_ACTIVITY;S.data={\"position\":{\"style\":101,\"tp\":\"activity\",\"source\":\"mijiaapk\",\"position\":456,\"channel\":\"456\",\"type\":\"product\",\"id\":456,\"product\":\"2139\"},\"productID\":\"2139\"};end",
            "#Intent;action=xiaomi.mitv.shop.action.DETAIL_ACTIVITY;S.data={\"position\":{\"style\":101,\"tp\":\"activity\",\"source\":\"mijiaapk\",\"position\":456,\"channel\":\"456\",\"type\":\"product\",\"id\":456,\"product\":\"6792\"},\"productID\":\"6792\"};end"};

    /**
     * Every constructor delegates to init, so the layout is inflated and the server fetch is
     * started however the view is created.
     */
    public AdRecommandDeviceView(Context context) {
        super(context);
        init(context);
    }

    public AdRecommandDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdRecommandDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Suggest device
     */
    private View mSuggestDeviceFocusView = null;
    /**
     * Shared by all five tiles. Gaining focus restarts the tile's scan light and scales the tile
     * to 1.1 over 200 ms; losing focus stops the light and scales it back to 1.
     */
    private View.OnFocusChangeListener mSuggestItemFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(final View v, boolean hasFocus) {
            // Cancels any running scale animation so a quick focus flip does not leave two
            // animations fighting over the scale.
            v.animate().cancel();

            ScanLightView scanLightView = null;
            if(v instanceof ViewGroup) {
                // The light is expected as the tile's child at index 1. If that child is missing
                // or of another type, only the scaling runs.
                View child = ((ViewGroup) v).getChildAt(1);
                if(child != null && child instanceof ScanLightView) {
                    scanLightView = (ScanLightView) child;
                }
            }
            if(scanLightView != null) {
                if (hasFocus) {
                    scanLightView.setEnableAnim(true);
                    // Cancelling before starting makes the sweep begin from the start each time
                    // focus returns.
                    scanLightView.cancelAnim();
                    scanLightView.startAnim();
                } else {
                    scanLightView.setEnableAnim(true);
                    scanLightView.cancelAnim();
                }
            }

            if (hasFocus) {
                v.animate().scaleX(1.1f).scaleY(1.1f).setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // Past halfway, about 100 ms into the 200 ms, the tile is raised above its
                        // siblings so its enlarged edges draw over its neighbours. This runs again
                        // on every later frame.
                        if (animation.getAnimatedFraction() > 0.5f) {
                            v.getParent().bringChildToFront(v);
                        }
                    }
                }).setDuration(200).start();
            } else {
                v.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
            }
        }
    };

    /**
     * Loads a drawable resource into the image and binds a click that parses jump as an intent URI
     * and starts it. If a view is null or jump is empty, it returns without binding anything.
     */
    private void initAdDefaultItem(final View view, final ImageView imageView, int cover, final String jump){
        if (view == null || imageView == null || TextUtils.isEmpty(jump)){
            return;
        }

        // Using the application context ties the Glide request to the application lifecycle rather
        // than to an Activity.
        Glide.with(getContext().getApplicationContext())
                .asBitmap()
                .load(cover)
                .into(imageView);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Flags 0 parse the "#Intent;...;end" form. A malformed string or a missing
                    // target activity is only logged, so the click has no visible effect.
                    Intent intent = Intent.parseUri(jump, 0);
                    getContext().startActivity(intent);
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Needs a non-empty cover URL and category; otherwise the tile keeps its previous image and
     * click handler.
     */
    private void initAdItem(final View view, final ImageView imageView, String coverUrl, final String category) {
        if(view == null || imageView == null || TextUtils.isEmpty(coverUrl) || TextUtils.isEmpty(category)){
            return;
        }
        Glide.with(getContext().getApplicationContext())
                .asBitmap()
                .load(coverUrl)
                .into(imageView);

        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Explicit intent to the detail screen, carrying the category as the "type" extra.
                Intent intent = new Intent(getContext(), SuggestedDeviceDetailActivity.class);
                intent.putExtra("type", category);
                intent.setPackage(SmartHomeClient.getAppContext().getPackageName());
                // NEW_TASK is needed because the activity is started from the application context,
                // not from an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    SmartHomeClient.getAppContext().startActivity(intent);
                }catch (Exception exception){
                    exception.printStackTrace();
                }
                // Remembers the clicked tile so a later resetFocusView(true) can give focus back
                // to it.
                mSuggestDeviceFocusView = view;
            }
        });
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's contents directly under this
        // LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.activity_home_page_no_devices, this);
        initView(view);

        TextPaint textPaint = mNoDevicesTips_2.getPaint();
        if (textPaint != null) {
            textPaint.setFakeBoldText(true);
        }

        // Server suggestions are requested only for the mainland-China server. Elsewhere the tiles
        // stay unfilled until showAd gives them defaults.
        if (ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
            SuggestedDevicesManager.getInstance().getSuggestDevicesFromServer(new SuggestedDevicesManager.OnSuggestedDevicesReceivedListener() {
                @Override
                public void onSuggestedDevicesReceived() {
                    // When the view is not visible the result is not applied here, and the tiles
                    // are filled only when showAd runs later.
                    if (getVisibility() == View.VISIBLE) {
                        SuggestedDevice suggestDevices = SuggestedDevicesManager.getInstance().getSuggestDevices();
                        if (suggestDevices != null && suggestDevices.getData() != null && suggestDevices.getData().size() > 0) {
                            for (SuggestedDevice.DataBean dataBean : suggestDevices.getData()) {
                                Log.d(TAG, "show suggested devices. Has devices from server.");
                                // idx picks the tile, so idx 2 fills the third tile. Values
                                // outside 0 to 4 are ignored, and a repeated idx rebinds the same
                                // tile, so the last entry wins.
                                switch (dataBean.getIdx()) {
                                    case 0:
                                        initAdItem(mAdItem_1, mAdImg_1, dataBean.getIconUrl(), dataBean.getCategory());
                                        break;
                                    case 1:
                                        initAdItem(mAdItem_2, mAdImg_2, dataBean.getIconUrl(), dataBean.getCategory());
                                        break;
                                    case 2:
                                        initAdItem(mAdItem_3, mAdImg_3, dataBean.getIconUrl(), dataBean.getCategory());
                                        break;
                                    case 3:
                                        initAdItem(mAdItem_4, mAdImg_4, dataBean.getIconUrl(), dataBean.getCategory());
                                        break;
                                    case 4:
                                        initAdItem(mAdItem_5, mAdImg_5, dataBean.getIconUrl(), dataBean.getCategory());
                                        break;
                                }
                            }
                        } else {
                            Log.d(TAG, "show suggested devices. Has no devices from server.");
                        }
                    }
                }
            });
        }
    }

    private void initView(View view) {
        /**
         * Suggest view
         */
        mNoDevicesTips_2 = (TextView) view.findViewById(R.id.home_no_devices_tip_2);
        // Cast to ViewGroup because the focus listener looks inside each tile for its scan light.
        mAdItem_1 = (ViewGroup) view.findViewById(R.id.ad_item_1);
        mAdItem_2 = (ViewGroup) view.findViewById(R.id.ad_item_2);
        mAdItem_3 = (ViewGroup) view.findViewById(R.id.ad_item_3);
        mAdItem_4 = (ViewGroup) view.findViewById(R.id.ad_item_4);
        mAdItem_5 = (ViewGroup) view.findViewById(R.id.ad_item_5);
        mAdImg_1 = view.findViewById(R.id.ad_item_img_1);
        mAdImg_2 = view.findViewById(R.id.ad_item_img_2);
        mAdImg_3 = view.findViewById(R.id.ad_item_img_3);
        mAdImg_4 = view.findViewById(R.id.ad_item_img_4);
        mAdImg_5 = view.findViewById(R.id.ad_item_img_5);
        mAdLight_1 = view.findViewById(R.id.ad_item_1_light);
        mAdLight_2 = view.findViewById(R.id.ad_item_2_light);
        mAdLight_3 = view.findViewById(R.id.ad_item_3_light);
        mAdLight_4 = view.findViewById(R.id.ad_item_4_light);
        mAdLight_5 = view.findViewById(R.id.ad_item_5_light);
    }

    /**
     * Cancels view-property animations on the five images. All five must have been found by
     * initView.
     */
    public void destory() {
        mAdImg_1.animate().cancel();
        mAdImg_2.animate().cancel();
        mAdImg_3.animate().cancel();
        mAdImg_4.animate().cancel();
        mAdImg_5.animate().cancel();
    }

    /**
     * If a tile was remembered from a click, it re-requests focus when focus is true. The memory
     * is always cleared, so a second call does nothing.
     */
    public void resetFocusView(boolean focus) {
        if (mSuggestDeviceFocusView != null) {
            if (focus) {
                mSuggestDeviceFocusView.requestFocus();
            }
            mSuggestDeviceFocusView = null;
        }
    }

    public void showAd() {
        SuggestedDevice suggestDevices = SuggestedDevicesManager.getInstance().getSuggestDevices();
        // Server data wins when the list is non-empty. Tiles with no matching entry keep whatever
        // they already showed.
        if (suggestDevices != null && suggestDevices.getData() != null && suggestDevices.getData().size() > 0) {
            for (SuggestedDevice.DataBean dataBean : suggestDevices.getData()) {
                Log.d(TAG, "show suggested devices. Has devices from server.");
                switch (dataBean.getIdx()) {
                    case 0:
                        initAdItem(mAdItem_1, mAdImg_1, dataBean.getIconUrl(), dataBean.getCategory());
                        break;
                    case 1:
                        initAdItem(mAdItem_2, mAdImg_2, dataBean.getIconUrl(), dataBean.getCategory());
                        break;
                    case 2:
                        initAdItem(mAdItem_3, mAdImg_3, dataBean.getIconUrl(), dataBean.getCategory());
                        break;
                    case 3:
                        initAdItem(mAdItem_4, mAdImg_4, dataBean.getIconUrl(), dataBean.getCategory());
                        break;
                    case 4:
                        initAdItem(mAdItem_5, mAdImg_5, dataBean.getIconUrl(), dataBean.getCategory());
                        break;
                }
            }
        } else {
            // Each tile gets a fixed drawable and the mAdJump entry at the same position, so tile
            // 3 uses mAdJump[2].
            Log.d(TAG, "show suggested devices. Has no devices from server. Show default.");
            initAdDefaultItem(mAdItem_1, mAdImg_1, R.drawable.aicondition_default, mAdJump[0]);
            initAdDefaultItem(mAdItem_2, mAdImg_2, R.drawable.airfresher_default, mAdJump[1]);
            initAdDefaultItem(mAdItem_3, mAdImg_3, R.drawable.air_purifier_default, mAdJump[2]);
            initAdDefaultItem(mAdItem_4, mAdImg_4, R.drawable.camera_default, mAdJump[3]);
            initAdDefaultItem(mAdItem_5, mAdImg_5, R.drawable.fun_default, mAdJump[4]);
        }

        // Attached in both branches, so server and default tiles scale and light up alike.
        mAdItem_1.setOnFocusChangeListener(mSuggestItemFocusListener);
        mAdItem_2.setOnFocusChangeListener(mSuggestItemFocusListener);
        mAdItem_3.setOnFocusChangeListener(mSuggestItemFocusListener);
        mAdItem_4.setOnFocusChangeListener(mSuggestItemFocusListener);
        mAdItem_5.setOnFocusChangeListener(mSuggestItemFocusListener);
        // The first tile takes focus so that D-pad navigation starts on it.
        mAdItem_1.requestFocus();
    }
}
