/*
 * Runs the TV home screen of a smart-home app. It loads homes, rooms and devices through
 * RefreshHelper, shows one room at a time in a RoomDevicesFragment, and keeps a room tab bar in
 * HomeTitleView. Loading results arrive as local broadcasts; a success rebuilds the view from the
 * shared IotHelper.sData, and a failure retries before showing an error panel. The current room is
 * kept as an index plus parallel copies of the room ids, tab names and devices, and the room
 * picker, refresh passes and key handling all read or update that state. Remote-control keys are
 * routed by hand between the room tabs and the device list, using the mRoomHasFocus flag.
 */
package com.xiaomi.smarthome.tv.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.camera.PipGuideWindowManager;
import com.xiaomi.smarthome.camera.panel.external.CameraPanelExternal;
import com.xiaomi.smarthome.core.MainDataManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.network.utils.NetworkUtils;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeAesApi;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeHttpsApi;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeOpenApi;
import com.xiaomi.smarthome.core.server.internal.api.SmartHomeRc4Api;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.device.DeviceStatUtil;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.framework.push.PushManager;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;
import com.xiaomi.smarthome.miio.consumables.Classify;
import com.xiaomi.smarthome.miio.consumables.ConsumablesUiState;
import com.xiaomi.smarthome.miio.consumables.State;
import com.xiaomi.smarthome.newui.card.ControlCardInfoManager;
import com.xiaomi.smarthome.newui.card.MiotSpecCardManager;
import com.xiaomi.smarthome.newui.card.OnStateChangedListener;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.adpater.RecyclerRoomAdapter;
import com.xiaomi.smarthome.tv.core.bean.IotData;
import com.xiaomi.smarthome.tv.core.device.TermDeviceManager;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.helper.StatHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.room.CurrentRoomHelper;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadOp;
import com.xiaomi.smarthome.tv.fragment.RoomDevicesFragment;
import com.xiaomi.smarthome.tv.helper.ConsumablesViewModel;
import com.xiaomi.smarthome.tv.scene.SceneDataUtil;
import com.xiaomi.smarthome.tv.ui.view.AdRecommandDeviceView;
import com.xiaomi.smarthome.tv.ui.view.HomeTitleView;
import com.xiaomi.smarthome.tv.ui.view.tab.DeviceTabView;
import com.xiaomi.smarthome.tv.utils.BuildConfigUtils;
import com.xiaomi.smarthome.tv.utils.IdmManager;
import com.xiaomi.smarthome.tv.utils.LaunchUtils;
import com.xiaomi.smarthome.tv.utils.PrivacyUtil;
import com.xiaomi.smarthome.tv.utils.RefreshHelper;
import com.xiaomi.smarthome.tv.utils.StatusBarUtils;
import com.xiaomi.smarthome.utils.CollectionUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The MediaPlayer listener methods only log errors, and onError reports each error as handled.
 */
public class MainActivity extends TVBaseActivity implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private static final String TAG = "MainActivity";
    /**
     * Number of delayed retries allowed after a failed load, counted down in mTimesToTry;
     * refreshView resets the count after a good load.
     */
    private static final int MAX_RETRY_TIMES = 1;
    /**
     * Intent extra naming where the launch came from; its value replaces mSourceFrom before the
     * enter-app stat is sent.
     */
    public static final String KEY_FROM = "from";
    public static final int REQUEST_DEVICE_DETAIL_ACTIVITY = 100;
    public static final int REQUEST_SCENE_ACTIVITY = 101;
    /**
     * Delay in milliseconds before a failed full refresh is retried.
     */
    public static final int REFRESH_INTERVAL = 1000;
    /**
     * Static, so it is shared by every instance: it starts true, turns false in onCreate and turns
     * back to true in onDestroy.
     */
    public static boolean sIsDestroyed = true;

    FrameLayout mExceptionBg;
    TextView mTvTitle;
    TextView mTvDesc;
    Button mBtGotoWifiPage;
    Button mBtTryAgain;
    ImageView mIvNoWifi;
    ImageView mIvLoadError;
    TextView mVersion;
    View mLoadingV;
    View mNoData;
    View mContentV;
    AdRecommandDeviceView mAdDevices;
    HomeTitleView mHomeTitleView;
    FrameLayout frameLayout;

    private boolean firstRefresh = true;
    /**
     * Volatile because it is read and decremented from broadcast callbacks.
     */
    private volatile int mTimesToTry = MAX_RETRY_TIMES;
    /**
     * Set when onCreate or onResume has already started a load, so that onResume skips its own
     * refreshView; onResume clears it at the end of its online path.
     */
    boolean mStartApp = false;
    boolean mFromWifiSettingPage = false;
    /**
     * Turned false by the load-error panel; onResume checks it to decide whether to reload the
     * data.
     */
    private boolean mIsLoadDevicesSucc = true;
    boolean mFromDevicePage = false;

    private String mCurrentHomeId = "";
    private UpdateViewReceiver mUpdateViewReceiver;
    private long lastRefreshTime = 0;
    private boolean mHasCheckTermDevice = false;

    private String mCurrentRoomName = "";
    private String mCurrentRoomId = "";
    private int mCurrentRoomIndex = 0;
    private boolean mRoomHasFocus = false;
    private boolean mIsFront;

    private Handler mHandler;

    /**
     * Home and room ids taken from a launch intent; refreshView turns them into mIntentIndex once
     * the same home becomes current.
     */
    private String mIntentHomeId = "";
    private String mIntentRoomId = "";
    private int mIntentIndex = -1;

    /**
     * Request code passed when asking for the notification permission.
     */
    private final int PERMISSION_REQUEST_CODE = 1122;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Copies of the current home's room ids, tab names and the devices of the selected room. They
     * are refilled together at the same mCurrentRoomIndex whenever the room changes.
     */
    private List<String> mCurrentOldRoomIds = new ArrayList<>();
    private List<String> mCurrentRoomNames = new ArrayList<>();
    private List<Device> mCurrentDevices = new ArrayList<>();
    private String mSourceFrom = "app_home";
    private ConsumablesViewModel mConsumablesViewModel;
    RoomDevicesFragment mRoomDevicesFragment;


    /**
     * Only an intent that carries the "hoom_id" extra marks the source as the control center. It
     * also stores the home and room ids for the next refreshView; without that extra, the stored
     * ids stay as they were.
     */
    private void checkIntentRoomInfo(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("hoom_id")) {
            mSourceFrom = "app_control_center";
            mIntentHomeId = intent.getStringExtra("hoom_id");
            mIntentRoomId = intent.getStringExtra("room_id");
            Log.d(TAG, "checkIntentRoomInfo: homeId = " + mIntentHomeId + "  &&roomId = " + mIntentRoomId);
        }
    }

    /**
     * Receives property changes from both card managers, which registerStateChangedListener
     * subscribes it to.
     */
    private OnStateChangedListener mPropListener = new OnStateChangedListener() {
        @Override
        public void onStateChanged(final String did, final String sid, final Object value) {
            if (TextUtils.isEmpty(did)) {
                return;
            }
            // Props are rendered on the calling thread, but the row update is posted to mHandler.
            // That handler was created in onCreate on the main thread, so the view work runs on
            // the UI thread.
            RefreshHelper.getInstance().renderDeviceProps(did);
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshDevice(did);
                }
            });
        }
    };

    /**
     * Called by the room tab bar when the user picks a room by index.
     */
    private RecyclerRoomAdapter.ItemListener mRoomItemListener = new RecyclerRoomAdapter.ItemListener() {
        @Override
        public void onItemClick(int index) {
            Log.d(TAG, "onItemClick: " + index + "  &&mCurrentRoomId = " + mCurrentRoomId + "  &&localCurrentRoomId=" + CurrentRoomHelper.getCurrentRoomId());
            // The click is ignored only when it selects the same index and the helper's stored
            // room id also matches. A stale helper id still forces a full refresh.
            if (index == mCurrentRoomIndex && TextUtils.equals(mCurrentRoomId, CurrentRoomHelper.getCurrentRoomId())) {
                return;
            }
            mCurrentRoomIndex = index;
            if (IotHelper.sData != null) {
                mCurrentOldRoomIds.clear();
                mCurrentOldRoomIds.addAll(IotHelper.sData.getMenus(mCurrentHomeId));
                mCurrentRoomNames.clear();
                mCurrentRoomNames.addAll(IotHelper.sData.getMenuTabName(mCurrentHomeId));
                // The room id, tab name and device list are all read at the same index, so the
                // three sData lists are treated as aligned room by room.
                mCurrentRoomId = IotHelper.sData.getMenus(mCurrentHomeId).get(mCurrentRoomIndex);
                mCurrentRoomName = IotHelper.sData.getMenuTabName(mCurrentHomeId).get(mCurrentRoomIndex);
                mCurrentDevices.clear();
                mCurrentDevices.addAll(IotHelper.sData.getRoomDevices(mCurrentHomeId).get(mCurrentRoomIndex));
                mRoomDevicesFragment.refreshAll(mCurrentRoomId, mCurrentRoomName, mCurrentDevices);
            }
            // The room helper is updated and scenes are told about the change only when the room
            // id really differs, which avoids extra scene reloads.
            if (!TextUtils.equals(mCurrentRoomId, CurrentRoomHelper.getCurrentRoomId())) {
                CurrentRoomHelper.setCurrentRoomInfo(mCurrentRoomId, mCurrentRoomName);
                SceneDataUtil.getInstance().sendDataChangeMessage();
            }
        }
    };


    /**
     * Sets up the screen in a fixed order. First it resets the locale-dependent API clients, then
     * it builds the views and checks privacy and the country choice. Loading starts only when
     * there is a network and a login, and the listeners and stats are set up last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Locale currentLocale = Locale.getDefault();
        // If the system locale differs from the client's locale, the new locale is stored and all
        // four API singletons are marked uninitialised, so they set up again with the new
        // language.
        if (currentLocale != null && SmartHomeClient.getCurrentLocale() != currentLocale && SmartHomeClient.getConfig() != null) {
            // 语言变化时，重新初始化参数
            SmartHomeClient.getConfig().setDefaultLocale(currentLocale);
            SmartHomeAesApi.getInstance().setInitialized(false);
            SmartHomeHttpsApi.getInstance().setInitialized(false);
            SmartHomeOpenApi.getInstance().setInitialized(false);
            SmartHomeRc4Api.getInstance().setInitialized(false);
            Log.d(TAG, "onCreate: change locale !!!" + currentLocale.getLanguage());
        }
        // Set before super.onCreate runs, so a read of it in the base class's onCreate already
        // sees true.
        mCheckPrivacy = true;
        super.onCreate(savedInstanceState);
        sIsDestroyed = false;
        // The window background is cleared on the next line, and the layout provides its own.
        mNotHandleBG = true;
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.activity_main_index);
        initViewId();
        // Android 13 (API 33) and later need POST_NOTIFICATIONS to be granted at runtime. The
        // request is made without waiting for its answer.
        if (Build.VERSION.SDK_INT >= 33) {
            if (androidx.core.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.POST_NOTIFICATIONS}, PERMISSION_REQUEST_CODE);
            }
        }
        // Created on the main thread, so every runnable posted to it runs on the UI thread;
        // onDestroy removes all of them.
        mHandler = new Handler();
        // When a country is still being chosen, the activity finishes before any views or
        // listeners are set up.
        if (mSelectCountry) {
            finish();
            return;
        }
        //  如果未同意隐私协议  不走下面流程
        if (!mHasAgreePrivacy) {
            return;
        }
        if (NetworkUtils.isNetworkAvailable(this)) {
            // Three cases: logged in and authorised starts a full load; not logged in opens the
            // login page and finishes; logged in but not authorised only shows the loading view
            // and waits for onActivityResult.
            if (AccountHelper.isLogin() && mIsAuthed) {
                mStartApp = true;
                Log.d(TAG, "onCreate refreshAllData ");
                mLoadingV.setVisibility(View.VISIBLE);
                RefreshHelper.getInstance().refreshAllData();
                CameraPanelExternal.instance().loadMissCameraConfig();
                PushManager.getInstance().registerPushService();
            } else if (!AccountHelper.isLogin()) {
                Log.d(TAG, "onCreate goToLoginPage ");
                goToLoginPage();
                finish();
            } else if (!mIsAuthed) {
                mStartApp = true;
                Log.d(TAG, "onCreate checkAuth ");
                mLoadingV.setVisibility(View.VISIBLE);
            }
            // Card configuration is set up 1000 ms later whenever a network is present, even on
            // the login branch; the runnable checks isFinishing and returns early if so.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    //  初始化卡片配置数据
                    initControlCardConfig();
                }
            }, 1000);
        }

        // The "from" extra, when present, replaces the default source, which is "app_home" or
        // "app_control_center" as set by checkIntentRoomInfo.
        if (getIntent() != null) {
            if (getIntent().hasExtra(KEY_FROM)) {
                mSourceFrom = getIntent().getStringExtra(KEY_FROM);
            }
        }
        // These steps run only when privacy has been agreed and no country is being chosen,
        // because the earlier returns skip them.
        initView();
        registerBroadcast();
        registerStateChangedListener();
        checkIntentRoomInfo(getIntent());
        STAT.mjtv.enter_app(mSourceFrom);
        StatHelper.recordEnterApp();
        Log.i("MainActivity", "onCreate, version = 2.6.9.110 (281)");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Marks the activity destroyed and removes the pending focus runnable and every runnable
        // queued on mHandler, so none of them touch views after teardown.
        sIsDestroyed = true;
        getWindow().getDecorView().removeCallbacks(mFirstRefreshRunnable);
        mHandler.removeCallbacksAndMessages(null);
        unregisterStateChangedListener();
        unregisterBroadcast();
        getWindow().getDecorView().removeCallbacks(mRefreshDevicesRunnable);
        // mStartApp is set so an onResume running on this instance would skip refreshView.
        mStartApp = true;
        // Shuts down the shared refresh and card singletons and clears Glide's memory cache.
        RefreshHelper.getInstance().destroy();
        ControlCardInfoManager.getInstance().destroy();
        MiotSpecCardManager.getInstance().destroy();
        com.bumptech.glide.Glide.get(this).clearMemory();
        mAdDevices.destory();
    }

    private void initView() {
        Log.d("wpoop", "call initWalkingPad in MainActivity initView");
        // The walking pad setup is also called on every authorised onResume.
        WalkingPadOp.initWalkingPad(null);

        mBtGotoWifiPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LaunchUtils.launchSettingsWifiActivity(MainActivity.this);
                mFromWifiSettingPage = true;
            }
        });

        // Try again starts a new load and hides the error panel at once; the loading view shows
        // while the load runs.
        mBtTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadData();
                mExceptionBg.setVisibility(View.GONE);
            }
        });

        // The consumables view model is created only outside the Google Play channel. On that
        // channel mConsumablesViewModel stays null, and refreshConsumablesData does nothing.
        if (!SmartHomeClient.isGooglePlayChannel()) {
            initConsumableViewModel();
        }
    }

    private void initConsumableViewModel() {
        mConsumablesViewModel = new ViewModelProvider(this).get(ConsumablesViewModel.class);
        // The observer is tied to this activity's lifecycle, so updates arrive only while the
        // activity is at least started.
        mConsumablesViewModel.getUiState().observe(this, state -> {
            if (!AccountHelper.isLogin()) { //  登出不显示
                mHomeTitleView.showComsumbleData(false, -1);
            } else if (state instanceof State.Consumables) {
                List<ConsumablesUiState> consumables = ((State.Consumables) state).getConsumables();
                // A badge is shown only when the first group is the UnEnough classification. The
                // number shown is consume count minus ignore count; for example, 5 and 2 give 3.
                if (CollectionUtils.isNotEmpty(consumables) && consumables.get(0).getGroupClassify() == Classify.UnEnough.INSTANCE.getValue()) {
                    ConsumablesUiState uiState = consumables.get(0);
                    mHomeTitleView.showComsumbleData(true, uiState.getConsumeCount() - uiState.getIgnoreCount());
                } else {
                    mHomeTitleView.showComsumbleData(false, -1);
                }
            }
        });
    }

    private void goToLoginPage() {
        Log.w("loginPage", " goToLoginPage ");
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        // Passing 0 and 0 turns off the transition animation, so the switch to login shows no
        // slide.
        overridePendingTransition(0, 0);
    }

    /**
     * Binds every view field. It must run right after setContentView and before any code that
     * touches these fields.
     */
    private void initViewId() {
        mLoadingV = findViewById(R.id.enter_app_load);
        mNoData = findViewById(R.id.no_rooms);
        mExceptionBg = findViewById(R.id.ll_exception_bg);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDesc = findViewById(R.id.tv_desc);
        mBtGotoWifiPage = findViewById(R.id.bt_goto_wifi_page);
        mBtTryAgain = findViewById(R.id.bt_try_again);
        mIvNoWifi = findViewById(R.id.iv_no_wifi);
        mIvLoadError = findViewById(R.id.iv_load_error);
        mVersion = findViewById(R.id.tv_version);
        mContentV = findViewById(R.id.home_page_content);
        mAdDevices = findViewById(R.id.ad_devices);

        mHomeTitleView = findViewById(R.id.home_title_view);
        frameLayout = findViewById(R.id.fragment_container);
    }

    /**
     * Rebuilds the room state from IotHelper.sData, then schedules the first focus, resets the
     * retry budget and hides loading. It does nothing until authorised, and only logs when there
     * is no current home.
     */
    private void refreshView() {
        Log.d(TAG, "refreshView");
        if (!mIsAuthed) {
            return;
        }
        if (IotHelper.sData == null || IotHelper.sData.getCurrentHome() == null) {
            Log.d(TAG, "initData checkAuth data == null");
        } else {
            Log.d(TAG, "setData");
            if (IotHelper.sData.getHomes() != null && IotHelper.sData.getHomes().size() > 0) {
                String homeId = IotHelper.sData.getCurrentHome().getId();
                // An empty mCurrentHomeId means the first load, and a different id means the home
                // has changed. In both cases the room index goes back to 0.
                if (TextUtils.isEmpty(mCurrentHomeId) || !mCurrentHomeId.equals(homeId)) {
                    mCurrentRoomIndex = 0;
                    // The server reload and consumables refresh run only on a real switch, when
                    // both the old and new ids are non-empty. On success the others broadcast
                    // makes the fragment refresh.
                    if (!TextUtils.isEmpty(homeId) && !TextUtils.isEmpty(mCurrentHomeId)) {
                        Log.d(TAG, "refreshView: changeHome");
                        MainDataManager.getInstance().loadHomeDataFromServer(new AsyncCallback() {
                            @Override
                            public void onFailure(com.xiaomi.smarthome.frame.Error error) {

                            }

                            @Override
                            public void onSuccess(Object info) {
                                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(SmartHomeClient.getAppContext()).sendBroadcast(new Intent("action_refresh_fragment_others"));
                            }
                        });
                        //切换家庭刷新智能家居配件
                        refreshConsumablesData();

                    }
                }
                mCurrentHomeId = homeId;
                List<String> currentOldRoomIds = IotHelper.sData.getMenus(homeId);


                Log.i(TAG, "refreshDeviceSuccess:");
                // mIntentHomeId and mIntentRoomId are not cleared, so each later call for the same
                // home looks up the intent room again. If the room is not listed, indexOf gives -1
                // and the index is left alone.
                if (TextUtils.equals(mCurrentHomeId, mIntentHomeId) && !TextUtils.isEmpty(mIntentRoomId)) {
                    List<String> roomIds = IotHelper.sData.getMenus(mCurrentHomeId);
                    if (roomIds != null && roomIds.size() > 0) {
                        mIntentIndex = roomIds.indexOf(mIntentRoomId);
                    }

                }
                // The intent index is used once and then reset to -1, so it only overrides the
                // room chosen for this pass.
                if (mIntentIndex >= 0) {
                    mCurrentRoomIndex = mIntentIndex;
                    mIntentIndex = -1;
                }

                mCurrentOldRoomIds.clear();
                mCurrentOldRoomIds.addAll(currentOldRoomIds);
                mCurrentRoomNames.clear();
                mCurrentRoomNames.addAll(IotHelper.sData.getMenuTabName(mCurrentHomeId));
                mCurrentRoomId = IotHelper.sData.getMenus(mCurrentHomeId).get(mCurrentRoomIndex);
                mCurrentRoomName = IotHelper.sData.getMenuTabName(mCurrentHomeId).get(mCurrentRoomIndex);
                mCurrentDevices.clear();
                mCurrentDevices.addAll(IotHelper.sData.getRoomDevices(mCurrentHomeId).get(mCurrentRoomIndex));
                // Creates the fragment on the first call, or refreshes it after that, using the
                // lists just filled.
                initHomeFragment();

                // The first-focus runnable is delayed 200 ms, giving the fragment time to attach
                // before it is asked to pick a child.
                getWindow().getDecorView().postDelayed(mFirstRefreshRunnable, 200);
                if (!TextUtils.equals(mCurrentRoomId, CurrentRoomHelper.getCurrentRoomId())) {
                    Log.d(TAG, "refreshView: refresh mCurrentRoomId");
                    CurrentRoomHelper.setCurrentRoomInfo(mCurrentRoomId, mCurrentRoomName);
                }
            }
            // A good load gives the retry count back its full value for the next failure.
            mTimesToTry = MAX_RETRY_TIMES;

            mLoadingV.setVisibility(View.GONE);
            // Property refresh is requested after every rebuild, and its success broadcast
            // triggers renderCurrentHomeDeviceProps.
            RefreshHelper.getInstance().refreshProps();

            initPipGuide();
        }
    }

    /**
     * Needs a login, authorisation and a created view model; otherwise it does nothing.
     */
    private void refreshConsumablesData() {
        if (AccountHelper.isLogin() && mIsAuthed && mConsumablesViewModel != null) {
            mConsumablesViewModel.readAndFetchConsumables();
        }
    }

    /**
     * Shows the picture-in-picture hint over the fragment container. It needs the hint never to
     * have been shown before, voice-control PiP support, and at least one supported camera in the
     * current home.
     */
    private void initPipGuide() {
        if (IotHelper.sData == null) {
            return;
        }
        List<Device> devices = IotHelper.sData.getAllDevices(mCurrentHomeId);
        if (devices == null) {
            return;
        }
        boolean needShowGuide = !PipGuideWindowManager.hasShownHomePipTip(this) && CommonUtils.isVoiceControlSupportPip(this) && isHasCameraDevice(devices);

        if (needShowGuide) { // 只显示一次
            PipGuideWindowManager.getInstance().showHomePipTip(this, frameLayout, 0, 100);
            // The shown flag is saved as soon as the hint appears, so closing the app early still
            // counts as shown.
            PipGuideWindowManager.saveHomePipTipStatus(this);
            // The hint closes on its own after 5000 ms. A key press closes it sooner, in
            // onKeyDown.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    PipGuideWindowManager.getInstance().dismissHomePipTip();
                }
            }, 5 * 1000);
        }
    }

    /**
     * Returns true at the first device that the camera panel supports and skips null entries. A
     * null or empty list gives false.
     */
    public boolean isHasCameraDevice(List<Device> model) {
        if (model == null || model.isEmpty()) {
            return false;
        }

        for (Device device : model) {
            if (device != null) {
                if (CameraPanelExternal.instance().isCameraSupported(DeviceStatUtil.newDeviceStat(device))) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sets the first focus only once per firstRefresh cycle. The menu key sets firstRefresh back
     * to true so a manual refresh refocuses.
     */
    private Runnable mFirstRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) {
                return;
            }
            if (firstRefresh) {
                Log.d(TAG, "firstRefresh, in");
                // If the room has devices, focus goes to the first device; otherwise it goes to
                // the first room tab, and mRoomHasFocus is set to match.
                if (mRoomDevicesFragment != null && (mCurrentDevices.size() > 0)) {
                    mRoomHasFocus = false;
                    mRoomDevicesFragment.selectFirstChild(true);
                } else {
                    mRoomHasFocus = true;
                    mHomeTitleView.selectFirstChild();
                }
                firstRefresh = false;
            }
        }
    };

    /**
     * Repeats the authorised load path of onCreate, including the 1000 ms card setup. It does
     * nothing if the user is not logged in or not authorised.
     */
    private void reloadData() {
        if (AccountHelper.isLogin() && mIsAuthed) {
            mLoadingV.setVisibility(View.VISIBLE);
            RefreshHelper.getInstance().refreshAllData();
            CameraPanelExternal.instance().loadMissCameraConfig();
            PushManager.getInstance().registerPushService();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isFinishing()) {
                        return;
                    }
                    initControlCardConfig();
                }
            }, 1000);

        }
    }

    /**
     * Shows the no-network panel with a button to the Wi-Fi settings and gives that button focus,
     * because a TV remote has no pointer to reach it.
     */
    private void dealWithNoWifiStatus() {
        mExceptionBg.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the content's layout in place under the panel.
        mContentV.setVisibility(View.INVISIBLE);
        mTvTitle.setText(R.string.miot_no_network);
        mTvDesc.setText(R.string.miot_no_network_can_not_acquire_device_status);
        mBtTryAgain.setVisibility(View.GONE);
        mBtGotoWifiPage.setVisibility(View.VISIBLE);
        mBtGotoWifiPage.setText(R.string.miot_network_settings);
        mIvNoWifi.setVisibility(View.VISIBLE);
        mIvLoadError.setVisibility(View.GONE);
        mVersion.setText(BuildConfigUtils.getFullLiteralVersionInfo(this));
        mBtGotoWifiPage.setFocusable(true);
        mBtGotoWifiPage.requestFocus();
        mLoadingV.setVisibility(View.GONE);
    }


    /**
     * Shows the load-error panel with a focused retry button. Unlike the no-network panel, it
     * leaves the content visibility unchanged.
     */
    private void dealWithLoadErrorStatus() {
        // Recording the failure lets the next onResume reload automatically.
        mIsLoadDevicesSucc = false;
        mExceptionBg.setVisibility(View.VISIBLE);
        mTvTitle.setText(R.string.miot_device_load_error);
        mTvDesc.setText("");
        mBtGotoWifiPage.setVisibility(View.GONE);
        mBtTryAgain.setVisibility(View.VISIBLE);
        mBtTryAgain.setText(R.string.miot_try_again);
        mIvNoWifi.setVisibility(View.GONE);
        mIvLoadError.setVisibility(View.VISIBLE);
        mVersion.setText(BuildConfigUtils.getFullLiteralVersionInfo(this));
        mBtTryAgain.setFocusable(true);
        mBtTryAgain.requestFocus();
        mLoadingV.setVisibility(View.GONE);
    }


    private void refreshDeviceFailed() {
        // Post-decrement compares the old value. Starting from 1: the first failure sees 1 and
        // retries, the second sees 0 and retries, and the third sees -1 and shows the error panel.
        // That is two delayed retries before the error.
        if (mTimesToTry-- >= 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RefreshHelper.getInstance().refreshAllData();
                    CameraPanelExternal.instance().loadMissCameraConfig();
                }
            }, REFRESH_INTERVAL);
        } else {
            dealWithLoadErrorStatus();
        }
    }

    /**
     * Shows the content, rebuilds it, and checks for a TV change only the first time in this
     * instance.
     */
    private void refreshDeviceSuccess() {
        mExceptionBg.setVisibility(View.GONE);
        mContentV.setVisibility(View.VISIBLE);
        refreshView();
        if (!mHasCheckTermDevice) {
            mHasCheckTermDevice = true;
            TermDeviceManager.INSTANCE.checkTvChange();
        }
    }

    /**
     * Handles the six local actions registered in registerBroadcast; onReceive runs on the main
     * thread.
     */
    private class UpdateViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.v(TAG, "TOT receiver broadcastReceiver " + action);
            if (TextUtils.equals(action, "action_internal_refresh_success")) {
                // The view is rebuilt only while the activity is in the foreground, between
                // onResume and onPause. A success in the background leaves mIsLoadDevicesSucc
                // unchanged, while the IDM setup and consumables refresh below still run.
                if (mIsFront) {
                    Log.d(TAG, "UpdateViewReceiver, ACTION_INTERNAL_REFRESH_SUCCESS");
                    refreshDeviceSuccess();
                    mIsLoadDevicesSucc = true;
                }
                //   如果支持idm初始化idm配置
                if (CameraPanelExternal.instance().getIdmSupported()) {
                    IdmManager.getInstance().initIDMServer(getBaseContext());
                }
                refreshConsumablesData();
            } else if (TextUtils.equals(action, "action_internal_refresh_failed")) {
                refreshDeviceFailed();
            } else if (TextUtils.equals(action, "action_internal_login_failed")) {
                dealWithLoadErrorStatus();
            } else if (TextUtils.equals(action, "action_refresh_props_success")) {
                // Renders only if more than 1000 ms have passed since the previous props
                // broadcast, and every broadcast resets the timer. For example, broadcasts at 0,
                // 500 and 1200 ms render at 0 only, because each gap is measured from the one
                // before.
                if (Math.abs(System.currentTimeMillis() - lastRefreshTime) > 1 * 1000) {
                    renderCurrentHomeDeviceProps();
                }
                lastRefreshTime = System.currentTimeMillis();
            } else if (TextUtils.equals(action, "action_refresh_fragment_list")) {
                Log.d(TAG, "onReceive: ACTION_INTERNAL_REFRESH_FRAGMENT_LIST");
                if (mRoomDevicesFragment != null) {
                    mRoomDevicesFragment.refreshList();
                }
            } else if (TextUtils.equals(action, "action_refresh_fragment_others")) {
                Log.d(TAG, "onReceive: ACTION_INTERNAL_REFRESH_FRAGMENT_OTHERS");
                if (mRoomDevicesFragment != null) {
                    // The force flag comes from the activity's current intent and defaults to true
                    // when the extra is absent.
                    mRoomDevicesFragment.refreshOthers(getIntent().getBooleanExtra("force", true));
                }
                // After the others refresh, the PiP play stub state is updated with false.
                CameraPipWindowManager.getInstance().updatePlayStubState(false);
            }
        }
    }

    /**
     * Re-renders the props of every device in the current home, then posts one refreshDevices pass
     * instead of one per device.
     */
    private void renderCurrentHomeDeviceProps() {
        if (IotHelper.sData == null || mCurrentHomeId == null) {
            return;
        }
        List<Device> devices = IotHelper.sData.getAllDevices(mCurrentHomeId);
        if (devices != null && devices.size() > 0) {
            for (Device device : devices) {
                RefreshHelper.getInstance().renderDeviceProps(device.getDid());
            }
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    refreshDevices();
                }
            });
        }
    }

    /**
     * Updates a single row in place when its view is bound. A device that is not in the current
     * room, or whose row is off screen, is skipped.
     */
    private void refreshDevice(String did) {
        LogUtil.d(TAG, "refreshDevice did is " + did);
        if (TextUtils.isEmpty(did) || IotHelper.sData == null) {
            return;
        }
        try {
            List<Device> deviceList = IotHelper.sData.getRoomDevices(mCurrentHomeId).get(mCurrentRoomIndex);
            int index = -1;
            if (deviceList != null) {
                for (int i = 0; i < deviceList.size(); i++) {
                    Device mDevice = deviceList.get(i);
                    if (mDevice != null && did.equals(mDevice.did)) {
                        index = i;
                        break;
                    }
                }
            }
            if (index != -1) {
                LogUtil.d(TAG, "refreshDevice did is " + did + ". notify");
                // The fragment places header rows before the devices, so the adapter position is
                // the list index plus the header count. For example, index 2 with 1 header is
                // position 3.
                int itemPosition = index + mRoomDevicesFragment.getHeaderCount();
                // findViewHolderForAdapterPosition returns null for rows that are not laid out, so
                // off-screen devices get no update here.
                RecyclerView.ViewHolder viewHolder = mRoomDevicesFragment.getRecyclerView().findViewHolderForAdapterPosition(itemPosition);
                View itemView = null;
                if (viewHolder != null && viewHolder.itemView != null) {
                    itemView = viewHolder.itemView;
                }
                DeviceTabView tabView = null;
                if (itemView != null && itemView instanceof DeviceTabView) {
                    tabView = (DeviceTabView) itemView;
                }
                if (tabView != null) {
                    LogUtil.d(TAG, "refreshDevice did is " + did + ". update");
                    tabView.updateInfo();
                }
            }
        } catch (Exception e) {
            // Any exception in the lookup is logged and the update is dropped, so a property
            // change cannot crash the screen.
            LogUtil.d(TAG, "refreshDevice fail. did is " + did);
            e.printStackTrace();
        }
    }

    private void registerBroadcast() {
        mUpdateViewReceiver = new UpdateViewReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("action_internal_refresh_success");
        intentFilter.addAction("action_internal_refresh_failed");
        intentFilter.addAction("action_internal_login_failed");
        intentFilter.addAction("action_refresh_props_success");
        intentFilter.addAction("action_refresh_fragment_list");
        intentFilter.addAction("action_refresh_fragment_others");
        // Registered with the app-wide LocalBroadcastManager, so only broadcasts from inside this
        // process arrive.
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mUpdateViewReceiver, intentFilter);
    }

    /**
     * Null-checked and then cleared, so calling it more than once does nothing.
     */
    private void unregisterBroadcast() {
        if(mUpdateViewReceiver != null) {
            androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mUpdateViewReceiver);
            mUpdateViewReceiver = null;
        }
    }

    /**
     * Keeps the selected room by id when the room list is rebuilt, moving the index to wherever
     * that id now sits. It returns early until refreshView has set a room name.
     */
    private void refreshDevices() {
        if (IotHelper.sData == null || IotHelper.sData.getCurrentHome() == null || TextUtils.isEmpty(mCurrentRoomName)) {
            return;
        }
        Log.d(TAG, "refreshDevices");
        // Returns only for a non-null home list that is empty; a null home list carries on.
        if (IotHelper.sData.getHomes() != null && IotHelper.sData.getHomes().size() <= 0) {
            return;
        }
        List<String> currentOldRoomIds = IotHelper.sData.getMenus(IotHelper.sData.getCurrentHome().getId());
        if (currentOldRoomIds == null) {
            return;
        }
        // The index is looked up with mCurrentRoomId in the list of room ids from getMenus, so
        // the room is re-rendered only when that id still appears in the id list; otherwise
        // nothing changes.
        int tempRoomIndex = currentOldRoomIds.indexOf(mCurrentRoomId);
        if (tempRoomIndex >= 0) {
            mCurrentRoomIndex = tempRoomIndex;

            Log.d(TAG, "show room devices");
            mCurrentOldRoomIds.clear();
            mCurrentOldRoomIds.addAll(currentOldRoomIds);
            mCurrentRoomNames.clear();
            mCurrentRoomNames.addAll(IotHelper.sData.getMenuTabName(mCurrentHomeId));
            mCurrentRoomId = IotHelper.sData.getMenus(mCurrentHomeId).get(mCurrentRoomIndex);
            mCurrentRoomName = IotHelper.sData.getMenuTabName(mCurrentHomeId).get(mCurrentRoomIndex);
            mCurrentDevices.clear();
            mCurrentDevices.addAll(IotHelper.sData.getRoomDevices(mCurrentHomeId).get(mCurrentRoomIndex));
            // The room is found by id, but the lists are then read at the index from
            // mCurrentHomeId.
            initHomeFragment();

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode);
        switch (requestCode) {
            // Request 1 is the service agreement. Agreeing marks the user authorised, starts the
            // load and stores the agree time; refusing closes every activity.
            case 1:
                if (resultCode == Activity.RESULT_OK) {             //  统一服务协议
                    Log.d(TAG, "Set account other success, Sync after auth.");
                    mIsAuthed = true;
                    mLoadingV.setVisibility(View.VISIBLE);
                    RefreshHelper.getInstance().refreshAllData();
                    CameraPanelExternal.instance().loadMissCameraConfig();
                    PushManager.getInstance().registerPushService();
                    SharePrefsManager.setSettingLong(this, "key_common_info", "cloud_agree_time", System.currentTimeMillis());
                } else {
                    popAllActivity(this);
                    finish();
                }
                break;
            // Sets the flag that makes the next onResume return early, so coming back from scenes
            // does not trigger a refresh.
            case REQUEST_SCENE_ACTIVITY:
                //  从场景页回退到首页的情况下 不需要重新刷新
                mResultFromAllScene = true;
                break;
        }
    }

    /**
     * Routes D-pad keys by hand between two areas: the room tabs (mRoomHasFocus true) and the
     * device list. Each branch either consumes the key or passes it to the view that owns the
     * focus.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "Down....." + keyCode + "  && mRoomHasFocus=" + mRoomHasFocus);
        // Any key press closes a visible PiP hint before the key is handled.
        if (PipGuideWindowManager.getInstance().isHomePipTipIsShowing()) {
            PipGuideWindowManager.getInstance().dismissHomePipTip();
        }
        // Up and down presses are throttled separately by TIME_INTERVAL_UP_DOWN (300 ms). A down
        // press at 0 ms is handled, one at 250 ms is dropped, and one at 400 ms is handled.
        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (System.currentTimeMillis() - lastClickDownTime <= TIME_INTERVAL_UP_DOWN) {
                Log.d(TAG, "onKeyDown: < 1000ms ");
                return true;
            } else {
                lastClickDownTime = System.currentTimeMillis();
            }
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (System.currentTimeMillis() - lastClickUpTime <= TIME_INTERVAL_UP_DOWN) {
                Log.d(TAG, "onKeyUp: < 1000ms ");
                return true;
            } else {
                lastClickUpTime = System.currentTimeMillis();
            }
        }
        //  房间选择
        if (mRoomHasFocus) {
            // On the room tabs, down moves focus to the first device and up is consumed. Left and
            // right go to the title view, and other keys fall through to the checks below.
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (mRoomDevicesFragment != null) {
                    mRoomDevicesFragment.selectFirstChild(true);
                    mRoomHasFocus = false;
                    mHomeTitleView.clearFocus();
                }
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                return true;
            }

            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                return mHomeTitleView.onKeyDown(keyCode, event);
            }

        } else {
            //  设备页面
            if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Down, left and right go to the fragment only while it reports a focused device;
                // down also hides the settings entry.
                if (mRoomDevicesFragment != null && !TextUtils.isEmpty(mRoomDevicesFragment.getFocusedItemDid())) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && mHomeTitleView != null) {
                        mHomeTitleView.showOrHideSetting(false);
                    }
                    return mRoomDevicesFragment.dispatchKeyEvent(keyCode, event);
                }
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (mRoomDevicesFragment != null) {
                    int currentPosition = mRoomDevicesFragment.getFocusedPosition();
                    // The top is position 0, or, when there are no scenes, any position below
                    // header count plus 5. For example, with 1 header, positions 0 to 5 count as
                    // the top.
                    if (currentPosition == 0 || (currentPosition < mRoomDevicesFragment.getHeaderCount() + 5 && mRoomDevicesFragment.isSceneEmpty())) {
                        //  进房间位置
                        if (mHomeTitleView != null) {
                            mHomeTitleView.showOrHideSetting(true);
                        }
                        // Focus moves to the room tabs only once the list is scrolled to the top.
                        // Otherwise the first press only scrolls to position 0.
                        if (mRoomDevicesFragment.hasScrollTop()) {
                            mRoomHasFocus = true;
                            mRoomDevicesFragment.getRecyclerView().clearFocus();
                            mRoomDevicesFragment.setFocusedPosition(-1);
                            mHomeTitleView.requestFocus();
                            mHomeTitleView.selectFirstChild();
                        } else {
                            mRoomDevicesFragment.getRecyclerView().scrollToPosition(0);
                        }
                        return true;
                    }
                    return mRoomDevicesFragment.dispatchKeyEvent(keyCode, event);
                }
            }

        }
        // Back from a focused device returns to the room tabs and scrolls the list up; back with
        // nothing focused closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int position = -1;
            if (mRoomDevicesFragment != null) {
                position = mRoomDevicesFragment.getFocusedPosition();
            }
            if (mRoomDevicesFragment != null && position >= 0) {
                mRoomDevicesFragment.getRecyclerView().smoothScrollToPosition(0);
                mRoomDevicesFragment.getRecyclerView().clearFocus();
                mRoomDevicesFragment.setFocusedPosition(-1);
                mHomeTitleView.requestFocus();
                mHomeTitleView.selectFirstChild();
                mRoomHasFocus = true;
                return true;
            }
            finish();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            // With the room tabs focused, Enter goes to the title view.
            if (mRoomHasFocus) {
                return mHomeTitleView.onKeyDown(keyCode, event);
            }
            int position = -1;
            if (mRoomDevicesFragment != null) {
                position = mRoomDevicesFragment.getFocusedPosition();
            }
            // Enter on a device position greater than 0 casts the row to DeviceTabView and passes
            // the press to it.
            if (mRoomDevicesFragment != null && position > 0) {
                RecyclerView.ViewHolder viewHolder = mRoomDevicesFragment.getRecyclerView().findViewHolderForAdapterPosition(position);
                if (viewHolder != null && viewHolder.itemView != null) {
                    mFromDevicePage = true;
                    // mFromDevicePage tells the next onResume not to reload the data.
                    return ((DeviceTabView) viewHolder.itemView).onEnterPress();
                }
            }
        }
        // Menu, or the red key on the Google Play channel, forces a full reload and starts a new
        // first-focus cycle.
        if (keyCode == KeyEvent.KEYCODE_MENU || (SmartHomeClient.isGooglePlayChannel() && keyCode == KeyEvent.KEYCODE_PROG_RED)) {
            Log.d(TAG, "Menu key pressed. Try to refresh");
            firstRefresh = true;
            // Dropping the fragment reference makes the next initHomeFragment build and commit a
            // new fragment.
            mRoomDevicesFragment = null;
            RefreshHelper.getInstance().refreshAllData();
            CameraPanelExternal.instance().loadMissCameraConfig();
            StatHelper.recordRefreshByMenu();
            return true;
        }

        return false;
    }

    /**
     * Every long press is consumed without any action.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        Log.d("btn", "Long....." + keyCode);
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mIsFront = true;
        // Returning from the scene screen skips the rest of the resume path once.
        if (mResultFromAllScene) {
            // The flag comes from the scene result in onActivityResult and is cleared here, so
            // only one resume is skipped.
            mResultFromAllScene = false;
            Log.d(TAG, "onResume: result from sceneactivity");
            return;
        }

        // Checks, in order, the network, then the login, then restores the content. No network
        // shows the Wi-Fi panel, and a lost login goes back to the login page.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Log.d(TAG, "onResume, dealWithNoWifiStatus");
            dealWithNoWifiStatus();
        } else if (!AccountHelper.isLogin()) {
            Log.d(TAG, "onResume, goto login");
            goToLoginPage();
            WalkingPadHelper.closeWalkingPadFloatWindow();
            finish();
        } else {
            mExceptionBg.setVisibility(View.GONE);
            // Traced: back from Wi-Fi settings reloads, and a failed earlier load reloads. Back
            // from a device page alone skips the reload but still sets mStartApp, so refreshView
            // is skipped too.
            if (!mStartApp && (mFromWifiSettingPage || !mIsLoadDevicesSucc || mFromDevicePage)) {
                Log.d("jcj1", "reloadData(): ");
                if (!mFromDevicePage || mFromWifiSettingPage) {
                    Log.d(TAG, "onResume, reloadData");
                    reloadData();
                }
                mStartApp = true;
            }
            if (AccountHelper.isLogin() && mIsAuthed) {
                // A fresh start or a reload just begun already rebuilds the view on success, so
                // refreshView runs only when neither has happened.
                if (!mStartApp) {
                    Log.d(TAG, "onResume, refreshView");
                    refreshView();
                }
                Log.d("jcj1", "call initWalkingPad in MainActivity onResume");
                WalkingPadOp.initWalkingPad(null);
                updateDeviceStatus();
                // The two privacy agreements are uploaded 1000 ms after an authorised resume,
                // using codes 101 and 102.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PrivacyUtil.uploadAgreePrivacy(MainActivity.this, 101);
                        PrivacyUtil.uploadAgreePrivacy(MainActivity.this, 102);
                    }
                }, 1000);
            }
            // These one-shot flags are cleared so the next resume starts from a normal state.
            mStartApp = false;
            mFromWifiSettingPage = false;
            mFromDevicePage = false;
            // The status bar is shown on every resume and dismissed again in onPause.
            mAdDevices.resetFocusView(true);
        }
        StatusBarUtils.showStatusBar(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mIsFront = false;
        StatusBarUtils.dismissStatusBar(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * Returning true marks the error as handled, so MediaPlayer does not go on to call
     * onCompletion.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.d(TAG, "bg video onError, what = " + what + ", extra = " + extra);
        return true;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {

    }

    /**
     * Used when an existing instance receives a new launch intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls, such as the force extra read in the receiver, see
        // the new intent; the new room target is applied on the next refreshView.
        setIntent(intent);
        checkIntentRoomInfo(intent);
    }

    /**
     * Wraps refreshDevices for posting on the decor view; onDestroy removes it.
     */
    private Runnable mRefreshDevicesRunnable = new Runnable() {
        @Override
        public void run() {
            refreshDevices();
        }
    };

    /**
     * After 400 ms, sends a device status update request as a Context broadcast rather than a
     * local one.
     */
    private void updateDeviceStatus() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("action:device status update force");
                sendBroadcast(intent);
            }
        }, 400);
    }

    /**
     * Both card managers must be set up before their state listeners report changes. onCreate and
     * reloadData call this 1000 ms after a load starts.
     */
    private void initControlCardConfig() {
        ControlCardInfoManager.getInstance().init();
        MiotSpecCardManager.getInstance().init();
    }

    /**
     * Subscribes the same listener to both managers, and onDestroy unsubscribes both.
     */
    private void registerStateChangedListener() {
        ControlCardInfoManager.getInstance().registerStateChangedListener(mPropListener);
        MiotSpecCardManager.getInstance().registerStateChangedListener(mPropListener);
    }

    private void unregisterStateChangedListener() {
        ControlCardInfoManager.getInstance().unregisterStateChangedListener(mPropListener);
        MiotSpecCardManager.getInstance().unregisterStateChangedListener(mPropListener);
    }

    /**
     * Shows the current room: the first call creates the fragment, and later calls reuse it
     * through refreshAll. The tab bar is always updated to the current names and index.
     */
    private void initHomeFragment() {
        Log.d(TAG, "initHomeFragment: " + mCurrentRoomId + "   " + mCurrentRoomName + "  " + mCurrentRoomIndex);
        if (mRoomDevicesFragment == null) {
            mRoomDevicesFragment = new RoomDevicesFragment(this, mCurrentDevices, "", mCurrentRoomId, mCurrentRoomName, mCurrentRoomIndex);
            // replace puts this fragment in the container in place of any earlier one, and it is
            // set as the primary navigation fragment.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mRoomDevicesFragment).setPrimaryNavigationFragment(mRoomDevicesFragment).commit();
        } else {
            mRoomDevicesFragment.refreshAll(mCurrentRoomId, mCurrentRoomName, mCurrentDevices);
        }
        mHomeTitleView.setVisibility(View.VISIBLE);
        // Passing mRoomItemListener lets a tab click come back into the room state held here.
        mHomeTitleView.setRoomInfo(this, mCurrentRoomNames, mCurrentRoomIndex, mRoomItemListener);
    }

    /**
     * Switches between the recommended-devices view and the normal content. The content is made
     * INVISIBLE while the ad shows, so its layout stays in place.
     */
    private void showAd(boolean showAd) {
        Log.d(TAG, "show suggested devices. " + showAd + "  &&mStartApp = " + mStartApp);
        if (showAd) {
            mContentV.setVisibility(View.INVISIBLE);
            mAdDevices.setVisibility(View.VISIBLE);
            mAdDevices.showAd();
        } else {
            mAdDevices.setVisibility(View.GONE);
            mAdDevices.resetFocusView(false);
            mContentV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Scrolls the device list to the first position when the fragment exists and always shows the
     * settings entry.
     */
    public void scrollToTop() {
        if (mRoomDevicesFragment != null) {
            mRoomDevicesFragment.getRecyclerView().scrollToPosition(0);
        }
        showSetting();
    }

    public void showSetting() {
        if (mHomeTitleView != null) {
            mHomeTitleView.showOrHideSetting(true);
        }
    }

    /**
     * Set by the scene request result and used up by the next onResume.
     */
    private boolean mResultFromAllScene = false;
    private long lastClickUpTime = 0;
    private long lastClickDownTime = 0;
    /**
     * Minimum gap in milliseconds between two handled up presses, and likewise between two handled
     * down presses.
     */
    private int TIME_INTERVAL_UP_DOWN = 300;
}
