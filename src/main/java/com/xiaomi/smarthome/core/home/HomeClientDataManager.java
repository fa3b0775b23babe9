/*
 * Loads the home list from the server and falls back to the copy cached in shared preferences when
 * the request fails. It then fetches the per-home device orders, sorts each home's rooms and
 * device ids by them, and keeps the results in memory for the getters. `startSyncFromServer`
 * drives the whole chain. `getHomeFromServerObservable` and `parseHomeList` produce the list,
 * `reorder` sorts it in place, and `dumpHomeRoomToLocal` writes the current list back to the
 * cache. The cache it writes is the same one the fallback path reads.
 */
package com.xiaomi.smarthome.core.home;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.smarthome.core.SmartHomeClient;
import com.xiaomi.smarthome.core.home.device_order.HomeOrder;
import com.xiaomi.smarthome.core.home.device_order.OrderCompat;
import com.xiaomi.smarthome.core.home.device_order.RoomOrder;
import com.xiaomi.smarthome.core.home.device_order.SortUtils;
import com.xiaomi.smarthome.frame.AsyncCallback;
import com.xiaomi.smarthome.homeroom.model.Home;
import com.xiaomi.smarthome.homeroom.model.Room;
import com.xiaomi.smarthome.library.common.util.SharePrefsManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.Triple;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeClientDataManager {

    private static final String TAG = "HomeDataManager";
    private HomeListApi mListApi = new HomeListApi();
    /**
     * True only until the first `startSyncFromServer` call, so the first sync passes true to
     * `getHomeOrders` and every later sync passes false.
     */
    private boolean needCachedOrder = true;

    public static final String SP_FILE_NAME_HOME_ROOM_MANAGER = "home_room_manager_sp_";
    private static final String SP_KEY_HOME_ROOM_CONTENT = "home_room_content";

    /**
     * Room id under which a home's order list carries the ordering for the home-level device ids
     * rather than for a real room.
     */
    public static final String ROOMID_DEFAULT = "velvavio.roomid.default";


    /**
     * Replaced, not mutated, by each sync; the getters return these same list objects.
     */
    private List<Home> mHomeList = new ArrayList<>();
    private List<HomeOrder> mHomeOrderList = new ArrayList<>();

    public HomeClientDataManager() {

    }

    /**
     * Runs on the main thread after `doOnNext` has already stored the new lists, so the dump below
     * serializes the freshly sorted homes.
     */
    private final Consumer<Triple<List<Home>, List<HomeOrder>, Boolean>> mDeviceConsumer =
            (Consumer<Triple<List<Home>, List<HomeOrder>, Boolean>>) homeListTriple -> {
                dumpHomeRoomToLocal();
            };

    @SuppressLint("CheckResult")
    private void dumpHomeRoomToLocal() {
        // Skipping the write when logged out leaves the existing cache unchanged.
        if (SmartHomeClient.getAccountClient().isLoggedIn()) {
            // 只有登录情况下才继续保存home room数据
            //dump home set
            JSONObject homeRoomSet = new JSONObject();
            JSONArray array = new JSONArray();
            for (Home home : mHomeList) {
                // Null homes and homes without an id are dropped, so a cache read later never
                // yields them.
                if (home != null && !TextUtils.isEmpty(home.getId())) {
                    array.put(home.toJSON());
                }
            }
            try {
                // Everything goes under "homelist", including homes parsed from "share_home_list",
                // so a cache read puts shared homes in the same array.
                homeRoomSet.put("homelist", array);
                // The write is asynchronous, so a fallback read that starts right after may still
                // see the previous content.
                SharePrefsManager.setSettingStringAsync(SmartHomeClient.getAppContext(), SP_FILE_NAME_HOME_ROOM_MANAGER,
                        SP_KEY_HOME_ROOM_CONTENT, homeRoomSet.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取服务器家庭列表，当网络异常时走缓存
     */
    private Observable<List<Home>> getHomeFromServerObservable() {
        Log.d(TAG, "getHomeFromServer");
        // Wraps the callback-based request; both callbacks return early if the subscriber has
        // already disposed, so nothing is emitted after cancellation.
        return Observable.create((ObservableOnSubscribe<List<Home>>) emitter -> mListApi.getHomeFromServer(new AsyncCallback<JSONObject, com.xiaomi.smarthome.frame.Error>() {
            @Override
            public void onFailure(com.xiaomi.smarthome.frame.Error error) {
                Log.d(TAG, "getHomeFromServer onFailure");
                if (emitter.isDisposed()) {
                    return;
                }
                try {
                    emitter.onError(new Exception(error.getDetail()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccess(JSONObject result) {
                Log.d(TAG, "getHomeFromServer onSuccess result=" + (result == null ? null : result.length()));
                if (emitter.isDisposed()) {
                    return;
                }
                List<Home> list = parseHomeList(result);
                emitter.onNext(list);
                emitter.onComplete();
            }
        })).onErrorResumeNext(new Function<Throwable, ObservableSource<? extends List<Home>>>() {
            @Override
            public ObservableSource<? extends List<Home>> apply(Throwable throwable) throws Exception {
                // Offline path. Any upstream error, including a parse error thrown in `onSuccess`,
                // is replaced by the cached list rather than propagated.
                return new Observable<List<Home>>() {

                    @Override
                    protected void subscribeActual(Observer<? super List<Home>> observer) {
                        try {
                            List<Home> homeList = new ArrayList<>();
                            // With no cache, the default "{}" parses to an empty list, so the
                            // chain still emits one empty list and completes.
                            String jsonString = SharePrefsManager.getSettingString(SmartHomeClient.getAppContext(), SP_FILE_NAME_HOME_ROOM_MANAGER, SP_KEY_HOME_ROOM_CONTENT, "{}");
                            try {
                                JSONObject json = new JSONObject(jsonString);
                                homeList = parseHomeList(json);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            observer.onNext(homeList);
                            observer.onComplete();
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Only a failure outside the JSON parsing reaches here; it re-emits
                            // the original network error, not the local exception.
                            observer.onError(throwable);
                        }
                    }
                };
            }
        });
    }

    private ArrayList<Home> parseHomeList(JSONObject result) {
        // Entries from "homelist" come first, then shared ones; a key that is missing or JSON null
        // is skipped.
        ArrayList<Home> list = new ArrayList<Home>();
        if (result != null) {
            if (!result.isNull("homelist")) {
                JSONArray array = result.optJSONArray("homelist");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    Home home = Home.parse(object);
                    // `contains` uses whatever equality `Home` defines, so a shared home equal to
                    // an owned one is kept only once, in its owned position.
                    if (!list.contains(home)) list.add(home);
                }
            }
        }
        if (result != null) {
            if (!result.isNull("share_home_list")) {
                JSONArray array = result.optJSONArray("share_home_list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.optJSONObject(i);
                    Home home = Home.parse(object);
                    if (!list.contains(home)) list.add(home);
                }
            }
        }
        return list;
    }

    /**
     * 排序
     */
    private List<Home> reorder(List<Home> homeList, List<HomeOrder> homeOrderList) {
        // Sorts rooms and id lists in place and returns the same list instance; homes with no
        // matching `HomeOrder` keep their parsed order.
        for (Home home : homeList) {
            for (HomeOrder homeOrder : homeOrderList) {
                if (homeOrder.getHomeId().equals(home.getId())) {
                    List<Room> roomList = home.getRoomList();

                    // 房间内设备排序
                    for (Room room : roomList) {
                        RoomOrder roomOrder = null;
                        for (RoomOrder item : homeOrder.getRoomOrders()) {
                            if (room.getId().equals(item.getRoomId())) {
                                roomOrder = item;
                                break;
                            }
                        }
                        // Rooms without an entry in the home's room orders keep their device order
                        // untouched.
                        if (roomOrder != null) {
                            Comparator<String> didComparator = SortUtils.stringComparator(roomOrder.getOrders());
                            List<String> dids = room.getDids();
                            SortUtils.safeSort(dids, didComparator);
                        }
                    }

                    // 房间排序
                    Comparator<Room> roomComparator = SortUtils.typeTypeComparator(Room::getId, homeOrder.getRoomOrders(), RoomOrder::getRoomId, Room::getCreateTime);
                    SortUtils.safeSort(roomList, roomComparator);

                    // 按默认房间的顺序排序家庭设备
                    List<String> deviceList = home.getDids();
                    if (deviceList != null && deviceList.size() > 0) {
                        for (RoomOrder roomOrderTmp : homeOrder.getRoomOrders()) {
                            // The home-level device list is sorted only when an order entry uses
                            // `ROOMID_DEFAULT` as its room id.
                            if (TextUtils.equals(ROOMID_DEFAULT, roomOrderTmp.getRoomId())) {
                                List<String> dids = deviceList;
                                SortUtils.safeSort(dids, SortUtils.stringComparator(roomOrderTmp.getOrders()));
                                home.setDids(dids);
                                break;
                            }
                        }
                    }

                    // Stops after the first `HomeOrder` whose id matches, so duplicate orders for
                    // one home are ignored.
                    break;
                }
            }
        }
        return homeList;
    }

    public void startSyncFromServer(AsyncCallback<Void, com.xiaomi.smarthome.frame.Error> callback) {
        final boolean needCache = needCachedOrder;
        // Read into a final local first, because the flag is cleared before the lambda below runs.
        if (needCachedOrder) {
            needCachedOrder = false;
        }
        // `combineLatest` with a single-item source re-runs `reorder` on the same home list for
        // every emission of `getHomeOrders`. If the orders observable emits twice, the lists are
        // stored and dumped twice. The Boolean in the triple is always false here.
        getHomeFromServerObservable().flatMap((Function<List<Home>, ObservableSource<? extends Triple<List<Home>, List<HomeOrder>, Boolean>>>)
                homeList -> Observable.combineLatest(Observable.just(homeList),
                        OrderCompat.INSTANCE.getHomeOrders(homeList, needCache),
                        (BiFunction<List<Home>, List<HomeOrder>,
                                Triple<List<Home>, List<HomeOrder>, Boolean>>) (homeList1, homeOrders) -> new Triple<>(reorder(homeList1, homeOrders), homeOrders, false)))
                .doOnNext((Consumer<Triple<List<Home>, List<HomeOrder>, Boolean>>) homeListTriple -> {
                    // Assigned on the io scheduler, before `observeOn` hands the item to the main
                    // thread.
                    mHomeList = homeListTriple.getFirst();
                    mHomeOrderList = homeListTriple.getSecond();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mDeviceConsumer, (Consumer<Throwable>) throwable -> {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }, (Action) () -> {
                    // The callback carries no data; callers read the result through `getHomeList`
                    // and `getHomeOrderList`.
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                });
    }

    public List<Home> getHomeList() {
        return mHomeList;
    }

    public List<HomeOrder> getHomeOrderList() {
        return mHomeOrderList;
    }
}
