/*
 * Singleton login API that turns ThirdAccountHelper results into a LoginMiAccount. The account
 * holds one service-token entry for the "xiaomiio" sid. Each method follows the same chain: the
 * helper's result arrives on the main thread, server time is then fetched synchronously on the
 * work handler, and a second task on that handler builds the account. If the server-time fetch
 * reports failure (pair.second false), the caller gets onLoginFail(-1, ""). startLoginOthers also
 * runs the inherited onLoginSuccess. refreshServiceToken instead writes the new token into the
 * MiAccount held by SmartHomeClient's account client.
 */
package com.xiaomi.smarthome.tv.core.login;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.util.Pair;

import com.xiaomi.accountsdk.account.data.QRLoginUrlInfo;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.login.AbstractLoginApi;
import com.xiaomi.smarthome.core.login.LoginConstant;
import com.xiaomi.smarthome.core.login.callback.BaseLoginCallback;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.framework.redpoint.ServerTimerManager;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import java.util.ArrayList;
import java.util.List;

public class ThirdLoginApi extends AbstractLoginApi {
    private final static String TAG = ThirdLoginApi.class.getName();
    /**
     * volatile is needed for the double-checked locking in getInstance, so other threads never see
     * a partly built instance.
     */
    private static volatile ThirdLoginApi sInstance;

    public static ThirdLoginApi getInstance() {
        if (sInstance == null) {
            synchronized (ThirdLoginApi.class) {
                if (sInstance == null) {
                    sInstance = new ThirdLoginApi();
                }
            }
        }

        return sInstance;
    }

    private ThirdLoginApi() {
    }

    /**
     * 更新serviceToken
     *
     * @param sid        sid
     * @param userId     三方小米userId
     * @param passToken  passToken
     * @param context    context
     */
    public void refreshServiceToken(String sid, String userId, String passToken, Context context, final BaseLoginCallback callback) {
        // Here callback may be null, and every call on it is guarded.
        ThirdAccountHelper.refreshServiceToken(sid, userId, passToken, context, new Callback<AccountInfo>() {
            // ThirdAccountHelper as shown never calls onFailure. It is forwarded anyway in case it
            // does.
            @Override
            public void onFailure(int i, String s) {
                if (null != callback) {
                    callback.onLoginFail(i, s);
                }
            }

            @Override
            public void onSuccess(AccountInfo result) {
                // A null result is how the helper reports a failed refresh. It is turned into
                // failure code -1.
                if (null == result) {
                    if (null != callback) {
                        callback.onLoginFail(-1, "");
                    }
                    return;
                }
                // getServerTimeSync blocks, so it is posted to the work handler to keep it off the
                // main thread that delivered onSuccess.
                ThreadUtil.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // pair.second is the success flag. pair.first is stored below as the
                        // token's timeDiff.
                        final Pair<Long, Boolean> pair = ServerTimerManager.getServerTimeSync();

                        // Building the account runs as a separate task queued behind the current
                        // one on the same handler.
                        ThreadUtil.getWorkHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (pair.second) {
                                    final LoginMiAccount miAccount = new LoginMiAccount();
                                    final MiServiceTokenInfo miServiceTokenInfo = new MiServiceTokenInfo();
                                    // The entry is always tagged "xiaomiio", and its domain is
                                    // looked up from that same sid, whatever sid was passed in.
                                    miServiceTokenInfo.sid = "xiaomiio";
                                    miServiceTokenInfo.cUserId = result.cUserId;
                                    miServiceTokenInfo.domain = LoginConstant.getDomainBySid("xiaomiio");
                                    miServiceTokenInfo.ssecurity = result.security;
                                    miServiceTokenInfo.serviceToken = result.serviceToken;
                                    miServiceTokenInfo.timeDiff = pair.first;
                                    List<MiServiceTokenInfo> miServiceTokenInfoList = new ArrayList<>();
                                    miServiceTokenInfoList.add(miServiceTokenInfo);

                                    // result.passToken comes from refreshServiceToken's result,
                                    // which does not copy a passToken.
                                    miAccount.setAuthenInfo(result.userId, result.passToken, false, miServiceTokenInfoList);
                                    miAccount.setServiceToken(miServiceTokenInfo);
                                    // Besides the returned miAccount, the shared account client's
                                    // MiAccount gets the same token object.
                                    SmartHomeClient.getAccountClient().getMiAccount().setServiceToken(miServiceTokenInfo);
                                    Log.e(TAG, "refreshServiceToken success");

                                    if (null != callback) {
                                        callback.onLoginSuccess(miAccount);
                                    }
                                } else {
                                    if (null != callback) {
                                        callback.onLoginFail(-1, "");
                                    }
                                }
                            }
                        });

                    }
                });
            }
        });
    }


    /**
     * 扫码登录成功后，登录SmartHome桥接服务
     */
    public void startLoginOthers(QRLoginUrlInfo qrLoginUrlInfo, Activity activity, final BaseLoginCallback callback) {
        // On this path callback must be non-null, because it is called without a check.
        ThirdAccountHelper.addAccount(qrLoginUrlInfo, activity, new Callback<AccountInfo>() {
            @Override
            public void onSuccess(final AccountInfo result) {
                Log.d(TAG, "startLoginOthers onSuccess: " + result + "  ");
                if (null == result) {
                    // The helper returns null when polling failed, threw, or had no QR info.
                    callback.onLoginFail(-1, "");
                    return;
                }

                ThreadUtil.getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Same blocking server-time fetch as in refreshServiceToken, kept off the
                        // main thread.
                        final Pair<Long, Boolean> pair = ServerTimerManager.getServerTimeSync();

                        ThreadUtil.getWorkHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (pair.second) {
                                    final LoginMiAccount miAccount = new LoginMiAccount();
                                    final MiServiceTokenInfo miServiceTokenInfo = new MiServiceTokenInfo();
                                    miServiceTokenInfo.sid = "xiaomiio";
                                    miServiceTokenInfo.cUserId = result.cUserId;
                                    miServiceTokenInfo.domain = LoginConstant.getDomainBySid("xiaomiio");
                                    miServiceTokenInfo.ssecurity = result.security;
                                    miServiceTokenInfo.serviceToken = result.serviceToken;
                                    miServiceTokenInfo.timeDiff = pair.first;
                                    List<MiServiceTokenInfo> miServiceTokenInfoList = new ArrayList<>();
                                    miServiceTokenInfoList.add(miServiceTokenInfo);

                                    miAccount.setAuthenInfo(result.userId, result.passToken, false, miServiceTokenInfoList);
                                    miAccount.setServiceToken(miServiceTokenInfo);

                                    // The inherited AbstractLoginApi hook runs before the caller's
                                    // callback, so the caller is told only after that work has
                                    // been done.
                                    onLoginSuccess(miAccount);

                                    callback.onLoginSuccess(miAccount);
                                } else {
                                    callback.onLoginFail(-1, "");
                                }
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {
                // The helper's own code and message are dropped, and the caller always sees -1
                // with an empty message.
                callback.onLoginFail(-1, "");
            }
        });
    }
}
