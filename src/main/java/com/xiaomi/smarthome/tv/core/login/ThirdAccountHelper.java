/*
 * Runs two account-SDK calls on a background AsyncTask and copies each result into the module's
 * own AccountInfo. addAccount waits on a QR-code login by long polling, and refreshServiceToken
 * trades a userId and passToken for a new service token. Both report only through
 * callback.onSuccess, from onPostExecute on the main thread. A null result there stands for
 * failure, and neither path calls onFailure. The class keeps no state between calls apart from its
 * log tag.
 */
package com.xiaomi.smarthome.tv.core.login;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.data.PassTokenLoginParams;
import com.xiaomi.accountsdk.account.data.QRLoginUrlInfo;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.library.common.util.AsyncTaskUtils;
import com.xiaomi.smarthome.tv.core.utils.BuildConfigUtils;

public class ThirdAccountHelper {

    private static final String TAG = ThirdAccountHelper.class.getName();

    /**
     * Blocks in the background until the QR login started elsewhere finishes. The result is null
     * when qrLoginUrlInfo is null, when the SDK returns null, or when polling throws.
     */
    public static void addAccount(QRLoginUrlInfo qrLoginUrlInfo, Activity activity, final Callback<AccountInfo> callback) {
        AsyncTaskUtils.exe(new AsyncTask<Object, Object, AccountInfo>() {
            @Override
            protected AccountInfo doInBackground(Object... objects) {
                Log.e(TAG, "start add account");
                AccountInfo accountInfo = null;
                try {
                    if (null != qrLoginUrlInfo) {
                        // A long-polling call, which is why it runs inside doInBackground rather
                        // than on the caller's thread.
                        com.xiaomi.accountsdk.account.data.AccountInfo xmAccountInfo = XMPassport.loginByLongPolling(qrLoginUrlInfo);
                        if (xmAccountInfo != null) {
                            accountInfo = new AccountInfo();
                            accountInfo.cUserId = "";
                            accountInfo.userId = xmAccountInfo.userId;
                            accountInfo.security = xmAccountInfo.security;
                            accountInfo.serviceToken = xmAccountInfo.serviceToken;
                            // Only this path copies the passToken. The refresh path leaves it out
                            // of its result.
                            accountInfo.passToken = xmAccountInfo.passToken;
                            Log.d(TAG, "doInBackground: accountInfo: cUserId = " + accountInfo.cUserId + "  && userId = " + accountInfo.userId);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loginByLongPolling: e: " + e.toString());
                    e.printStackTrace();
                }
                // Exceptions are logged and swallowed, so the caller sees a failure only as a null
                // result.
                return accountInfo;
            }

            @Override
            protected void onPostExecute(AccountInfo accountInfo) {
                Log.d(TAG, "onPostExecute: ");
                // Null is also delivered through onSuccess, so the callback must check for null
                // itself.
                callback.onSuccess(accountInfo);
            }
        });
    }

    /**
     * The device id is read in the background and sent with the passToken, so the SDK issues the
     * token for this device and the given service id.
     */
    public static void refreshServiceToken(String sid, String userId, String passToken, Context context, final Callback<AccountInfo> callback) {
        AsyncTaskUtils.exe(new AsyncTask<Object, Object, AccountInfo>() {
            @Override
            protected AccountInfo doInBackground(Object... objects) {
                Log.e(TAG, "start refresh token");
                String deviceId = BuildConfigUtils.getDeviceId();
                Log.d(TAG, "start refresh token post userId: " + userId + " deviceId: " + deviceId + " sid: " + sid);
                AccountInfo accountInfo = null;
                try {
                    PassTokenLoginParams passTokenLoginParams = new PassTokenLoginParams.Builder()
                            .userId(userId)
                            .passToken(passToken)
                            .serviceId(sid)
                            .deviceId(deviceId)
                            .build();
                    // If building the params or this call throws, accountInfo is still null and
                    // null is returned.
                    com.xiaomi.accountsdk.account.data.AccountInfo xmAccountInfo = com.xiaomi.passport.utils.AccountHelper.getServiceTokenByPassToken(context, passTokenLoginParams);
                    Log.d(TAG, "accountInfo: " + xmAccountInfo);
                    // cUserId is filled with a fixed value, because the SDK result is not asked
                    // for one.
                    accountInfo = new AccountInfo();
                    accountInfo.cUserId = "";
                    accountInfo.userId = xmAccountInfo.userId;
                    accountInfo.security = xmAccountInfo.security;
                    accountInfo.serviceToken = xmAccountInfo.serviceToken;
                } catch (Exception e) {
                    Log.e(TAG, "start refresh token post e: " + e.toString());
                    e.printStackTrace();
                }
                return accountInfo;
            }

            @Override
            protected void onPostExecute(AccountInfo accountInfo) {
                // As in addAccount, success and failure both arrive here, with null meaning
                // failure.
                callback.onSuccess(accountInfo);
            }
        });
    }
}
