/*
 * Keeps one shared store of suggested-device entries fetched from the server. A fetch signs a
 * request with the current time, sends it asynchronously, and on a non-null reply keeps the whole
 * reply and merges its entries into a map keyed by category before notifying the listener. Readers
 * then take all entries, one entry by category, or the last full reply. The map is only added to,
 * so entries from earlier fetches stay unless a later one has the same category.
 */
package com.xiaomi.smarthome.tv.ad;

import com.xiaomi.smarthome.core.server.internal.util.LogUtil;
import com.xiaomi.smarthome.device.Device;
import com.xiaomi.smarthome.tv.utils.ClientUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuggestedDevicesManager {
    private static final String TAG = "FakeDeviceManager";
    private static SuggestedDevicesManager mInstance = null;
    /**
     * Category to entry; a later entry with the same category replaces the earlier one.
     */
    private HashMap<String, SuggestedDevice.DataBean> mAllSuggestedDevicesMap = new HashMap<>();
    /**
     * The last non-null reply, replaced on each successful fetch.
     */
    private SuggestedDevice mSuggestedDevices = null;

    private SuggestedDevicesManager() {
    }

    /**
     * Creates the instance on first call and returns that same instance afterwards.
     */
    public static SuggestedDevicesManager getInstance() {
        if (mInstance == null) {
            mInstance = new SuggestedDevicesManager();
        }
        return mInstance;
    }

    /**
     * A null list is ignored. Each entry is stored under its category, so a list holding two
     * entries of one category keeps only the later one.
     */
    public void addSuggestedDevices(List<SuggestedDevice.DataBean> suggestedDevices) {
        if (suggestedDevices == null) {
            return;
        }
        for (SuggestedDevice.DataBean device : suggestedDevices) {
            LogUtil.d(TAG, "Suggested devices added. " + device.toString());
            mAllSuggestedDevicesMap.put(device.getCategory(), device);
        }
        LogUtil.d(TAG, "Suggested devices are added to manager.");
    }

    public void getSuggestDevicesFromServer(final OnSuggestedDevicesReceivedListener listener) {
        long timeStamp = System.currentTimeMillis();
        String signature = ClientUtils.generateSignature(timeStamp);
        String projectId = ClientUtils.getHexStringMD5("YOUR_PROJECT_APP_ID");
        SuggestedDeviceReq req = new SuggestedDeviceReq();
        req.setProjectAppId(projectId);
        req.setSignature(signature);
        // The timestamp is sent as the decimal string of the same millisecond value the signature
        // was made from, so both come from one clock reading.
        req.setTimestamp(timeStamp + "");

        SuggestedDevicesServiceProtocal service = RetrofitManager.getInstance().getService();
        retrofit2.Call<SuggestedDevice> call = service.getAllFriendsInfo(req);
        // enqueue returns at once; the reply arrives later in one of the two callbacks below.
        call.enqueue(new retrofit2.Callback<SuggestedDevice>() {
            @Override
            public void onFailure(retrofit2.Call<SuggestedDevice> call, Throwable t) {
                // A failure is only logged; the listener is not called and stored data is
                // unchanged.
                LogUtil.d(TAG, "Get suggested devices from server fail. Msg is " + (t != null ? t.getMessage() : "null"));
            }

            @Override
            public void onResponse(retrofit2.Call<SuggestedDevice> call, retrofit2.Response<SuggestedDevice> response) {
                try {
                    SuggestedDevice result = response.body();
                    // Retrofit gives a null body for unsuccessful replies, which then change
                    // nothing and do not notify.
                    if (result != null) {
                        mSuggestedDevices = result;
                        // The map is updated before the listener runs, so the listener already
                        // sees the new entries.
                        addSuggestedDevices(result.getData());
                        if (listener != null) {
                            listener.onSuggestedDevicesReceived();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.d(TAG, "Get suggested devices from server fail with exception");
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns a new list holding every stored entry, empty before any fetch succeeds. Its order
     * follows HashMap iteration and is not defined.
     */
    public ArrayList<SuggestedDevice.DataBean> getValidSuggestedDevices(List<Device> allBindedDevices) {
        ArrayList<SuggestedDevice.DataBean> suggestedDevices = new ArrayList<>();
        if (mAllSuggestedDevicesMap != null && mAllSuggestedDevicesMap.size() > 0) {
            suggestedDevices.addAll(mAllSuggestedDevicesMap.values());
        }
        return suggestedDevices;
    }

    public SuggestedDevice getSuggestDevices() {
        return mSuggestedDevices;
    }

    /**
     * Returns null when no entry has this category.
     */
    public SuggestedDevice.DataBean getSuggestedDeviceByType(String category) {
        return mAllSuggestedDevicesMap.get(category);
    }

    /**
     * Called only after a successful fetch with a non-null reply.
     */
    public interface OnSuggestedDevicesReceivedListener {
        void onSuggestedDevicesReceived();
    }


}
