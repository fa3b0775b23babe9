/*
 * Builds short verification codes and the text of an activation SMS, fetches an SMS gateway config
 * from the passport server, and verifies a phone with retries. querySmsGateway lets only one
 * thread at a time query the server. It does this through a static flag and lock that every caller
 * in the process shares. It saves the config content in shared preferences so that threads which
 * waited can read it back. verifyWithRetry repeats the server check after credential failures,
 * waiting between tries as SERVER_RETRY_INTERVALS sets.
 */
package com.xiaomi.uplink;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.accountsdk.account.XMPassport;
import com.xiaomi.accountsdk.account.exception.InvalidCredentialException;
import com.xiaomi.accountsdk.account.exception.InvalidParameterException;
import com.xiaomi.accountsdk.request.AccessDeniedException;
import com.xiaomi.accountsdk.request.AuthenticationFailureException;
import com.xiaomi.accountsdk.request.InvalidResponseException;
import com.xiaomi.accountsdk.utils.AccountLog;
import com.xiaomi.accountsdk.utils.SharedPreferencesUtil;
import com.xiaomi.uplink.data.UpLinkVerifyResult;
import com.xiaomi.uplink.data.UplinkRemoteConfigInfo;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

public class PassportUplink {
    private static final String TAG = "PassportUplink";

    public static final String SEND_SMS_ACTION = "com.xiaomi.account.service.SMS_SENT";
    public static final String GW_SP_FILE ="gateway_sp_name";

    /**
     * Waits in milliseconds between verify attempts; the seven entries allow eight calls in all,
     * with at most 97000 ms of sleeping.
     */
    private static final int[] SERVER_RETRY_INTERVALS = { 2000, 5000, 10000, 20000, 20000,20000,20000 };

    private static final Object sQueryGatewayLock = new Object();
    /**
     * True while one thread runs the server query; getAndSet makes checking and claiming it one
     * atomic step.
     */
    private static AtomicBoolean sIsQueryingGateway = new AtomicBoolean(false);

    /**
     * A random UUID string starts with eight hex digits, so the code is six lowercase hex
     * characters with no hyphen.
     */
    public static String createVerifyCode() {
        return UUID.randomUUID().toString().substring(0, 6);
    }

    /**
     * Joins the parts with '#', so shortPhone "1234" and code "a1b2c3" give "MO#1234#a1b2c3".
     */
    public static String makeActivateSms(String shortPhone, String code) {
        return String.format("%s#%s#%s", "MO", shortPhone, code);
    }

    public static UplinkRemoteConfigInfo querySmsGateway(Context context, String phone, String sender, String clientId) throws IllegalArgumentException, InvalidResponseException, AccessDeniedException, AuthenticationFailureException, IOException, InterruptedException {
        if (context == null || TextUtils.isEmpty(phone) || TextUtils.isEmpty(sender) || TextUtils.isEmpty(clientId)) {
            throw new IllegalArgumentException(" query gateways invalid params ");
        }
        SharedPreferencesUtil sharedPreferencesUtil = new SharedPreferencesUtil(context, GW_SP_FILE);
        // Only the first caller runs the query. Later callers see true, block until it is done,
        // then read whatever config the first caller saved, or get null if nothing is stored.
        if (sIsQueryingGateway.getAndSet(true)) {
            synchronized (sQueryGatewayLock) {
                AccountLog.i(TAG, "Waiting for an existing querySmsGateway to finish");
                // Wait for the done notification, unless the query finished before this lock was
                // taken.
                while (sIsQueryingGateway.get()) {
                    sQueryGatewayLock.wait();
                }
                AccountLog.i(TAG, "The existing querySmsGateway finished");
                // The flag is also cleared when the query fails, so the stored config may come
                // from an earlier successful run.
                if (!TextUtils.isEmpty(sharedPreferencesUtil.getString("sms_gw_config_v2"))) {
                    return UplinkRemoteConfigInfo.fromString(sharedPreferencesUtil.getString("sms_gw_config_v2"));
                }
                return null;
            }
        }
        UplinkRemoteConfigInfo uplinkRemoteConfigInfo;
        try {
            // Only the caller that claimed the flag gets here; any exception from this call or
            // from saving still passes through the finally block.
            uplinkRemoteConfigInfo = XMPassport.querySmsGateway(phone,
                    "PH",
                    SmsUplinkConfig.UplinkScene.LOGIN.getSceneId(),
                    clientId, sender);
            String gwsJson = uplinkRemoteConfigInfo.getContent();
            AccountLog.i(TAG, "QuerySmsGwTask: Fetched sms gateways, writing into system settings.");
            sharedPreferencesUtil.saveString("sms_gw_config_v2", gwsJson);
        } finally {
            // Clearing the flag in finally keeps a failed query from leaving waiters blocked. It
            // is cleared before notifying, so a waiter that checks afterwards skips wait, and one
            // already waiting is woken by notifyAll.
            sIsQueryingGateway.set(false);
            // Notify the waiting threads
            synchronized (sQueryGatewayLock) {
                sQueryGatewayLock.notifyAll();
            }
        }
        return uplinkRemoteConfigInfo;
    }

    /**
     * 验证短信接口,内部重复
     */
    public UpLinkVerifyResult verifyWithRetry(String ticket,String shortPhone, String imeis,String sid, String xDid) throws AccessDeniedException, InvalidResponseException, AuthenticationFailureException, IllegalArgumentException, InvalidParameterException, IOException, InterruptedException {
        // Only xDid is checked here; the other arguments go to the server as given.
        if (TextUtils.isEmpty(xDid)) {
            throw new IllegalArgumentException("verify param ticket is null ");
        }
        // Attempt i runs, and on an InvalidCredentialException the loop sleeps
        // SERVER_RETRY_INTERVALS[i] before the next attempt. Once the eighth attempt fails, the
        // method returns null instead of throwing. Other exceptions, including
        // InterruptedException from the sleep, go straight to the caller.
        for (int i = 0; ; i++) {
            try {
                return XMPassport.verifyMobileOrignal(ticket,shortPhone, imeis,sid,xDid);
            } catch (InvalidCredentialException ex) {
                AccountLog.d(TAG, " verify ticket faild and retry again !");
                if (i >= SERVER_RETRY_INTERVALS.length) {
                    return null;
                }
                AccountLog.e(TAG, "Wait " + SERVER_RETRY_INTERVALS[i] + " ms for retry[#" + i + "]");
                Thread.sleep(SERVER_RETRY_INTERVALS[i]);
                continue;
            }
        }
    }
}
