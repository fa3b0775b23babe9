/*
 * Caches per-home scene lists and environment data fetched from the server and answers lookups
 * from those caches. Each of the three load methods wraps one asynchronous API call in an
 * Observable that stores the result in a HashMap keyed by home id and then emits once, on success
 * or failure. checkSceneData and loadHomeDataFromServer zip those Observables for the current
 * home, so the home-page refresh broadcast is sent only after every request has called back. The
 * getters never fetch; they return null until a load for that home has succeeded. Scene execution
 * is passed through to SceneListApi, with a toast chosen from the error code.
 */
package com.xiaomi.smarthome.core;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.xiaomi.smarthome.core.env.HomeEnvDataApi;
import com.xiaomi.smarthome.core.env.bean.EnvInfo;
import com.xiaomi.smarthome.core.env.bean.HomeEnvData;
import com.xiaomi.smarthome.core.env.bean.RoomEnvData;
import com.xiaomi.smarthome.core.home.HomeClientManager;
import com.xiaomi.smarthome.core.scene.SceneListApi;
import com.xiaomi.smarthome.core.scene.bean.FreqScene;
import com.xiaomi.smarthome.core.scene.bean.RecommendScene;
import com.xiaomi.smarthome.core.scene.bean.RoomScene;
import com.xiaomi.smarthome.core.scene.bean.TemplateScene;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.frame.Error;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Process-wide singleton reached through getInstance, so the caches below are shared by every
 * caller.
 */
public class MainDataManager {

    private static final String TAG = "MainDataManager";

    private static MainDataManager sInstance = null;

    private SceneListApi mSceneListApi = new SceneListApi();

    private HomeEnvDataApi mHomeEnvApi = new HomeEnvDataApi();

    /**
     * Home id to per-room scene groups; written by loadSpeedySceneFromServer, read by
     * getHomePageSceneList and getSpeedySceneListByRoomId.
     */
    private Map<String, List<RoomScene>> mHomeRoomSceneMap = new HashMap<>();

    /**
     * Home id to recommended scene groups; written by loadRecommandSceneFromServer, read by
     * getRecommendSceneListByRoomId.
     */
    private Map<String, List<RecommendScene>> mHomeRecommendSceneMap = new HashMap<>();

    /**
     * Home id to environment data; written by loadEnvDataFromServer, read by getEnvInfoByRoomId.
     */
    private Map<String, HomeEnvData> mHomeEnvDataMaps = new HashMap<>();

    /**
     * Minimum gap between checkSceneData requests: 10 * 60 * 1000 = 600000 ms.
     */
    private final long TIME_INTERVAL = 10 * 60 * 1000; // 10min

    /**
     * Starts at 0, so the first checkSceneData call passes the interval check because the current
     * time is far above 600000 ms.
     */
    private long mLastRequestTime = 0;

    public static MainDataManager getInstance() {
        // Double-checked locking: the class lock is taken only while the instance is still null.
        if (sInstance == null) {
            synchronized (MainDataManager.class) {
                if (sInstance == null) {
                    sInstance  = new MainDataManager();
                }
            }
        }
        return sInstance;
    }

    private MainDataManager() {

    }

    //通过时间限制判断是否需要刷新
    public void checkSceneData() {
        // Example: last request at 1000000 ms and now 1500000 ms gives 500000 < 600000, so the
        // call returns without fetching.
        if (System.currentTimeMillis() - mLastRequestTime < TIME_INTERVAL) {
            Log.d(TAG, "checkSceneData: limit time < 10min");
            return;
        }
        String homeId = SmartHomeClient.getHomeManger().getCurrentHomeId();
        if (TextUtils.isEmpty(homeId)) {
            Log.d(TAG, "checkSceneData: currentHomeId is null");
            return;
        }
        // Stamped before the requests run, so even a failed or still-pending refresh blocks
        // further checks for the next 10 minutes.
        mLastRequestTime = System.currentTimeMillis();
        // zip pairs the single emission of each source, so the consumer runs once after both
        // requests have called back; the combiner result is ignored. Environment data is not
        // refreshed on this path.
        Observable.zip(
                loadRecommandSceneFromServer(homeId),
                loadSpeedySceneFromServer(homeId),
                (Object o, Object o1)-> o
        ).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Log.d(TAG, "checkSceneData finish ");
                //通知首页刷新数据
                SmartHomeClient.getAppContext().sendBroadcast(new Intent("com.xiaomi.smarthome.tv.intent.action.refresh_scene"));
            }
        });
    }


    /**
     * Returns the home-level EnvInfo when roomType is 1, otherwise the EnvInfo of the first room
     * whose id equals roomId; null when the home has no cached data or no room matches.
     */
    public EnvInfo getEnvInfoByRoomId(String homeId, String roomId, int roomType) {
        HomeEnvData homeEnvData = mHomeEnvDataMaps.get(homeId);
        if (homeEnvData != null) {
            if (roomType == 1) {
                return homeEnvData.mHomeData;
            } else {
                for (RoomEnvData roomEnvData : homeEnvData.mRoomData) {
                    if (TextUtils.equals(roomEnvData.mRoomId, roomId)) {
                        return roomEnvData.mEnvInfo;
                    }
                }
            }
        }
        return null;
    }

    //获取首页场景列表
    public List<FreqScene> getHomePageSceneList(String homeId) {
        // Returns the scene list of the first RoomScene whose roomType is 1, or null if the home
        // is not cached or has no such entry.
        List<FreqScene> sceneList = null;
        List<RoomScene> roomSceneList = mHomeRoomSceneMap.get(homeId);
        if (roomSceneList == null) {
            return null;
        }
        for (RoomScene roomScene : roomSceneList) {
            if (roomScene.roomType == 1) {
                sceneList = roomScene.sceneList;
                break;
            }
        }
        return sceneList;
    }

    //获取智能场景
    public List<TemplateScene> getRecommendSceneListByRoomId(String homeId, String roomId, int roomType) {
        // Scans entries in order and takes the first match: with roomType 1, an entry whose
        // roomType is 1 or whose roomId equals roomId; with any other roomType, only a roomId
        // match. Example: entries A (roomType 1) then B (roomId "r1"); query ("r1", 1) returns A's
        // list, query ("r1", 2) returns B's.
        List<TemplateScene> sceneList = null;
        List<RecommendScene> recommendSceneList = mHomeRecommendSceneMap.get(homeId);
        if (recommendSceneList == null) {
            return null;
        }
        for (RecommendScene recommendScene : recommendSceneList) {
            if (roomType == 1 && recommendScene.roomType == roomType) {
                sceneList = recommendScene.sceneList;
                break;
            }
            if (TextUtils.equals(recommendScene.roomId, roomId)) {
                sceneList = recommendScene.sceneList;
                break;
            }
        }
        return sceneList;

    }

    //根据房间id或roomType获取房间快捷场景
    public List<FreqScene> getSpeedySceneListByRoomId(String homeId, String roomId, int roomType) {
        // Same first-match rule as getRecommendSceneListByRoomId, applied to the cached RoomScene
        // groups.
        List<FreqScene> sceneList = null;
        List<RoomScene> roomSceneList = mHomeRoomSceneMap.get(homeId);
        if (roomSceneList == null) {
            return null;
        }
        for (RoomScene roomScene : roomSceneList) {
            if (roomType == 1 && roomScene.roomType == roomType) {
                sceneList = roomScene.sceneList;
                break;
            }
            if (TextUtils.equals(roomScene.roomId, roomId)) {
                sceneList = roomScene.sceneList;
                break;
            }
        }
        return sceneList;
    }

    //效果同checkData，但是不能加次刷新限制
    public void loadHomeDataFromServer(final AsyncCallback callback) {
        // Unlike checkSceneData there is no interval check and mLastRequestTime is left unchanged,
        // and environment data is fetched as well; with no current home it returns without ever
        // calling callback.
        String homeId = SmartHomeClient.getHomeManger().getCurrentHomeId();
        if (TextUtils.isEmpty(homeId)) {
            Log.d(TAG, "loadSceneListFromServer: currentHomeId is null");
            return;
        }
        // Every source emits even when its request fails, so callback.onSuccess(null) and the
        // broadcast happen whether or not the requests succeeded.
        Observable.zip(
                loadRecommandSceneFromServer(homeId),
                loadSpeedySceneFromServer(homeId),
                loadEnvDataFromServer(homeId),
                (Object o, Object o1, Object o2)-> o
        ).subscribeOn(Schedulers.io()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                Log.d(TAG, "loadSceneListFromServer finish ");
                if (callback != null) {
                    callback.onSuccess(null);
                }
                //通知首页刷新数据
                SmartHomeClient.getAppContext().sendBroadcast(new Intent("com.xiaomi.smarthome.tv.intent.action.refresh_scene"));
            }
        });
    }

    /**
     * Observable.create defers its body, so the request starts only when the Observable is
     * subscribed.
     */
    public Observable<Object> loadEnvDataFromServer(final String homeId) {
        return Observable.create(emitter -> {
            if (mHomeEnvApi != null) {
                // The owner uid comes from the cached home; if HomeClientManager does not know
                // this home id, the signed-in account's id is used instead.
                String ownerUid = HomeClientManager.getInstance().getHomeByHomeId(homeId) == null ?
                        SmartHomeClient.getAccountClient().getMiId()
                        : String.valueOf(HomeClientManager.getInstance().getHomeByHomeId(homeId).getOwnerUid());
                mHomeEnvApi.getHomeEnvData(SmartHomeClient.getAppContext(),
                        homeId, ownerUid,
                        new AsyncCallback<HomeEnvData, Error>() {
                            @Override
                            public void onSuccess(HomeEnvData homeEnvData) {
                                Log.d(TAG, "loadEnvDataFromServer onSuccess: ");
                                if (mHomeEnvDataMaps.containsValue(homeId)) {
                                    mHomeEnvDataMaps.remove(homeId);
                                }
                                // put replaces any earlier entry for this home with the new
                                // result.
                                mHomeEnvDataMaps.put(homeId, homeEnvData);

                                // RxJava 2 rejects null in onNext, so the singleton is emitted
                                // purely as a non-null value for zip to consume.
                                emitter.onNext(getInstance());
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure(Error error) {
                                // Failure still emits and completes so the zip can fire; the data
                                // previously cached for this home stays in place.
                                emitter.onNext(getInstance());
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    /**
     * Same pattern as loadEnvDataFromServer, for the recommended scene list.
     */
    public Observable<Object> loadRecommandSceneFromServer(final String homeId) {
        return Observable.create(emitter -> {
            if (mSceneListApi != null) {
                // The signed-in account's id is sent as the user, regardless of who owns the home.
                mSceneListApi.getRecommendSceneList(SmartHomeClient.getAppContext(),
                        homeId, SmartHomeClient.getAccountClient().getMiId(),
                        new AsyncCallback<List<RecommendScene>, Error>() {
                            @Override
                            public void onSuccess(List<RecommendScene> recommendScenes) {
                                Log.d(TAG, "loadSpeedySceneFromServer onSuccess: ");
                                if (mHomeRecommendSceneMap.containsValue(homeId)) {
                                    mHomeRecommendSceneMap.remove(homeId);
                                }
                                mHomeRecommendSceneMap.put(homeId, recommendScenes);
                                emitter.onNext(getInstance());
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure(Error error) {
                                emitter.onNext(getInstance());
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    /**
     * Same pattern again, for the per-room speedy scene groups.
     */
    public Observable<Object> loadSpeedySceneFromServer(final String homeId) {
        return Observable.create(emitter -> {
            if (mSceneListApi != null) {
                mSceneListApi.getSpeedySceneList(SmartHomeClient.getAppContext(),
                        homeId, SmartHomeClient.getAccountClient().getMiId(),
                        new AsyncCallback<List<RoomScene>, Error>() {
                            @Override
                            public void onSuccess(List<RoomScene> mRoomSceneList) {
                                Log.d(TAG, "loadSpeedySceneFromServer onSuccess: ");
                                if (mHomeRoomSceneMap.containsValue(homeId)) {
                                    mHomeRoomSceneMap.remove(homeId);
                                }
                                mHomeRoomSceneMap.put(homeId, mRoomSceneList);
                                emitter.onNext(getInstance());
                                emitter.onComplete();
                            }

                            @Override
                            public void onFailure(Error error) {
                                emitter.onNext(getInstance());
                                emitter.onComplete();
                            }
                        });
            }
        });
    }

    /**
     * Runs a scene through SceneListApi and forwards the outcome to callback; on failure the
     * caller's callback is invoked before any toast is shown.
     */
    public void excuteSceneNew(Context context, long id, int selectType, AsyncCallback<Boolean, Error> callback) {
        if(mSceneListApi != null) {
            mSceneListApi.runNewScene(context, id, selectType, new AsyncCallback<Boolean, Error>() {
                @Override
                public void onFailure(Error error) {
                    if (callback != null) {
                        callback.onFailure(error);
                    }

                    // A null error is still passed to callback but produces no toast.
                    if (error == null) {
                        return;
                    }
                    //根据错误码Toast提示
                    if (error.getCode() == -1) {
                            // Codes -1 and -4003404, and -6 only with the exact detail "userScene
                            // not exists", all show scene_expired_not_exists.
                            Toast.makeText(context, com.xiaomi.smarthome.tv.core.R.string.scene_expired_not_exists, Toast.LENGTH_SHORT).show();
                    } else if (error.getCode() == -6 && TextUtils.equals("userScene not exists", error.getDetail())) {
                        Toast.makeText(context, com.xiaomi.smarthome.tv.core.R.string.scene_expired_not_exists, Toast.LENGTH_SHORT).show();
                    }else if (error.getCode() == -4003404) {
                        Toast.makeText(context, com.xiaomi.smarthome.tv.core.R.string.scene_expired_not_exists, Toast.LENGTH_SHORT).show();
                    }else {
                        // Any other code, including -6 with a different detail, shows the generic
                        // start-error string.
                        Toast.makeText(context, com.xiaomi.smarthome.tv.core.R.string.smarthome_scene_start_error, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (callback != null) {
                        callback.onSuccess(aBoolean);
                    }
                }
            });
        }
    }
}
