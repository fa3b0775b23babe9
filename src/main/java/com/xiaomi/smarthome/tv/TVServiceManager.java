/*
 * Implements the ISmartHomeTvService binder that SmartHomeTvService hands to bound clients,
 * letting them run and list scenes and query or close the doorbell window. Results go back through
 * ISmartHomeTvCallback as Bundles. Failures carry an error_code and an error_msg: 102 for not
 * logged in, 103 for an exception while building the scene list, 104 for a failed scene request,
 * and 105 when IoT data is not yet loaded. Most calls run on the caller's binder thread, while the
 * doorbell pdid query is moved onto a small thread pool.
 */
package com.xiaomi.smarthome.tv;

import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;

import com.xiaomi.smarthome.camera.doorbell.DoorbellFloatWindowManager;
import com.xiaomi.smarthome.camera.panel.external.CameraPanelExternal;
import com.xiaomi.smarthome.core.MainDataManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.stat.STAT;
import com.xiaomi.smarthome.tv.core.helper.IotHelper;
import com.xiaomi.smarthome.tv.core.login.AccountHelper;
import com.xiaomi.smarthome.tv.core.room.CurrentRoomHelper;
import com.xiaomi.smarthome.tv.model.SceneForUI;
import com.xiaomi.smarthome.tv.scene.SceneDataUtil;
import com.xiaomi.smarthome.tv.utils.RefreshHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

public class TVServiceManager extends ISmartHomeTvService.Stub {

    private static final int MAX_POOL_SIZE = 5;
    private static final int CORE_POOL_SIZE = 1;
    private static final int MAX_QUEUE = 256;
    private static final int KEEPALIVE_TIME = 90;
    private static final String TAG = "TVServiceManager";
    /**
     * Runs only the getSupportDoorbellPdids tasks.
     */
    private ThreadPoolExecutor mExecutor;
    public TVServiceManager() {
        BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(MAX_QUEUE);
        // Because the queue is bounded, the pool stays at one thread until 256 tasks are waiting.
        // Only then are more threads started, up to five. A task that arrives with five busy
        // threads and a full queue is rejected by the default policy with
        // RejectedExecutionException. Threads above the first exit after 90 ms idle.
        mExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAX_POOL_SIZE,
                KEEPALIVE_TIME,
                TimeUnit.MILLISECONDS,
                workQueue
        );
    }

    @Override
    public void closeDoorbellWindow() {
        Log.d(TAG, "closeDoorbellWindow");
        DoorbellFloatWindowManager.getInstance().closeWindow();
    }

    @Override
    public void excuteScene(long sceneId, int type, ISmartHomeTvCallback callback) throws RemoteException {
        Log.d(TAG, "excuteScene: id = " + sceneId + "   &&type = " + type);

        if (!AccountHelper.isLogin()) {
            if (null != callback) {
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", 102);
                bundle.putString("error_msg", "not login");
                callback.onFailure(bundle);
            }
            return;
        }
        // The statistic is recorded only for logged-in calls, with the id as a decimal string, so
        // 42 becomes "42".
        STAT.mjtv.tv_excute_scene(sceneId + "", "control_center", 1);
        MainDataManager.getInstance().excuteSceneNew(SmartHomeClient.getAppContext(), sceneId, type, new AsyncCallback<Boolean, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                // A RemoteException here means the client's callback could not be reached; it is
                // printed and dropped.
                try {
                    if (null != callback) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("error_code", 104);
                        bundle.putString("error_msg", "request failed");
                        callback.onFailure(bundle);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(Boolean result) {

                try {
                    if (null != callback) {
                        // Success carries no data, only a null Bundle.
                        callback.onSuccess(null);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    @Override
    public void getSceneList(ISmartHomeTvCallback callback) throws RemoteException {
        Log.d(TAG, "getSceneList: ");
        if (!AccountHelper.isLogin()) {
            if (null != callback) {
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", 102);
                bundle.putString("error_msg", "not login");
                callback.onFailure(bundle);
            }

            return;
        }
        // When no IoT data is loaded yet, a refresh is started and the caller gets 105 right away,
        // so it has to ask again later for the list.
        if (IotHelper.sData == null) {
            //iot数据未就绪时触发一次刷新
            RefreshHelper.getInstance().refreshAllData();
            if (null != callback) {
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", 105);
                bundle.putString("error_msg", "data not ready");
                callback.onFailure(bundle);
            }
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("hoom_name", SmartHomeClient.getHomeManger().getCurrentHomeName());
            bundle.putString("hoom_id", SmartHomeClient.getHomeManger().getCurrentHomeId());
            bundle.putString("room_name", CurrentRoomHelper.getCurrentRoomName());
            bundle.putString("room_id", CurrentRoomHelper.getCurrentRoomId());

            // Each scene becomes a JSON object with icon_type, name, id and type. The whole array
            // is sent as one string under scene_list, for example
            // [{"icon_type":..,"name":..,"id":..,"type":..}].
            List<SceneForUI> sceneList = SceneDataUtil.getInstance().getSceneListForControl();
            JSONArray array = new JSONArray();
            for (SceneForUI scene : sceneList) {
                JSONObject temp = new JSONObject();
                temp.put("icon_type", scene.getIconType()).put("name", scene.getName()).
                        put("id", scene.getId()).put("type", scene.getType());
                array.put(temp);
            }
            bundle.putString("scene_list", array.toString());
            if (null != callback) {
                callback.onSuccess(bundle);
            }

            // The cache refresh runs after the reply, so this call answers with the cached list
            // and a later call sees any update.
            MainDataManager.getInstance().checkSceneData();//更新场景缓存
        } catch (Exception e) {
            e.printStackTrace();
            if (null != callback) {
                Bundle bundle = new Bundle();
                bundle.putInt("error_code", 103);
                bundle.putString("error_msg", "other exception");
                callback.onFailure(bundle);
            }
        }
    }

    @Override
    public boolean isDoorbellWindowShowing() {
        Log.d(TAG, "isDoorbellWindowShowing");
        return DoorbellFloatWindowManager.getInstance().isWindowShowing();
    }

    @Override
    public int getSupportApiLevel() throws RemoteException {
        // Clients can check this number before using the calls here; this class reports 1.
        return 1;
    }

    @Override
    public void getSupportDoorbellPdids(ISmartHomeTvCallback callback) throws RemoteException {
        // The work runs on the executor, so the binder thread returns at once and results arrive
        // later through the callback.
        mExecutor.execute(() -> {
            // Without a callback there is nobody to answer, so the panel is not queried.
            if (callback == null) {
                return;
            }
            // One Bundle serves both outcomes. On success it holds the pdid list under "result";
            // on failure it is sent empty, and the code and message from the panel are dropped.
            Bundle bundle = new Bundle();
            CameraPanelExternal.instance().getSupportDoorbellPdids(new Callback<ArrayList<Integer>>() {
                @Override
                public void onSuccess(ArrayList<Integer> integers) {
                    Log.d(TAG, "gotoCallBack: pdids = " + integers.toString());
                    bundle.putIntegerArrayList("result", integers);
                    try {
                        callback.onSuccess(bundle);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, String s) {
                    try {
                        callback.onFailure(bundle);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
            });
        });
    }
}
