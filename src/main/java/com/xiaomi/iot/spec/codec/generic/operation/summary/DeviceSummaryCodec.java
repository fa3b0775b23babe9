/*
 * Maps device summaries to and from JSON objects keyed by did, type, name, category, rid, online,
 * cloud_id and last_update_timestamp. The list and array forms loop over the single-object decode
 * and encode, while encodeChild writes only did and type. Any exception from the JSON library
 * leaves the try blocks through sneakyThrow unchanged and undeclared.
 */
package com.xiaomi.iot.spec.codec.generic.operation.summary;

import com.xiaomi.iot.spec.operation.summary.DeviceSummary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceSummaryCodec {

    /**
     * A null list gives an empty list, and the order of devices is kept.
     */
    public static List<DeviceSummary> decode(List<JSONObject> devices) {
        List<DeviceSummary> summaries = new ArrayList<>();
        if (null != devices) {
            for (JSONObject device : devices) {
                summaries.add(decode(device));
            }
        }
        return summaries;
    }

    /**
     * Every key is optional: missing strings read as empty, online as false and the timestamp as
     * 0. The "cloud_id" key feeds the summary's nid.
     */
    public static DeviceSummary decode(JSONObject device) {
        String did = device.optString("did");
        String type = device.optString("type");
        String name = device.optString("name");
        String category = device.optString("category");
        String rid = device.optString("rid");
        boolean online = device.optBoolean("online");
        String cloudId = device.optString("cloud_id");
        long lastUpdated = device.optLong("last_update_timestamp");

        // did, type and online go to the constructor, and the remaining fields are set through
        // setters that return the summary, so they chain.
        DeviceSummary summary = new DeviceSummary(did, type, online);
        return summary.name(name)
                .category(category)
                .rid(rid)
                .nid(cloudId)
                .lastUpdated(lastUpdated);
    }

    /**
     * Entries keep the list's order and sit under a single "devices" key.
     */
    public static JSONObject encode(List<DeviceSummary> devices) {
        try {
            JSONArray entries = new JSONArray();
            for (DeviceSummary summary : devices) {
                entries.put(encode(summary));
            }
            return new JSONObject()
                    .put("devices", entries);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * type is written through toString(), and nid goes out under "cloud_id", the key decode reads
     * it from.
     */
    public static JSONObject encode(DeviceSummary summary) {
        try {
            return new JSONObject()
                    .put("did", summary.did())
                    .put("type", summary.type().toString())
                    .put("name", summary.name())
                    .put("category", summary.category())
                    .put("rid", summary.rid())
                    .put("online", summary.online())
                    .put("cloud_id", summary.nid())
                    .put("last_update_timestamp", summary.lastUpdated());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Elements are fetched with getJSONObject, so a non-object element throws, and the exception
     * passes out through sneakyThrow.
     */
    public static List<DeviceSummary> decode(JSONArray devices) {
        try {
            List<DeviceSummary> summaries = new ArrayList<>();
            if (null != devices) {
                for (int i = 0; i < devices.length(); i++) {
                    summaries.add(decode(devices.getJSONObject(i)));
                }
            }
            return summaries;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Writes only the did and type of the summary.
     */
    public static JSONObject encodeChild(DeviceSummary summary) {
        try {
            return new JSONObject().put("did", summary.did())
                    .put("type", summary.type().toString());
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private DeviceSummaryCodec() {
        // not called
    }

    // rethrows the original throwable unchanged, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the throwable is thrown as it is. The
        // RuntimeException return type only lets callers write "throw sneakyThrow(...)" so the
        // compiler sees the branch end.
        throw (T) throwable;
    }

}
