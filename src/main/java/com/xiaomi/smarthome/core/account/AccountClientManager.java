/*
 * Holds one process-wide account object in memory and mirrors it to private preferences as a
 * single JSON string. Every reader first calls load, which parses the stored string at most once,
 * so the saved copy fills memory only when nothing has set or cleared the account before.
 * setMiAccount and setMiServiceToken change memory alone, and the stored copy catches up only when
 * saveAccount runs, while clearAllAccount clears both at once. All public methods lock the single
 * instance, so load, the setters and saveAccount never interleave.
 */
package com.xiaomi.smarthome.core.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.xiaomi.smarthome.library.VelvaVioEnvironment;
import com.xiaomi.youpin.login.entity.account.LoginMiAccount;
import com.xiaomi.youpin.login.entity.account.MiServiceTokenInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the signed-in Mi account with its service tokens. saveAccount writes it as JSON to the
 * preferences file "core_account"; the first use after a restart reads it back.
 */
public class AccountClientManager {
    private static final String PREFS = "core_account";
    private static final String KEY_ACCOUNT = "mi_account";
    /**
     * Volatile so that a thread passing the unlocked check in getInstance sees a fully constructed
     * instance published by another thread.
     */
    private static volatile AccountClientManager sInstance;

    /**
     * The in-memory account, null while signed out; load, setMiAccount and clearAllAccount are the
     * only writers.
     */
    private LoginMiAccount mMiAccount;
    /**
     * True once memory is authoritative, either after load has run with preferences available or
     * after a setter or clear; it keeps load from replacing a newer in-memory account with the
     * stored copy.
     */
    private boolean mLoaded;

    public static AccountClientManager getInstance() {
        // The outer check skips the lock once the instance exists; the inner check stops two
        // threads that both saw null from building two instances.
        if (sInstance == null) {
            synchronized (AccountClientManager.class) {
                if (sInstance == null) {
                    sInstance = new AccountClientManager();
                }
            }
        }
        return sInstance;
    }

    private AccountClientManager() {
    }

    public synchronized LoginMiAccount getMiAccount() {
        load();
        return mMiAccount;
    }

    public synchronized void setMiAccount(LoginMiAccount account) {
        // Marking loaded first means a later read never replaces this account, even a null one,
        // with the stored copy.
        mLoaded = true;
        mMiAccount = account;
    }

    /** The signed-in user's id, null when nobody is signed in. */
    public synchronized String getMiId() {
        load();
        return mMiAccount == null ? null : mMiAccount.getUserId();
    }

    public synchronized boolean isLoggedIn() {
        load();
        // A restored account whose JSON lacked "userId" gets "" from optString, so an empty id
        // also counts as signed out here.
        return mMiAccount != null && !TextUtils.isEmpty(mMiAccount.getUserId());
    }

    /** Stores the token of one sid on the signed-in account; without an account it is dropped. */
    public synchronized void setMiServiceToken(String sid, String serviceToken, String cUserId, String ssecurity, String domain, long timeDiff) {
        // Loading first attaches the token to a restored account instead of dropping it just
        // because memory has not been filled yet.
        load();
        if (mMiAccount == null) {
            return;
        }
        MiServiceTokenInfo info = new MiServiceTokenInfo();
        info.sid = sid;
        info.serviceToken = serviceToken;
        info.cUserId = cUserId;
        info.ssecurity = ssecurity;
        info.domain = domain;
        info.timeDiff = timeDiff;
        // The token lives only in memory until saveAccount writes the account out.
        mMiAccount.setServiceToken(info);
    }

    /** Forgets the account here and in the saved copy. */
    public synchronized void clearAllAccount() {
        // Setting the flag keeps a later read from restoring what is being removed, and memory
        // stays signed out even when there is no app context to edit the preferences.
        mLoaded = true;
        mMiAccount = null;
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().remove(KEY_ACCOUNT).apply();
        }
    }

    public synchronized void saveAccount() {
        SharedPreferences prefs = prefs();
        // Without an app context nothing can be written, so the call silently does nothing.
        if (prefs == null) {
            return;
        }
        // A signed-out state is saved by deleting the key, which load then reads as "no account".
        if (mMiAccount == null) {
            prefs.edit().remove(KEY_ACCOUNT).apply();
            return;
        }
        try {
            JSONArray tokens = new JSONArray();
            for (MiServiceTokenInfo info : mMiAccount.getAllServiceToken()) {
                // Each token becomes one object with the six names load reads back, e.g. one token
                // for sid "a" gives "tokens":[{"sid":"a","serviceToken":...,"timeDiff":0}].
                tokens.put(new JSONObject().put("sid", info.sid).put("serviceToken", info.serviceToken)
                        .put("cUserId", info.cUserId).put("ssecurity", info.ssecurity)
                        .put("domain", info.domain).put("timeDiff", info.timeDiff));
            }
            JSONObject json = new JSONObject().put("userId", mMiAccount.getUserId())
                    .put("passToken", mMiAccount.getPassToken())
                    .put("systemAccount", mMiAccount.isSystemAccount())
                    .put("tokens", tokens);
            // apply queues the write to disk asynchronously, but the preference object in memory
            // shows the new string at once.
            prefs.edit().putString(KEY_ACCOUNT, json.toString()).apply();
        } catch (JSONException e) {
            // A JSON failure while building the string is rethrown unchecked rather than leaving a
            // partial copy.
            throw new IllegalStateException(e);
        }
    }

    private void load() {
        SharedPreferences prefs;
        // When preferences are unavailable mLoaded stays false, so the next call tries again once
        // an app context exists.
        if (mLoaded || (prefs = prefs()) == null) {
            return;
        }
        // Set before parsing so a missing or unreadable copy is looked at only once per process.
        mLoaded = true;
        String saved = prefs.getString(KEY_ACCOUNT, null);
        // No stored string leaves the account null, meaning signed out.
        if (saved == null) {
            return;
        }
        try {
            JSONObject json = new JSONObject(saved);
            List<MiServiceTokenInfo> tokens = new ArrayList<>();
            JSONArray array = json.optJSONArray("tokens");
            // A missing "tokens" array gives an empty token list rather than an error.
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject t = array.getJSONObject(i);
                MiServiceTokenInfo info = new MiServiceTokenInfo();
                info.sid = t.optString("sid");
                info.serviceToken = t.optString("serviceToken");
                info.cUserId = t.optString("cUserId");
                info.ssecurity = t.optString("ssecurity");
                info.domain = t.optString("domain");
                // optLong gives 0 for a missing time difference, and optString gives "" for each
                // missing text field.
                info.timeDiff = t.optLong("timeDiff");
                tokens.add(info);
            }
            LoginMiAccount account = new LoginMiAccount();
            // passToken is explicitly defaulted to null rather than "", while a missing userId
            // becomes "".
            account.setAuthenInfo(json.optString("userId"), json.optString("passToken", null),
                    json.optBoolean("systemAccount"), tokens);
            mMiAccount = account;
        } catch (JSONException e) {
            // a damaged copy counts as signed out
            prefs.edit().remove(KEY_ACCOUNT).apply();
        }
    }

    private static SharedPreferences prefs() {
        Context context = VelvaVioEnvironment.getAppContext();
        // MODE_PRIVATE keeps the file readable only by this app's user id.
        return context == null ? null : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
