/*
 * Builds and caches the scene lists a TV UI shows for each home and room: a home-page list, an
 * overflow ("other") list and a list of recommended template scenes. handleSceneDataByRoomId fills
 * all three at once from MainDataManager's frequent and recommended scenes. It orders the home
 * page by a comma-separated id order kept in SPUtil, or by a default split when no order is
 * stored. The getters rebuild only when the cache has no list for the room (or a refresh is
 * requested), and rebuilt lists are cleared and refilled in place, so references handed out
 * earlier see the new contents. setHomePageList overwrites the cached split and
 * storeSceneListOrder persists its order.
 */
package com.xiaomi.smarthome.tv.scene;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.MainDataManager;
import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.scene.bean.FreqScene;
import com.xiaomi.smarthome.core.scene.bean.TemplateScene;
import com.xiaomi.smarthome.core.scene.bean.TemplateSite;
import com.xiaomi.smarthome.tv.core.room.CurrentRoomHelper;
import com.xiaomi.smarthome.tv.core.utils.CommonUtils;
import com.xiaomi.smarthome.tv.core.utils.SPUtil;
import com.xiaomi.smarthome.tv.model.SceneForUI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SceneDataUtil {
    private static final String PACKAGE_NAME_FOR_PANEL_CONTROL = "com.xiaomi.mitv.smartpanel";
    private static final String TAG = "MainDataManager";
    private static SceneDataUtil sInstance;
    private Map<String, Map<String, List<SceneForUI>>> mAllSceneInfoMap = new HashMap();
    /**
     * Each cache maps home id to room id to scene list; entries are created by getHomeMaps and
     * getRoomSceneList and are never removed by this class.
     */
    private Map<String, Map<String, List<SceneForUI>>> mHomePageSceneInfoMap = new HashMap();
    private Map<String, Map<String, List<SceneForUI>>> mOtherSceneInfoMap = new HashMap();
    private Map<String, Map<String, List<SceneForUI>>> mRecommandSceneInfoMap = new HashMap();

    private SceneDataUtil() {
    }

    /**
     * Returns the room map for homeId, creating an empty one and registering it in map when the
     * home is absent, so later lookups by the getters find it.
     */
    private Map<String, List<SceneForUI>> getHomeMaps(String homeId, Map<String, Map<String, List<SceneForUI>>> map) {
        Map<String, List<SceneForUI>> homeMaps;
        if (map == null || !map.containsKey(homeId)) {
            homeMaps = new HashMap<>();
            map.put(homeId, homeMaps);
        } else {
            homeMaps = map.get(homeId);
        }
        return homeMaps;
    }

    /**
     * Lazily creates the single shared instance; the second null check inside the lock keeps two
     * threads that both passed the first check from each creating one.
     */
    public static SceneDataUtil getInstance() {
        if (sInstance == null) {
            synchronized (MainDataManager.class) {
                if (sInstance == null) {
                    sInstance = new SceneDataUtil();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns the list for roomId, creating and registering it when absent; an existing list is
     * cleared rather than replaced, so the same list object is refilled on every rebuild and
     * callers keep valid references.
     */
    private List<SceneForUI> getRoomSceneList(String roomId, Map<String, List<SceneForUI>> map) {
        List<SceneForUI> roomSceneList;
        if (map == null || !map.containsKey(roomId)) {
            roomSceneList = new ArrayList<>();
            map.put(roomId, roomSceneList);
        } else {
            roomSceneList = map.get(roomId);
            roomSceneList.clear();
        }
        return roomSceneList;
    }

    /**
     * A template with no site list counts as valid for every site type; otherwise at least one
     * site must match type exactly.
     */
    private boolean isIncludeTemplate(TemplateScene templateScene, int type) {
        List<TemplateSite> siteList = templateScene.siteList;
        if (siteList == null) {
            return true;
        }
        for (TemplateSite templateSite : siteList) {
            if (templateSite.siteType == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * Room id "0" yields null without touching the cache; "-1" is queried with site type 1 and any
     * other room with site type 2. isNeedRefresh forces handleSceneDataByRoomId, which also
     * rebuilds the other and recommended lists of this room.
     */
    public List<SceneForUI> getHomePageSceneListByRoom(String roomId, boolean isNeedRefresh) {
        if (TextUtils.equals(roomId, "0")) {
            return null;
        }
        String homeId = SmartHomeClient.getHomeManger().getCurrentHomeId();
        int siteType = TextUtils.equals(roomId, "-1") ? 1 : 2;
        if (isNeedRefresh || this.mHomePageSceneInfoMap.get(homeId) == null || this.mHomePageSceneInfoMap.get(homeId).get(roomId) == null) {
            handleSceneDataByRoomId(homeId, roomId, siteType);
        }
        return this.mHomePageSceneInfoMap.get(homeId).get(roomId);
    }

    public List<SceneForUI> getOtherSceneListByRoom(String roomId) {
        String homeId = SmartHomeClient.getHomeManger().getCurrentHomeId();
        int siteType = TextUtils.equals(roomId, "-1") ? 1 : 2;
        // A rebuild here also clears and refills the home-page and recommended lists for the same
        // room.
        if (this.mOtherSceneInfoMap.get(homeId) == null || this.mOtherSceneInfoMap.get(homeId).get(roomId) == null) {
            handleSceneDataByRoomId(homeId, roomId, siteType);
        }
        return this.mOtherSceneInfoMap.get(homeId).get(roomId);
    }

    public List<SceneForUI> getRecommandSceneListByRoom(String roomId) {
        String homeId = SmartHomeClient.getHomeManger().getCurrentHomeId();
        int siteType = TextUtils.equals(roomId, "-1") ? 1 : 2;
        if (this.mRecommandSceneInfoMap.get(homeId) == null || this.mRecommandSceneInfoMap.get(homeId).get(roomId) == null) {
            handleSceneDataByRoomId(homeId, roomId, siteType);
        }
        return this.mRecommandSceneInfoMap.get(homeId).get(roomId);
    }

    /**
     * Takes the current room's home-page scenes without the recommended ones and caps them by
     * getCountForControl; with 5 plain scenes and a cap of 4 the result is a subList view holding
     * the first 4.
     */
    public List<SceneForUI> getSceneListForControl() {
        List<SceneForUI> listNeedShow = new ArrayList<>();
        List<SceneForUI> listSourceData = getHomePageSceneListByRoom(CurrentRoomHelper.getCurrentRoomId(), false);
        if (listSourceData == null || listSourceData.size() == 0) {
            return new ArrayList();
        }
        for (SceneForUI sceneForUI : listSourceData) {
            if (!sceneForUI.isRecomandScene()) {
                listNeedShow.add(sceneForUI);
            }
        }
        int countForControl = getCountForControl();
        return listNeedShow.size() > countForControl ? listNeedShow.subList(0, countForControl) : listNeedShow;
    }

    /**
     * The key joins the account id, the current home id and roomId with underscores and must match
     * the one built in storeSceneListOrder.
     */
    public String getSceneListOrder(String roomId) {
        String key = SmartHomeClient.getAccountClient().getMiId() + "_" + SmartHomeClient.getHomeManger().getCurrentHomeId() + "_" + roomId;
        return SPUtil.get().getString(key);
    }

    public void handleSceneDataByRoomId(String homeId, String roomId, int siteType) {
        SceneForUI recommandMovieScene;
        Map<String, List<SceneForUI>> homePageSceneMap = getHomeMaps(homeId, this.mHomePageSceneInfoMap);
        Map<String, List<SceneForUI>> otherSceneMap = getHomeMaps(homeId, this.mOtherSceneInfoMap);
        Map<String, List<SceneForUI>> recommandSceneMap = getHomeMaps(homeId, this.mRecommandSceneInfoMap);
        List<SceneForUI> homePageSceneList = getRoomSceneList(roomId, homePageSceneMap);
        List<SceneForUI> otherSceneList = getRoomSceneList(roomId, otherSceneMap);
        List<SceneForUI> recommandSceneList = getRoomSceneList(roomId, recommandSceneMap);
        List<FreqScene> familiarSceneList = MainDataManager.getInstance().getSpeedySceneListByRoomId(SmartHomeClient.getHomeManger().getCurrentHomeId(), roomId, siteType);
        List<TemplateScene> recommandSceneList2 = MainDataManager.getInstance().getRecommendSceneListByRoomId(SmartHomeClient.getHomeManger().getCurrentHomeId(), roomId, siteType);
        // sceneMap keeps insertion order (frequent scenes first, then templates) and is keyed by
        // scene id, so a later scene with a repeated id replaces the value but keeps the first
        // position, while sceneAllList keeps every scene.
        Map<String, SceneForUI> sceneMap = new LinkedHashMap<>();
        List<SceneForUI> sceneAllList = new ArrayList<>();
        SceneForUI recommandMovieScene2 = null;
        SceneForUI recommandSportScene = null;
        if (familiarSceneList != null) {
            for (FreqScene bean : familiarSceneList) {
                SceneForUI sceneForUI = new SceneForUI(bean, (TemplateScene) null);
                sceneMap.put(sceneForUI.getId(), sceneForUI);
                sceneAllList.add(sceneForUI);
            }
        }
        if (recommandSceneList2 != null) {
            for (TemplateScene templateScene : recommandSceneList2) {
                if (isIncludeTemplate(templateScene, siteType)) {
                    SceneForUI sceneForUI2 = new SceneForUI((FreqScene) null, templateScene);
                    // A movie recommendation is not checked for sport; after the loop
                    // recommandMovieScene2 holds the last movie template and recommandSportScene
                    // the last sport template, each null if none was seen.
                    if (sceneForUI2.isRecommandMovie()) {
                        recommandMovieScene = sceneForUI2;
                    } else {
                        recommandMovieScene = recommandMovieScene2;
                        if (sceneForUI2.isRecommandSport()) {
                            recommandSportScene = sceneForUI2;
                            recommandMovieScene = recommandMovieScene2;
                        }
                    }
                    // Every template that passes the site filter goes to the recommended list,
                    // movie and sport ones included.
                    recommandSceneList.add(sceneForUI2);
                    sceneMap.put(sceneForUI2.getId(), sceneForUI2);
                    sceneAllList.add(sceneForUI2);
                    recommandMovieScene2 = recommandMovieScene;
                }
            }
        }
        String orderid = getSceneListOrder(roomId);
        if (!TextUtils.isEmpty(orderid)) {
            // Ids in the stored order that no longer exist are skipped; removing each placed id
            // keeps a repeated id from being added twice and leaves only unplaced scenes, which go
            // to the other list in insertion order.
            for (String itemId : orderid.split(",")) {
                if (sceneMap.containsKey(itemId)) {
                    homePageSceneList.add(sceneMap.get(itemId));
                    sceneMap.remove(itemId);
                }
            }
            for (String id : sceneMap.keySet()) {
                otherSceneList.add(sceneMap.get(id));
            }
        } else if (sceneAllList.size() >= 6) {
            // No stored order: the home page takes four scenes, keeping the recommended movie/sport scenes among them
            int size = sceneAllList.size();
            // Example with 7 scenes and only a movie template: after removing it the list holds 6,
            // the home page gets indices 0 to 2 plus the movie, and subList(3, size - 1) = (3, 6)
            // gives the other list the remaining 3; size keeps the count from before removal,
            // hence the - 1 and - 2 offsets.
            if (recommandMovieScene2 == null && recommandSportScene == null) {
                homePageSceneList.addAll(sceneAllList.subList(0, 4));
                otherSceneList.addAll(sceneAllList.subList(4, size));
            } else if (recommandMovieScene2 != null && recommandSportScene == null) {
                sceneAllList.remove(recommandMovieScene2);
                homePageSceneList.addAll(sceneAllList.subList(0, 3));
                homePageSceneList.add(recommandMovieScene2);
                otherSceneList.addAll(sceneAllList.subList(3, size - 1));
            } else if (recommandMovieScene2 == null && recommandSportScene != null) {
                sceneAllList.remove(recommandSportScene);
                homePageSceneList.addAll(sceneAllList.subList(0, 3));
                homePageSceneList.add(recommandSportScene);
                otherSceneList.addAll(sceneAllList.subList(3, size - 1));
            } else {
                sceneAllList.remove(recommandMovieScene2);
                sceneAllList.remove(recommandSportScene);
                homePageSceneList.addAll(sceneAllList.subList(0, 2));
                homePageSceneList.add(recommandMovieScene2);
                homePageSceneList.add(recommandSportScene);
                otherSceneList.addAll(sceneAllList.subList(2, size - 2));
            }
        } else {
            // With fewer than 6 scenes all of them go to the home page and the other list stays
            // empty, so isHomePageShowAllItem then returns false.
            homePageSceneList.addAll(sceneAllList);
        }
    }

    /**
     * True only when the room has overflow scenes; the lookup may first trigger a rebuild when
     * nothing is cached.
     */
    public boolean isHomePageShowAllItem(String roomId) {
        List<SceneForUI> listSourceData = getOtherSceneListByRoom(roomId);
        return (listSourceData == null || listSourceData.size() == 0) ? false : true;
    }

    /**
     * Broadcasts the refresh-scene action through the app context with no extras attached.
     */
    public void sendDataChangeMessage() {
        Log.d(TAG, "sendDataChangeMessage: ");
        SmartHomeClient.getAppContext().sendBroadcast(new Intent("com.xiaomi.smarthome.tv.intent.action.refresh_scene"));
    }

    /**
     * Replaces the contents of already cached lists in place; a room with no cached list, or a
     * null argument, leaves that list unchanged. The order is not persisted here, as
     * storeSceneListOrder does that.
     */
    public void setHomePageList(String roomId, List<SceneForUI> homePageList, List<SceneForUI> otherList) {
        List<SceneForUI> list;
        List<SceneForUI> list2;
        String homeId = SmartHomeClient.getHomeManger().getCurrentHomeId();
        if (!(this.mHomePageSceneInfoMap.get(homeId) == null || (list2 = this.mHomePageSceneInfoMap.get(homeId).get(roomId)) == null || homePageList == null)) {
            list2.clear();
            list2.addAll(homePageList);
        }
        if (this.mOtherSceneInfoMap.get(homeId) != null && (list = this.mOtherSceneInfoMap.get(homeId).get(roomId)) != null && otherList != null) {
            list.clear();
            list.addAll(otherList);
        }
    }

    /**
     * Writes the comma-separated order that getSceneListOrder reads back, under the same account,
     * home and room key.
     */
    public void storeSceneListOrder(String roomId, String orderid) {
        String key = SmartHomeClient.getAccountClient().getMiId() + "_" + SmartHomeClient.getHomeManger().getCurrentHomeId() + "_" + roomId;
        SPUtil.get().putString(key, orderid);
    }

    /**
     * Returns 3 when the installed panel package reports version 130 or lower, otherwise 4.
     */
    private int getCountForControl() {
        return CommonUtils.getAppVersion(SmartHomeClient.getAppContext(), PACKAGE_NAME_FOR_PANEL_CONTROL) <= 130 ? 3 : 4;
    }
}
