/*
 * Adds an account and cloud-authorisation gate to the TV activities. onCreate may redirect to
 * server selection or launch the cloud-open request with request code 1, and onActivityResult then
 * continues to MainActivity or closes the app's activities. onStop and onResume share the isActive
 * flag: once the app has left the foreground, the next resume runs onBackToForeground to check
 * login and cloud status again. baseCreated and baseResumed record how far setup and the lifecycle
 * have got, for subclasses.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.xiaomi.smarthome.camera.CameraPipWindowManager;
import com.xiaomi.smarthome.config.TvCheckCloudConfigManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.baselib.BaseActivity;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.device.walkingpad.WalkingPadHelper;

/**
 * TV base Activity
 */
public class TVBaseActivity extends TVCommonActivity {


    boolean baseResumed;
    boolean baseCreated;
    /**
     * Set false whenever the cloud-open request is launched and true again when that request
     * returns RESULT_OK.
     */
    boolean mIsAuthed = true;
    private Bitmap mBackgroundBitmap = null;
    protected boolean mNotHandleBG = false;
    protected boolean mSelectCountry = false;

    /**
     * Cleared in onStop when the whole app is in the background and consumed by the next onResume,
     * so the foreground checks run once per return.
     */
    boolean isActive = true;
    private static int CURRENT_POS = 1;

    public TVBaseActivity() {
        baseResumed = false;
        baseCreated = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the cloud-open authorisation started by onCreate or
        // onBackToForeground. Refusing it finishes every activity in the app's stack, not only
        // this one.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                LogUtil.d("TVBaseActivity", "Set account other success, Sync after auth.");

                mIsAuthed = true;
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("from", "app_auth");
                startActivity(intent);
            } else {
                popAllActivity(this);
                finish();
            }
        }
    }

    /**
     * A logged-out user gets a fresh login screen with no transition animation. A logged-in user
     * without cloud authorisation is sent back to the authorisation request, and the walking pad
     * float window and any open camera picture-in-picture are closed meanwhile.
     */
    protected void onBackToForeground() {
        if (!AccountHelper.isLogin()) {
            popAllActivity(this);
            finish();
            startActivity(new Intent(this, LoginActivity.class));
            overridePendingTransition(0, 0);
        } else if (!AccountHelper.checkMiTVCloudStatus()) {
            mIsAuthed = false;
            Intent authSyncIntent = new Intent("com.xiaomi.account.action.CLOUD_OPEN");
            authSyncIntent.putExtra("extra_account_login_desc", getResources().getString(R.string.cloud_auth_dlg_desc_txt));
            startActivityForResult(authSyncIntent, 1);
            WalkingPadHelper.closeWalkingPadFloatWindow();
            if (CameraPipWindowManager.getInstance().isCameraPipSwitchOpen()) {
                CameraPipWindowManager.getInstance().closeCameraPip("camera_logout");
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Dropping the saved fragment state keeps fragments from being restored on top of a layout
        // that may be rebuilt differently; the cloud config load is started before the base class
        // runs.
        if (bundle != null) {
            bundle.remove("android:support:fragments");
        }
        TvCheckCloudConfigManager.getInstance().loadConfig();
        super.onCreate(bundle);
        // When the privacy check is pending and not yet agreed, the rest of setup is skipped and
        // baseCreated stays false.
        if (mCheckPrivacy && !mHasAgreePrivacy) {
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // Only MainActivity in a non-mainland build checks for a stored server code; with none it
        // opens the server picker as a first entry and returns before the authorisation check and
        // before baseCreated is set.
        if (this instanceof MainActivity && !SmartHomeClient.isMainLandApk()) {
            String code = SharePrefsManager.getSettingString(this, "key_common_info", "server_code", null);
            if (TextUtils.isEmpty(code)) {
                mSelectCountry = true;
                Intent intent = new Intent(this, SelectServerActivity.class);
                intent.putExtra("firstEnter", true);
                startActivity(intent);
                return;
            }
        }
        if (!AccountHelper.checkMiTVCloudStatus()) {
            mIsAuthed = false;
            Intent authSyncIntent = new Intent("com.xiaomi.account.action.CLOUD_OPEN");
            authSyncIntent.putExtra("extra_account_login_desc", getResources().getString(R.string.cloud_auth_dlg_desc_txt));
            startActivityForResult(authSyncIntent, 1);
        }
        // baseCreated becomes true only when no early return happened; onDestroy clears it before
        // calling the base class.
        baseCreated = true;
    }

    public void setBlurBackground(Drawable drawable) {
        // Only the window's blur-behind flag is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    @Override
    protected void onDestroy() {
        baseCreated = false;
        super.onDestroy();
        getWindow().setBackgroundDrawable(null);
        // The bitmap is recycled only when it has not been recycled already, and the field is
        // cleared either way.
        if (mBackgroundBitmap != null) {
            if (!mBackgroundBitmap.isRecycled()) {
                mBackgroundBitmap.recycle();
            }
            mBackgroundBitmap = null;
        }
        // A garbage collection is requested one second after teardown, on the main thread.
        ThreadUtil.postDelayedInMainThread(new Runnable() {
            @Override
            public void run() {
                System.gc();
            }
        }, 1000L);
    }

    @Override
    protected void onPause() {
        baseResumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baseResumed = true;
        if (!isActive) {
            isActive = true;
            onBackToForeground();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The app-wide foreground check, rather than this activity's own stop, decides whether the
        // next resume counts as a return to the foreground.
        if (!BaseActivity.isAppOnForeground(getApplicationContext())) {
            isActive = false;
        }
    }

    protected boolean isBaseCreated() {
        return baseCreated;
    }

    protected boolean isBaseResumed() {
        return baseResumed;
    }
}
