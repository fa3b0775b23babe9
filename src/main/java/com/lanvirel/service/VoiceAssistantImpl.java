/*
 * Hands out voice-control sessions to Binder clients. startSessionNew syncs the account at once
 * unless the app version changed; then it either reports the cached token as still fresh or syncs
 * after a random delay. After a successful login, requestVoiceControlToken calls /voicectrl/start
 * and passes the parsed VoiceSession to the handler. The prefs_voice_token preferences join both
 * ends: requestVoiceControlToken writes the version, service token, time and expiry that
 * startSessionNew reads. Every outcome reaches the caller only through the IVoiceSessionHandler.
 */
package com.lanvirel.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.lanvirel.api.IVoiceAssistant;
import com.lanvirel.api.IVoiceInvokeHandler;
import com.lanvirel.api.IVoiceSessionHandler;
import com.lanvirel.common.people.People;
import com.lanvirel.common.voice.VoiceCommand;
import com.lanvirel.common.voice.VoiceSession;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.thread.ThreadUtil;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.library.commonapi.SystemApi;
import com.xiaomi.smarthome.tv.core.CoreApi;
import com.xiaomi.smarthome.tv.core.login.LoginUtils;
import com.xiaomi.smarthome.tv.core.login.SyncAccountCallback;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class VoiceAssistantImpl extends IVoiceAssistant.Stub {

    private static final String TAG = "VoiceAssistantImpl";
    /**
     * Preference file and keys shared between the writes in requestVoiceControlToken and the
     * freshness check in startSessionNew.
     */
    private static final String PREF_VOICE_TOKEN = "prefs_voice_token";
    private static final String KEY_APP_VERSION_CODE = "app_version";
    private static final String KEY_USER_SERVICE_TOKEN = "user_service_token";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_TOKEN_EXPIRE = "token_expire";

    /**
     * Posts source and did to /voicectrl/start and reports the parsed session or a failure to
     * handler; with a null handler no request is made.
     */
    final void requestVoiceControlToken(int source, String did, IVoiceSessionHandler handler) {
        if (handler == null) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", source);
            // A null did removes the key, so the body then carries only source.
            jsonObject.put("did", did);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        SmartHomeClient.getNetworkClient().callSmartHomeApi("/voicectrl/start", "POST",
                jsonObject.toString(), new AsyncCallback<String, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onSuccess(String result) {

                // Any exception in here, including a RemoteException from the handler itself, is
                // only printed, so the caller then gets no callback.
                try {
                    if (TextUtils.isEmpty(result)) {
                        Log.e(TAG, "result is null");
                        handler.onFailed(-1, "result is null");
                        return;
                    } else {
                        // A parse error leaves jsonObject null, which the branch below turns into
                        // a -1 failure.
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (null == jsonObject) {
                            Log.e(TAG, "json parse failed");
                            handler.onFailed(-1, "json parse failed");
                        } else {
                            VoiceSession session = VoiceSession.createSession(jsonObject);
                            if (null == session) {
                                Log.e(TAG, "voice session parse failed");
                                handler.onFailed(-1, "voice session parse failed");
                            } else {
                                // These values are what startSessionNew later compares: the
                                // service token must match, and the stored millisecond timestamp
                                // is checked against the session's expire read as seconds.
                                SharedPreferences sharedPreferences = SmartHomeClient.getAppContext().getSharedPreferences(PREF_VOICE_TOKEN, Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putInt(KEY_APP_VERSION_CODE, SystemApi.getInstance().getAppVersionCode(SmartHomeClient.getAppContext()));
                                MiServiceTokenInfo userServiceTokenInfo = SmartHomeClient.getAccountClient().getMiServiceToken("xiaomiio");
                                editor.putString(KEY_USER_SERVICE_TOKEN, null != userServiceTokenInfo ? userServiceTokenInfo.serviceToken : "");
                                editor.putLong(KEY_TIMESTAMP, System.currentTimeMillis());
                                editor.putInt(KEY_TOKEN_EXPIRE, session.getExpire());
                                // apply updates the in-memory preferences at once and writes to
                                // disk in the background, so a following startSessionNew already
                                // sees the new values.
                                editor.apply();
                                Log.d(TAG, "requestVoiceControlToken success");
                                handler.onSucceed(session);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                Log.e(TAG, "requestVoiceControlToken onFailure: " + error);
                try {
                    handler.onFailed(error.getCode(), error.getDetail());
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only logs; the handler receives no callback.
     */
    @Override
    public void startSession(People people, IVoiceSessionHandler handler) throws RemoteException {
        Log.e(TAG, "don't support startSession");
    }

    /**
     * Only the first call after the app version changes checks freshness or delays; every other
     * call syncs the account right away.
     */
    @Override
    public void startSessionNew(People people, final int source, final String did, final IVoiceSessionHandler handler) throws RemoteException {
        Log.d(TAG, "startSessionNew source = " + source + ", did = " + did);
        if (null == handler) {
            Log.e(TAG, "startSessionNew, handler is null");
            return;
        }

        SharedPreferences sharedPreferences = SmartHomeClient.getAppContext().getSharedPreferences(PREF_VOICE_TOKEN, Context.MODE_PRIVATE);
        int appVersion = SystemApi.getInstance().getAppVersionCode(SmartHomeClient.getAppContext());
        MiServiceTokenInfo userServiceTokenInfo = SmartHomeClient.getAccountClient().getMiServiceToken("xiaomiio");

        String newToken = null != userServiceTokenInfo ? userServiceTokenInfo.serviceToken : "";
        // Defaults to 0 when nothing is stored, so the first call after install also takes the
        // version-changed branch, unless the version code is itself 0.
        int versionCodeCache = sharedPreferences.getInt(KEY_APP_VERSION_CODE, 0);

        if (appVersion != versionCodeCache) {
            // Saving the new version before the check means this branch runs once per version,
            // even if the delayed sync later fails.
            sharedPreferences.edit().putInt(KEY_APP_VERSION_CODE, appVersion).apply();

            String token = sharedPreferences.getString(KEY_USER_SERVICE_TOKEN, "");
            long timestamp = sharedPreferences.getLong(KEY_TIMESTAMP, 0);
            int expire = sharedPreferences.getInt(KEY_TOKEN_EXPIRE, 0);

            long now = System.currentTimeMillis();
            // Fresh means a stored non-empty token equal to the current one and an age under half
            // the expiry: with expire 3600 and a timestamp 1,000,000 ms old, 1000 < 1800 passes.
            // Math.abs keeps a clock set backwards from giving a negative age; an expire of 0 or 1
            // halves to 0 and never passes.
            if (!TextUtils.isEmpty(token) && TextUtils.equals(token, newToken) && (Math.abs(now - timestamp) / 1000 < expire / 2)) {
                Log.d(TAG, "app upgrade, don't need refresh token");
                // The caller sees this as a -1 failure and no new session is requested.
                handler.onFailed(-1, "app upgrade, don't need refresh token");
                return;
            } else {
                // Spread token refreshes after an upgrade over a random delay
                int delay = new Random().nextInt(30);
                Log.d(TAG, "request delay = " + delay);
                // nextInt(30) yields 0 to 29, turned into milliseconds below, so the sync starts
                // up to 29 seconds later.
                ThreadUtil.getWorkHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncSystemAccount(source, did, handler);
                    }
                }, delay * 1000);
                // Returning here keeps the immediate sync below from also running.
                return;
            }

        }

        syncSystemAccount(source, did, handler);
    }

    /**
     * Runs the account sync on the work handler; only a successful login leads on to
     * requestVoiceControlToken, and each other outcome becomes a -1 failure named after its
     * callback.
     */
    private void syncSystemAccount(final int source, final String did, final IVoiceSessionHandler handler) {
        ThreadUtil.getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                // Login state and account id are read when the task runs, not when it was posted.
                LoginUtils.syncSystemAccount(null, SmartHomeClient.getAccountClient().isLoggedIn(), SmartHomeClient.getAccountClient().getMiId(), new SyncAccountCallback() {
                    @Override
                    public void onLoginFailed() {
                        Log.e(TAG, "onLoginFailed");
                        try {
                            handler.onFailed(-1, "onLoginFailed");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLoginSuccess(String userName) {
                        Log.d(TAG, "onLoginSuccess");
                        // The token request is moved to the global worker handler rather than run
                        // inside the sync callback.
                        CoreApi.getGlobalWorkerHandler().post(new Runnable() {

                            @Override
                            public void run() {
                                requestVoiceControlToken(source, did, handler);
                            }
                        });
                    }

                    @Override
                    public void onLogoutFailed() {
                        Log.e(TAG, "onLogoutFailed");
                        try {
                            handler.onFailed(-1, "onLogoutFailed");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onLogoutSuccess() {
                        // Even a successful logout is reported to the caller as a failure.
                        Log.e(TAG, "onLogoutSuccess");
                        try {
                            handler.onFailed(-1, "onLogoutSuccess");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Only logs; the handler is never called.
     */
    @Override
    public void voiceInvoke(People people, VoiceSession session, VoiceCommand command, IVoiceInvokeHandler handler) {
        Log.e(TAG, "don't support voiceInvoke");
    }
}
