/*
 * Converts property operations between JSON and PropertyOperation objects for get, set and change
 * exchanges. Decoders build operations from lists of pids or from arrays of pid/value/status
 * objects. Encoders write the fields each exchange carries: pid, plus value or status. Every
 * method is static and keeps no state, and a null array decodes to an empty list.
 */
package com.xiaomi.iot.spec.codec.generic.operation;

import com.xiaomi.iot.spec.operation.PropertyOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PropertyOperationCodec {

    /**
     * A GET query travels as the bare pid string.
     */
    public static String encodeQueryGET(PropertyOperation query) {
        return query.pid().toString();
    }

    /**
     * Splits on commas and makes one operation per piece, in order, so "a,b" gives two operations.
     * Java's split drops trailing empty pieces, so "a,b," also gives two.
     */
    public static List<PropertyOperation> decodeIDs(String pids) {
        List<PropertyOperation> queries = new ArrayList<>();
        for (String pid : pids.split(",")) {
            queries.add(new PropertyOperation(pid));
        }
        return queries;
    }

    /**
     * Each element is read with optString, so a non-string element becomes its text form; the list
     * keeps array order.
     */
    public static List<PropertyOperation> decodeIDs(JSONArray pids) {
        List<PropertyOperation> queries = new ArrayList<>();
        if (null != pids) {
            for (int i = 0; i < pids.length(); i++) {
                queries.add(new PropertyOperation(pids.optString(i)));
            }
        }
        return queries;
    }

    /**
     * Writes the value when status is 0 and the status otherwise, never both. A reader tells
     * success from failure by which key is present.
     */
    @SneakyThrows
    public static JSONObject encodeResultGET(PropertyOperation result) {
        JSONObject entry = new JSONObject().put("pid", result.pid().toString());
        if (result.status() == 0) {
            entry.put("value", result.value());
        } else {
            entry.put("status", result.status());
        }
        return entry;
    }

    /**
     * Builds the same pid/value object as encodeQueryChanged. Likewise, encodeResultSET and
     * encodeResultChanged both produce a pid/status object.
     */
    @SneakyThrows
    public static JSONObject encodeQuerySET(PropertyOperation query) {
        return new JSONObject()
                .put("pid", query.pid().toString())
                .put("value", query.value());
    }

    @SneakyThrows
    public static JSONObject encodeResultSET(PropertyOperation operation) {
        return new JSONObject()
                .put("pid", operation.pid().toString())
                .put("status", operation.status());
    }

    @SneakyThrows
    public static JSONObject encodeQueryChanged(PropertyOperation query) {
        return new JSONObject()
                .put("pid", query.pid().toString())
                .put("value", query.value());
    }

    @SneakyThrows
    public static JSONObject encodeResultChanged(PropertyOperation operation) {
        return new JSONObject()
                .put("pid", operation.pid().toString())
                .put("status", operation.status());
    }

    /**
     * Each element is decoded by the private decodeStatus, which needs a "pid" and reads a missing
     * status as 0.
     */
    public static List<PropertyOperation> decodeStatus(JSONArray raws) {
        List<PropertyOperation> ops = new ArrayList<>();
        if (null != raws) {
            for (int i = 0; i < raws.length(); i++) {
                ops.add(decodeStatus(raws.optJSONObject(i)));
            }
        }
        return ops;
    }

    /**
     * Each element goes through decodeValue, so successes keep their values and failures keep
     * their statuses.
     */
    public static List<PropertyOperation> decodeValues(JSONArray ops) {
        List<PropertyOperation> raws = new ArrayList<>();
        if (null != ops) {
            for (int i = 0; i < ops.length(); i++) {
                raws.add(decodeValue(ops.optJSONObject(i)));
            }
        }
        return raws;
    }

    /**
     * A status that is absent or 0 means success and keeps the value. Any other status yields an
     * operation with that status and no value, so {"pid":"p","status":-1,"value":5} drops the 5.
     */
    private static PropertyOperation decodeValue(JSONObject body) {
        String pid = body.optString("pid");
        Object value = body.opt("value");
        int status = body.optInt("status", 0);
        if (status == 0) {
            return new PropertyOperation(pid).value(value);
        }
        PropertyOperation operation = new PropertyOperation(pid);
        operation.status(status);
        return operation;
    }

    /**
     * Wraps all entries, in iteration order, under one "properties" array. For example, two
     * operations give {"properties":[{pid,value},{pid,value}]}.
     */
    @SneakyThrows
    public static JSONObject encodeQuerySET(Collection<PropertyOperation> ops) {
        JSONArray properties = new JSONArray();
        for (PropertyOperation property : ops) {
            properties.put(new JSONObject()
                    .put("pid", property.pid().toString())
                    .put("value", property.value()));
        }
        return new JSONObject().put("properties", properties);
    }

    @SneakyThrows
    private static PropertyOperation decodeStatus(JSONObject body) {
        PropertyOperation raw = new PropertyOperation(body.getString("pid"));
        raw.status(body.optInt("status", 0));
        return raw;
    }

    private PropertyOperationCodec() {
        // not called
    }

}
