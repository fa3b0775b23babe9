/*
 * Chooses between the TV's own account and QR sign-in when the screen starts. onCreate either
 * offers the QR button at once or starts LoginApi's sign-in. That sign-in's callbacks come back
 * through runOnUiThread to open the home screen or to reveal the button. onRestart closes the
 * screen once AccountHelper reports a signed-in user.
 */
package com.xiaomi.smarthome.tv.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.tv.R;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.login.LoginApi;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;

/**
 * The sign-in screen: signs the app in with the account the TV holds (LoginApi) and goes on to the
 * home screen. Without such an account, or when that sign-in fails, it stays and offers the QR
 * sign-in (ThirdLoginActivity), which opens the home screen itself. The two screens are started by
 * name, as BaseActivity starts the privacy screen.
 */
public class LoginActivity extends TVCommonActivity {
    static final String MAIN_ACTIVITY = "com.xiaomi.smarthome.tv.ui.MainActivity";
    static final String THIRD_LOGIN_ACTIVITY = "com.xiaomi.smarthome.tv.ui.ThirdLoginActivity";

    private TextView mTips;
    private Button mQrLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mTips = findViewById(R.id.tv_tips);
        mQrLogin = findViewById(R.id.bt_qr_login);
        // The listener is set before either branch, so the button works whichever path reveals it.
        // This screen does not finish when the QR screen opens; it stays underneath it.
        mQrLogin.setOnClickListener(v -> startActivity(new Intent().setClassName(this, THIRD_LOGIN_ACTIVITY)));
        if (LoginApi.getSystemAccount(this) == null) {
            offerQrLogin(R.string.login_no_system_account);
            // Returning here skips startLogin, so no login callback will ever arrive for this
            // screen.
            return;
        }
        mTips.setText(R.string.login_by_system_account);
        LoginApi.getInstance().startLogin(this, new BaseLoginCallback() {
            @Override
            public void onLoginSuccess(LoginMiAccount miAccount) {
                runOnUiThread(() -> {
                    // The home screen is opened, and this screen finished, only while isValid()
                    // holds. Otherwise the success is dropped.
                    if (isValid()) {
                        startActivity(new Intent().setClassName(LoginActivity.this, MAIN_ACTIVITY));
                        finish();
                    }
                });
            }

            @Override
            public void onLoginFail(int errorCode, String errorMsg) {
                // offerQrLogin touches views, so it is posted to the UI thread. The tip switches
                // to the retry message and the button appears.
                runOnUiThread(() -> offerQrLogin(R.string.miot_login_fail_and_retry));
            }
        });
    }

    /** Back from a QR sign-in that went through, this screen is no longer needed. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (AccountHelper.isLogin()) {
            finish();
        }
    }

    /**
     * Shared by the no-account path and the failure path. It sets the tip from a string resource,
     * shows the button and gives it focus, so the remote's OK key presses it.
     */
    private void offerQrLogin(int tips) {
        mTips.setText(tips);
        mQrLogin.setVisibility(View.VISIBLE);
        mQrLogin.requestFocus();
    }
}
