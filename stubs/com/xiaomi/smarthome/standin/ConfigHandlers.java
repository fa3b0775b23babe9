// Stand-in cloud handlers (part of StandInCloud): the public app config service. Each config is
// kept in the state under "app_configs" by its name and answered as {"content": config}; an
// unknown name gets a null content.
package com.xiaomi.smarthome.standin;

import org.json.JSONObject;

final class ConfigHandlers {

    private ConfigHandlers() {
    }

    static void registerAll(StandInCloud cloud) {
        cloud.registerOpen("/service/getappconfig", (params, state) -> {
            JSONObject configs = state.optJSONObject("app_configs");
            Object content = configs == null ? null : configs.opt(StandInCloud.data(params).optString("name"));
            return new JSONObject().put("content", content == null ? JSONObject.NULL : content);
        });
    }
}
