/*
 * Turns a service's action entries between JSON and Action or ActionOnControl objects. The public
 * array decoders pass each element to a private per-object decoder. That decoder reads iid, type,
 * description and the "in" and "out" integer lists through decodeArguments, and encode writes
 * those same five keys back.
 */
package com.xiaomi.iot.spec.codec.generic.instance;

import com.xiaomi.iot.spec.definitions.urn.ActionType;
import com.xiaomi.iot.spec.instance.Action;
import com.xiaomi.iot.spec.operation.controlled.ActionOnControl;

import java.util.ArrayList;
import java.util.List;

import lombok.SneakyThrows;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ActionCodec {

    /**
     * A missing or non-numeric "iid" becomes -1, and a missing description becomes an empty
     * string; an entry with "in":[1,2] and no "out" decodes to in [1,2] and an empty out list.
     */
    private static Action decode(final JSONObject json) {
        int iid = json.optInt("iid", -1);
        ActionType type = ActionType.valueOf(json.optString("type", ""));
        String description = json.optString("description", "");
        List<Integer> in = decodeArguments(json.optJSONArray("in"));
        List<Integer> out = decodeArguments(json.optJSONArray("out"));

        return new Action(iid, type, description, in, out);
    }

    @SneakyThrows
    private static List<Integer> decodeArguments(final JSONArray args) {
        List<Integer> array = new ArrayList<>();

        if (args != null) {
            for (int index = 0; index < args.length(); index++) {
                array.add(args.getInt(index));
            }
        }
        return array;
    }

    /**
     * Reads exactly the same keys as decode(JSONObject) but builds ActionOnControl, so a change to
     * either key set should be made in both.
     */
    private static ActionOnControl decodeOnControl(final JSONObject json) {
        int iid = json.optInt("iid", -1);
        ActionType type = ActionType.valueOf(json.optString("type", ""));
        String description = json.optString("description", "");
        List<Integer> in = decodeArguments(json.optJSONArray("in"));
        List<Integer> out = decodeArguments(json.optJSONArray("out"));

        return new ActionOnControl(iid, type, description, in, out);
    }

    @SneakyThrows
    public static JSONObject encode(final Action action) {
        return new JSONObject()
                .put("iid", action.iid())
                .put("type", action.type().toString())
                .put("description", action.description())
                .put("in", new JSONArray(action.in()))
                .put("out", new JSONArray(action.out()));
    }


    @SneakyThrows
    public static List<Action> decode(final JSONArray json) {
        List<Action> list = new ArrayList<>();

        if (json != null) {
            for (int index = 0; index < json.length(); index++) {
                list.add(decode(json.getJSONObject(index)));
            }
        }

        return list;
    }

    @SneakyThrows
    public static List<ActionOnControl> decodeOnControl(final JSONArray json) {
        List<ActionOnControl> list = new ArrayList<>();

        if (json != null) {
            for (int index = 0; index < json.length(); index++) {
                list.add(decodeOnControl(json.getJSONObject(index)));
            }
        }

        return list;
    }

    private ActionCodec() {
    }
}
