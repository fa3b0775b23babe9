/*
 * Runs a TV settings screen that moves its highlight by D-pad key events, using its own row index
 * rather than Android view focus. onCreate builds an ordered list of row views, where some rows
 * are included only for certain server regions, apk types or login modes, and currPos indexes into
 * that list. Up and down move the highlight by clearing every row and marking the row at currPos.
 * Left and right cycle through homes on the family row or flip the saved push setting on the
 * notification row, and center or enter act on the highlighted row. The current home and device
 * counts come from the static IotHelper.sData, and a local broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, refreshes the device count.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.utils.ImageUtils;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.frame.server_compact.ServerConstants;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;
import com.xiaomi.smarthome.utils.CollectionUtils;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.core.func.Callback1;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.network.SmartHomeService;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.xiaomi.smarthome.tv.ui.view.DetailItemView1;
import com.xiaomi.smarthome.tv.ui.view.DetailItemView2;
import com.xiaomi.smarthome.tv.ui.view.bean.CountryBean;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;
import com.xiaomi.smarthome.tv.utils.MessageNotificationHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.bumptech.glide.request.target.Target;

import org.json.JSONObject;

public class SettingsActivity extends TVBaseActivity {
    private static final String TAG = "SettingsActivity";
    RoundedImageView avatar;
    TextView name;
    TextView deviceNum;
    DetailItemView1 itemToggleFamily;
    DetailItemView2 itemPrivacyAndAgreement;
    DetailItemView1 itemMessageNotification;
    DetailItemView2 itemVersionInfo;
    DetailItemView2 itemLogout;

    /**
     * Time of the previous version-row press, used to decide whether the next press continues a
     * rapid-press chain.
     */
    private long mLastPressDeviceInfoTime = 0;
    /**
     * Length of the current rapid-press chain; reset to 1 whenever a press arrives 500 ms or more
     * after the previous one.
     */
    private int mContinuousClickTime = 0;

    /**
     * Rows in on-screen order, filled in onCreate; currPos indexes this list, so a row added out
     * of order here would be highlighted out of order on screen.
     */
    private List<FrameLayout> itemViewList = new ArrayList<>();

    /**
     * 当前焦点停留的条目的index
     */
    private int currPos = 0;

    /**
     * Recomputes the device count for the current home when a refresh broadcast arrives, so the
     * header stays correct after data reloads while the screen is open.
     */
    private BroadcastReceiver mDeviceUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action is registered in onCreate, but the check keeps other actions from
            // updating the count if the filter is ever widened.
            if (TextUtils.equals(intent.getAction(), "action_internal_refresh_success")) {
                if (IotHelper.sData != null && IotHelper.sData.getCurrentHome() != null) {
                    int deviceNumber = 0;
                    List<Device> list = IotHelper.sData.getAllDevices(IotHelper.sData.getCurrentHome().getId());
                    if (list != null) {
                        deviceNumber = list.size();
                    }
                    // Unlike showDeviceNum, this leaves the text unchanged when no current home is
                    // known, instead of writing zero.
                    deviceNum.setText(getResources().getString(R.string.device_num_desc, deviceNumber));
                }
            }
        }
    };

    /*
       changeItemFocusStatus
       这里通过判断 当换焦点时 取消之前的那个条目的焦点，然后根据当前位置处的条目view的class类型
       重新给它设置焦点
     */
    private void changeItemFocusStatus(int pos){
        // Clears every row rather than only the previous one, so the highlight stays correct
        // wherever currPos came from. Any row that is not a DetailItemView1 is cast to
        // DetailItemView2, so itemViewList must hold only these two types.
        resetItemFocus();
        /*设置当前的Item 的焦点*/
        if(itemViewList.get(pos) instanceof DetailItemView1){
            ((DetailItemView1) itemViewList.get(pos)).setFocus(true);
        }else{
            ((DetailItemView2) itemViewList.get(pos)).setFocus(true);

        }
    }

    /**
     * Maps a country code to its display name; filled lazily by initCountryList and read by
     * getCountryName.
     */
    private Map<String,String> countriesMap = new HashMap<>();

    private ArrayList<CountryBean> mDatas = new ArrayList<>();
    /**
     * Area row, shown and added to itemViewList only when the apk is not the mainland build.
     */
    DetailItemView2 itemChooseArea;
    /**
     * Fills countriesMap with one localized name per supported code, grouped by region in the
     * comments below. getCountryName returns null for any code not put here.
     */
    private void initCountryList() {
        // Keeps repeated calls from redoing the string lookups; the map is filled at most once per
        // activity instance.
        if (countriesMap.size() > 0) {
            return;
        }
        //Germany
        countriesMap.put("ES", getString(R.string.country_de_1));
        countriesMap.put("DE", getString(R.string.country_de_2));
        countriesMap.put("FR", getString(R.string.country_de_3));
        countriesMap.put("IT", getString(R.string.country_de_4));
        countriesMap.put("GB", getString(R.string.country_de_5));
        countriesMap.put("NL", getString(R.string.country_de_6));
        countriesMap.put("BE", getString(R.string.country_de_7));
        countriesMap.put("LU", getString(R.string.country_de_8));
        countriesMap.put("PT", getString(R.string.country_de_9));
        countriesMap.put("BY", getString(R.string.country_de_10));
        countriesMap.put("PL", getString(R.string.country_de_11));
        countriesMap.put("UA", getString(R.string.country_de_12));
        countriesMap.put("CZ", getString(R.string.country_de_13));
        countriesMap.put("GR", getString(R.string.country_de_14));
        countriesMap.put("RO", getString(R.string.country_de_15));
        countriesMap.put("LT", getString(R.string.country_de_16));
        countriesMap.put("SE", getString(R.string.country_de_17));
        countriesMap.put("NO", getString(R.string.country_de_18));
        countriesMap.put("BG", getString(R.string.country_de_19));

        //RU
        countriesMap.put("RU", getString(R.string.country_ru_1));

        //Singapore
        countriesMap.put("KZ", getString(R.string.country_sg_1));
        countriesMap.put("UZ", getString(R.string.country_sg_2));
        countriesMap.put("AZ", getString(R.string.country_sg_3));
        countriesMap.put("ID", getString(R.string.country_sg_4));
        countriesMap.put("SA", getString(R.string.country_sg_5));
        countriesMap.put("TR", getString(R.string.country_sg_6));
        countriesMap.put("IL", getString(R.string.country_sg_7));
        countriesMap.put("IQ", getString(R.string.country_sg_8));
        countriesMap.put("PK", getString(R.string.country_sg_9));
        countriesMap.put("VN", getString(R.string.country_sg_10));
        countriesMap.put("TH", getString(R.string.country_sg_11));
        countriesMap.put("PH", getString(R.string.country_sg_12));
        countriesMap.put("MY", getString(R.string.country_sg_13));
        countriesMap.put("SG", getString(R.string.country_sg_14));
        countriesMap.put("TW", getString(R.string.country_sg_15));
        countriesMap.put("JP", getString(R.string.country_sg_16));
        countriesMap.put("KR", getString(R.string.country_sg_17));

        //US
        countriesMap.put("CL", getString(R.string.country_us_1));
        countriesMap.put("PE", getString(R.string.country_us_2));

        //IN
        countriesMap.put("IN", getString(R.string.country_in_1));
    }


    /*
        设备信息点击 连按超过10次会跳转到开发者选项
     */
    private void pressDeviceInfoItem() {
        // Counts presses that each arrive less than 500 ms after the previous one. For example,
        // with presses 300 ms apart, the first sets the count to 1 and the eleventh raises it to
        // 11, which is over 10 and opens DeveloperActivity. Each further quick press keeps the
        // count above 10 and opens it again.
        long curTime = System.currentTimeMillis();
        // Math.abs also treats a clock that stepped backwards by less than 500 ms as a quick
        // press.
        if (Math.abs(curTime - mLastPressDeviceInfoTime) < 500) {
            mLastPressDeviceInfoTime = curTime;
            mContinuousClickTime += 1;
            if (mContinuousClickTime > 10) {
                startActivity(new Intent(this, DeveloperActivity.class));
            }
        } else {
            mLastPressDeviceInfoTime = curTime;
            mContinuousClickTime = 1;
        }
    }

    /*
        resetItemFocus
        1.每一次焦点向下或者向上切换的时候，需要重制下之前那个条目的焦点
        2.这里通过判断之前选中的条目的class类型，来重新设置条目选中的样式
     */
    private void resetItemFocus(){
        // Iterates the whole list on every move; rows are few, so the full pass is cheap.
        for (int pos = 0; pos < CollectionUtils.size(itemViewList); pos++) {
            if(itemViewList.get(pos) instanceof DetailItemView1){
                ((DetailItemView1) itemViewList.get(pos)).setFocus(false);
            }else {
                ((DetailItemView2) itemViewList.get(pos)).setFocus(false);
            }
        }
    }

    /*
        动态设置获取到的设备信息数量
     */
    private void showDeviceNum(){
        // Starts at zero so the label still shows a count when there is no data, no current home,
        // or no device list.
        int deviceNumber = 0;
        if (IotHelper.sData != null && IotHelper.sData.getCurrentHome() != null) {
            List<Device> list = IotHelper.sData.getAllDevices(IotHelper.sData.getCurrentHome().getId());
            if (list != null) {
                deviceNumber = list.size();
            }
        }
        // The count is per home, so callers must run this after the current home changes.
        deviceNum.setText(getResources().getString(R.string.device_num_desc, deviceNumber));
    }

    /*
       用于给家庭条目设置内容的
     */
    private void toggleFamilyStatus(final List<Home> list, int newIndex){
        // 统计点
        STAT.mjtv.tv_click_page_setting(1);

        // 新的单例对象更新，并且将当前的选中的家庭信息更新到内容显示的地方
        Home homeNew = list.get(newIndex);
        // Changing the shared current home here affects every reader of IotHelper.sData, not only
        // this screen.
        if (IotHelper.sData != null) {
            IotHelper.sData.setCurrentHome(homeNew);
        }
        // Reads the name back from sData instead of homeNew, and falls back to the default home
        // name when it is empty.
        String currentHomeName = "";
        if (IotHelper.sData != null && IotHelper.sData.getCurrentHome() != null) {
            currentHomeName = IotHelper.sData.getCurrentHome().getRawName();
        }
        if (TextUtils.isEmpty(currentHomeName)) {
            currentHomeName = getResources().getString(R.string.default_home_name);
        }
        itemToggleFamily.setContent(currentHomeName);
        // Keeps the row's index in step with the new home, as onCreate does with
        // initHomeProviderId.
        itemToggleFamily.setIntCurrent(newIndex);

        // 更新 SharePreference
        IotHelper.saveSPCurrentHomeAndId(homeNew.getRawName(), homeNew.getId());

        // 更新设备数量
        showDeviceNum();

        // 统计切换家庭事件
        StatHelper.recordChangeHomeEvent();
    }

    /*
        消息推送内容开关
     */
    private boolean notificationSetting;
    /**
     * dir 1 comes from the left key and plays the left-press effect; any other value plays the
     * right-press effect. Both directions simply flip the stored boolean and save it.
     */
    private void toggleNotificationSetting(int dir) {
        // 统计点
        STAT.mjtv.tv_click_page_setting(3);
        // 系统已有推送开关时不处理
        if (MessageNotificationHelper.hasSystemNotifySwitch()) {
            // Does nothing when a system push switch exists; onCreate hides this row's arrows in
            // the same case.
            return;
        }

        if (dir == 1) {
            itemMessageNotification.onDPadLeftPress();
        }
        else {
            itemMessageNotification.onDPadRightPress();
        }
        // The local flag, the displayed text and the saved setting are updated together so they
        // cannot drift apart.
        notificationSetting = !notificationSetting;
        itemMessageNotification.setContent(notificationSetting ?
                getResources().getString(R.string.open_status) : getResources().getString(R.string.close_status));
        MessageNotificationHelper.saveMessageNotificationSetting(notificationSetting);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        //1.首先找到每个条目的布局
        avatar = findViewById(R.id.avatar);
        name = findViewById(R.id.name);
        deviceNum = findViewById(R.id.device_num);
        itemToggleFamily = findViewById(R.id.item_toggle_family);
        itemPrivacyAndAgreement = findViewById(R.id.item_privacy_and_agreement);
        itemMessageNotification = findViewById(R.id.item_message_notification);
        itemVersionInfo = findViewById(R.id.item_version_info);
        itemLogout = findViewById(R.id.item_logout);
        itemChooseArea = findViewById(R.id.item_choose_area);

        // The list order set here is the row order that up and down walk through; the family row
        // is always first, which matches currPos starting at 0.
        itemViewList.add(itemToggleFamily);
        itemViewList.add(itemPrivacyAndAgreement);
        boolean hasNotiSwith = MessageNotificationHelper.hasSystemNotifySwitch();
        Log.d(TAG, "系统是否有推送开关：" + hasNotiSwith);
        // The notification row is only added to navigation when the current server is mainland;
        // otherwise it is gone and cannot be reached.
        if (ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
            itemViewList.add(itemMessageNotification);
            itemMessageNotification.setVisibility(View.VISIBLE);
            if (hasNotiSwith) {
                itemMessageNotification.invisibleArrows();
            }
            else {
                itemMessageNotification.visibleArrows();
            }
        }
        else {
            itemMessageNotification.setVisibility(View.GONE);
        }

        // Both the visibility and the membership in itemViewList depend on the same check, so a
        // hidden row is never navigable.
        if (!SmartHomeClient.isMainLandApk()){
            itemChooseArea.setVisibility(View.VISIBLE);
            itemViewList.add(itemChooseArea);
        }
        itemViewList.add(itemVersionInfo);
        // Logout is offered only when the user did not sign in with the system account; onKeyDown
        // repeats this check before logging out.
        if (!CommonUtils.isLoginBySystemAccount()){
            itemLogout.setVisibility(View.VISIBLE);
            itemViewList.add(itemLogout);
        }
        //2.初始化内容数据显示
        String currentHomeName = "";
        if (IotHelper.sData != null && IotHelper.sData.getCurrentHome() != null) {
            currentHomeName = IotHelper.sData.getCurrentHome().getRawName();
        }
        if (TextUtils.isEmpty(currentHomeName)) {
            currentHomeName = getResources().getString(R.string.default_home_name);
        }

        // indexOf returns -1 when the current home is not in the list, and that -1 is passed to
        // setIntCurrent as is.
        int initHomeProviderId = 0;
        if (IotHelper.sData != null && IotHelper.sData.getHomes() != null) {
            if (IotHelper.sData.getCurrentHome() != null)
                initHomeProviderId = IotHelper.sData.getHomes().indexOf(IotHelper.sData.getCurrentHome());
        }


        itemToggleFamily.setTitle(getResources().getString(R.string.settings_tip1_name));
        itemToggleFamily.setContent(currentHomeName);
        itemToggleFamily.setIntCurrent(initHomeProviderId);

        itemPrivacyAndAgreement.setTitle(getResources().getString(R.string.privacy_content_07));

        // Loads the saved push setting so toggleNotificationSetting flips from the stored value
        // rather than a default.
        notificationSetting = MessageNotificationHelper.getMessageNotificationSetting();
        itemMessageNotification.setTitle(getResources().getString(R.string.settings_message_notification));
        itemMessageNotification.setContent(notificationSetting ?
                getResources().getString(R.string.open_status): getResources().getString(R.string.close_status));
        if (!SmartHomeClient.isMainLandApk()){
            initCountryList();
            // Falls back to "CN" when no country code has been stored; initCountryList must run
            // first so getCountryName can find the name.
            String conntryCode = SharePrefsManager.getSettingString(this, "key_common_info","country_code", "CN");
            itemChooseArea.setTitle(getString(R.string.area_content2));
            itemChooseArea.setContent(getCountryName(conntryCode));
            itemChooseArea.showRightArrow(true);
        }

        itemVersionInfo.setTitle(getResources().getString(R.string.settings_tip4_name));
        itemVersionInfo.setContent(BuildConfigUtils.getLiteralVersionInfo(this));
        itemVersionInfo.showRightArrow(false);
        // Starts with the family row highlighted, matching currPos = 0.
        itemToggleFamily.setSelected(true);
        itemToggleFamily.setFocus(true);
        if (!CommonUtils.isLoginBySystemAccount()){
            itemLogout.setTitle(getResources().getString(R.string.settings_tip5_name));
            itemVersionInfo.showRightArrow(false);
            itemToggleFamily.setSelected(true);
            itemToggleFamily.setFocus(true);
        }
        // The header shows the account id until user info arrives; the avatar is filled in by the
        // asynchronous request below.
        String userId = SmartHomeClient.getAccountClient().getMiId();
        name.setText(userId);
        showDeviceNum();
        // On error nothing is changed, so the avatar keeps whatever the layout shows.
        SmartHomeService.getUserInfo(userId, new Callback1<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                String avatar = jsonObject.optString("icon");
                if (!TextUtils.isEmpty(avatar)) {
                    // Inserts a size suffix before the last dot, e.g. "icon.jpg" becomes
                    // "icon_320.jpg". With no dot, or a dot only at index 0, the URL is used
                    // unchanged.
                    int index = avatar.lastIndexOf(".");
                    if (index > 0) {
                        avatar = avatar.substring(0,index) + "_320" + avatar.substring(index);
                    }
                    ImageUtils.loadImage(SettingsActivity.this.avatar, avatar, new RequestListener<Bitmap>() {
                        @Override
                        public boolean onLoadFailed(GlideException glideException, Object o, Target target, boolean b) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The retry is posted to the UI thread because the listener
                                    // may be called off it.
                                    ImageUtils.loadImage(SettingsActivity.this.avatar, jsonObject.optString("icon"));
                                }
                            });
                            // Returning false lets Glide continue its own handling after this
                            // callback.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Bitmap bitmap, Object o, Target target, DataSource dataSource, boolean b) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Sets the bitmap on the UI thread, since view changes must
                                    // happen there.
                                    SettingsActivity.this.avatar.setImageBitmap(bitmap);
                                }
                            });
                            return false;
                        }
                    });

                }
            }

            @Override
            public void onError(int i, String s) {

            }
        });

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_internal_refresh_success");
        // Registered on the application context's LocalBroadcastManager; onDestroy must unregister
        // the same receiver on the same instance, or it outlives the activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mDeviceUpdateReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mDeviceUpdateReceiver);
    }

    /*
        按键处理方法
        1.换焦点，在当前页面的条目内切换
        2.通过当前家庭列表数量来动态切换家庭信息显示
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 1.处理 向上换焦点
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            // Up at the first row is consumed without moving, so focus never leaves the list.
            if(currPos == 0){
                return true;
            }
            currPos --;
            changeItemFocusStatus(currPos);
            return true;
        }

        // 2. 处理 向下换焦点
        else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            // 2.1这里向下切换的过程
            if(currPos == CollectionUtils.size(itemViewList) - 1){
                return true;
            }
            currPos ++;
            changeItemFocusStatus(currPos);
            return true;
        }

        // 3.处理往左的话，就到家庭选择位置时，去切换家庭显示内容
        else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            // Left changes values only on the family and notification rows; on any other row the
            // key is still consumed.
            if (itemViewList.get(currPos) == itemToggleFamily) {
                // 之前获取不到家庭选项，所以也无法进行家庭切换
                if (IotHelper.sData == null || IotHelper.sData.getCurrentHome() == null) {
                    // Without a current home there is nothing to step from, so no switch is made.
                    return true;
                }

                List<Home> list = IotHelper.sData.getHomes();
                if (list != null && list.size() > 0) {
                    itemToggleFamily.onDPadLeftPress();

                    // 先获取当前选中的数据内容 ---列表头部要直接到尾部
                    int currentIndex = list.indexOf(IotHelper.sData.getCurrentHome());
                    // Steps back with wraparound. With 3 homes, index 2 goes to 1 and index 0 goes
                    // to 2. A current home not found in the list (-1) also goes to the last home.
                    currentIndex = currentIndex <= 0 ? list.size() - 1 : currentIndex - 1;
                    // 并且将当前的选中的家庭信息更新到内容显示的地方
                    toggleFamilyStatus(list, currentIndex);
                }
            }
            else if (itemViewList.get(currPos) == itemMessageNotification) {
                // Direction 1 marks a left press for the toggle effect.
                toggleNotificationSetting(1);
            }
            return true;
        }

        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (itemViewList.get(currPos) == itemToggleFamily) {
                // 之前获取不到家庭选项，所以也无法进行家庭切换
                if (IotHelper.sData == null || IotHelper.sData.getCurrentHome() == null) {
                    return true;
                }

                // 家庭列表为空时不更新
                List<Home> list = IotHelper.sData.getHomes();
                if (list == null || list.size() <= 0) {
                    return true;
                }

                itemToggleFamily.onDPadRightPress();

                // 先获取当前选中的数据内容 ---列表尾部要直接到头部
                int currentIndex = list.indexOf(IotHelper.sData.getCurrentHome());
                // Steps forward with wraparound. With 3 homes, index 2 goes to 0, and a current
                // home not found in the list (-1) goes to 0.
                currentIndex = currentIndex >= list.size() - 1 ? 0 : currentIndex + 1;

                // 并且将当前的选中的家庭信息更新到内容显示的地方
                toggleFamilyStatus(list, currentIndex);
            }
            else if (itemViewList.get(currPos) == itemMessageNotification) {
                // Direction 2 marks a right press; the setting flips the same way as for left.
                toggleNotificationSetting(2);
            }

            return true;

        }
        // 4.处理正常的焦点切换到了哪一项
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (itemViewList.get(currPos) == itemPrivacyAndAgreement) {
                // 跳转到隐私条款界面
                itemPrivacyAndAgreement.onDPadRightPress();
                startActivity(new Intent(this, PrivacyPreActivity.class));
                StatHelper.recordViewPrivacyPage();
                // 统计点
                STAT.mjtv.tv_click_page_setting(2);
            }else if(itemViewList.get(currPos) == itemVersionInfo){
                //在这里触发设备信息点击时间，超过10次后展示开发者选项
                pressDeviceInfoItem();
            }else if(itemViewList.get(currPos) == itemChooseArea){
                //点击跳转到切换地区界面
                startActivity(new Intent(this, SelectServerActivity.class));
            } else if (!CommonUtils.isLoginBySystemAccount() && itemViewList.get(currPos) == itemLogout) {
                // Clears the accounts, reopens MainActivity tagged as coming from settings, closes
                // the doorbell and camera floating windows, then finishes this screen.
                SmartHomeClient.getAccountClient().clearAllAccount();
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("from", "app_setting");
                startActivity(intent);
                DoorbellFloatWindowManager.getInstance().closeWindow();
                CameraPipWindowManager.getInstance().closeCameraPip("camera_logout");
                finish();
            }
            return true;
        }

        // Keys not handled above, such as back, fall through to the default handling.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns null for codes not present in countriesMap.
     */
    private String getCountryName(String countryCode) {
        return countriesMap.get(countryCode);
    }
}
