/*
 * Runs QR-code login for this activity. Fetching and polling happen off the UI thread, and only
 * the QR image and tip text are updated on the UI thread. onResume schedules showLoginQrCode every
 * 4 minutes, so the code is replaced before it goes stale. Each fetch hands the login info to
 * ThirdLoginApi, whose callback either opens MainActivity and finishes this screen or asks
 * refreshAndRetry for another attempt. retryCount is shared by every failure path and is never
 * reset.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.data.QRLoginUrlInfo;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.login.ThirdLoginApi;
import com.xiaomi.smarthome.tv.core.utils.ToastUtil;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class ThirdLoginActivity extends TVBaseActivity {
    private static final String TAG = ThirdLoginActivity.class.getCanonicalName();
    private ImageView ivQr;
    private TextView tvTips;

    /**
     * Three retries in total: the pre-decrement gives 3→2, 2→1 and 1→0 as retries, and 0→-1 stops
     * retrying.
     */
    private int retryCount = 3;

    private ScheduledFuture<?> scheduledFuture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_login);
        ivQr = findViewById(R.id.iv_qr);
        tvTips = findViewById(R.id.tv_tips);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scheduledFuture != null && !scheduledFuture.isCancelled()) {
            // Cancelling with false lets a fetch that is already running finish, but prevents
            // further scheduled runs.
            scheduledFuture.cancel(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: " + scheduledFuture);
        // The first resume starts the fixed-rate schedule at once. Later resumes keep that
        // schedule and add one extra fetch 5 s after returning.
        if (scheduledFuture == null) {
            scheduledFuture = ThreadUtil.getScheduledExecutorService().scheduleAtFixedRate(this::showLoginQrCode, 0, 4, TimeUnit.MINUTES);
        }else {
            ThreadUtil.getWorkHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoginQrCode();
                }
            }, 5000);
        }
    }
    private void goToMainPage(){
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("from", "app_login_third");
        startActivity(intent);
    }

    private void refreshAndRetry() {
        // Each retry fetches a new QR code one second later on the work handler, in addition to
        // the 4-minute schedule.
        if (--retryCount >= 0) {
            ThreadUtil.getWorkHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoginQrCode();
                }
            }, 1000);
        }
    }

    private void showLoginQrCode() {
        QRLoginUrlInfo info = null;
        try {
            // The request blocks, so this method must not run on the UI thread. An exception
            // leaves info null, which is handled like an incomplete response.
            info = XMPassport.getQRLoginUrl("xiaomiio", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Both the image URL and the login URL must be present; otherwise nothing is shown and a
        // retry is spent.
        if (info != null && !TextUtils.isEmpty(info.qr) && !TextUtils.isEmpty(info.loginUrl)) {
            String qr = info.qr;
            Log.d(TAG, "qr login info received");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.with(getApplicationContext()).load(qr).into(ivQr);
                    // The tip text depends only on whether this is the Google Play channel build.
                    if (SmartHomeClient.isGooglePlayChannel()) {
                        tvTips.setText(getResources().getString(R.string.please_scan_qrcode));
                    } else {
                        tvTips.setText(getResources().getString(R.string.please_scan_qrcode_login_velvavio));
                    }
                }
            });
            // Login waiting starts with the same info whose QR image was just shown, so the code
            // the user scans matches the session being polled.
            ThirdLoginApi.getInstance().startLoginOthers(info, this, new BaseLoginCallback() {
                @Override
                public void onLoginFail(int errorCode, String errorMsg) {
                    ToastUtil.show(getResources().getString(R.string.miot_login_fail_and_retry));
                    refreshAndRetry();
                }

                @Override
                public void onLoginSuccess(LoginMiAccount miAccount) {
                    Log.d(TAG, "onLoginSuccess: ");
                    goToMainPage();
                    ThirdLoginActivity.this.finish();
                }
            });
        } else {
            refreshAndRetry();
        }
    }
}
