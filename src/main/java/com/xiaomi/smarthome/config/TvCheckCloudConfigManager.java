/*
 * Decides whether the TV cloud check applies, using a flag and a set of user IDs held by a lazily
 * created singleton. init parses the JSON cached in shared preferences or, when nothing is cached,
 * calls loadConfig. loadConfig sends a GET to the getappconfig endpoint, caches the returned
 * content and parses it. isCheckTvCloud reads the parsed state. An AtomicBoolean keeps one fetch
 * in flight, and the time of the last processed response blocks refetches for ten minutes.
 */
package com.xiaomi.smarthome.config;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.network.api.HostUtil;
import com.xiaomi.smarthome.frame.server_compact.ServerConstants;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;
import com.xiaomi.smarthome.library.http.HttpApi;
import com.xiaomi.smarthome.library.http.Request;
import com.xiaomi.smarthome.library.http.async.AsyncHandler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TvCheckCloudConfigManager {

    public static final String KEY_TV_CONFIG = "key_tv_config";
    public static final String KEY_CONTENT = "tv_cloud_content";
    
    private volatile static TvCheckCloudConfigManager sInstance;
    /**
     * Starts true, so before any config is parsed the check applies on mainland servers.
     */
    public boolean mCheckTvCloud = true;
    public Set<String> mCheckUids = new HashSet<>();
    private Context context;
    private static final int MIN_UPDATE_TIME = 10 * 60 * 1000;

    /**
     * True while a fetch is outstanding; loadConfig then returns instead of sending a second
     * request.
     */
    private AtomicBoolean mSynchronizing = new AtomicBoolean(false);
    /**
     * Zero until a response is processed, so the first loadConfig is never held back by the time
     * check.
     */
    private long mSavedTs = 0;

    private TvCheckCloudConfigManager() {
    }

    public static TvCheckCloudConfigManager getInstance() {
        if (sInstance == null) {
            synchronized (TvCheckCloudConfigManager.class) {
                if (sInstance == null) {
                    sInstance = new TvCheckCloudConfigManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Absent or null keys leave the current values as they are; a present check_uids array
     * replaces the whole set, so an empty array clears it.
     */
    private void parseContent(JSONObject resultObject){
        try {
            JSONObject params = resultObject;
            String key = "check_tv_cloud";
            if (!params.isNull(key)) {
                mCheckTvCloud = params.optBoolean(key);
            }
            key = "check_uids";
            if (!params.isNull(key)) {
                mCheckUids.clear();
                JSONArray jsonArray = params.optJSONArray(key);
                for (int i = 0; i < jsonArray.length(); i++) {
                    String str = jsonArray.optString(i);
                    mCheckUids.add(str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void init(Context context){
        if (context == null){
            return;
        }
        // Keeps the application context rather than the caller's, since the singleton outlives any
        // Activity.
        this.context = context.getApplicationContext();
        try {
            String contentString = SharePrefsManager.getSettingString(context, KEY_TV_CONFIG, KEY_CONTENT, "");
            if (TextUtils.isEmpty(contentString)){
                loadConfig();
            }else {
                JSONObject resultObject = new JSONObject(contentString);
                parseContent(resultObject);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isCheckTvCloud(){
        // Non-mainland servers get false whatever the config says.
        if (!ServerConstants.isChinaMainLand(SmartHomeClient.getCurrentServer())) {
            return false;
        }
        // Either the global flag or the current account's MiId being in the set turns the check
        // on.
        return mCheckTvCloud || mCheckUids.contains(SmartHomeClient.getAccountClient().getMiId());
    }
    
    public void loadConfig(){
        // For example, a response processed five minutes ago gives 300000 < 600000, so the call
        // returns without fetching.
        if (Math.abs(System.currentTimeMillis() - mSavedTs) < MIN_UPDATE_TIME) {
            return;
        }
        // getAndSet claims the flag atomically, so of two concurrent callers only one sends a
        // request.
        if (mSynchronizing.getAndSet(true)) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("lang", "zh_CN");
            jsonObject.put("name", "tv_check_cloud_config");
            jsonObject.put("version", "1");
        } catch (Exception e) {
            mSynchronizing.set(false);
        }
        String url = "";
        try {
            url = buildUrl(jsonObject);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)){
            return;
        }
        HttpApi.sendRequestDefault(new Request.Builder().method("GET").url(url).build(), new AsyncHandler() {
            @Override
            public void onSuccess(Object o, Response response) {
                mSynchronizing.set(false);
            }

            @Override
            public void onFailure(com.xiaomi.smarthome.library.http.Error e, Exception ex, Response response) {
                mSynchronizing.set(false);
            }

            @Override
            public void processFailure(Call call, IOException ex) {
                mSynchronizing.set(false);
            }

            // A missing result or content ends the fetch early without updating mSavedTs, so the
            // next loadConfig may fetch again at once.
            @Override
            public void processResponse(Response response) {
                try {
                    String content = response.body().string();
                    JSONObject jsonObject = new JSONObject(content);
                    if (jsonObject.isNull("result")){
                        mSynchronizing.set(false);
                        return;
                    }
                    JSONObject resultObject = jsonObject.optJSONObject("result");
                    if (resultObject.isNull("content")){
                        mSynchronizing.set(false);
                        return;
                    }
                    // content 可能是 JSON 对象，也可能是 JSON 字符串
                    JSONObject params = null;
                    // For example, content may arrive as the object {"check_tv_cloud":false} or as
                    // that same text inside a string, which is parsed here into an object.
                    Object value = resultObject.get("content");
                    if (value instanceof JSONObject){
                        params = (JSONObject) value;
                    }else if (value instanceof String){
                        params = new JSONObject((String) value);
                    }
                    // context is set only by init, so without a prior init the content is parsed
                    // but not cached.
                    if (context != null){
                        SharePrefsManager.setSettingString(context, KEY_TV_CONFIG, KEY_CONTENT, params.toString());
                    }
                    parseContent(params);
                }catch (Exception e){
                    mSynchronizing.set(false);
                    e.printStackTrace();
                }
                // Reached after success and after a caught exception alike, so mSavedTs advances
                // either way and fetches pause for ten minutes.
                mSynchronizing.set(false);
                mSavedTs = System.currentTimeMillis();
            }
        });
    }

    private String buildUrl(JSONObject params) throws UnsupportedEncodingException {
        // The request JSON is URL-encoded as UTF-8 into the data parameter on the host from
        // HostUtil.
        return HostUtil.buildHost() + "/app/service/getappconfig?data=" + URLEncoder.encode(params.toString(), "UTF-8");
    }
}
