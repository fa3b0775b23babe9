// Stand-in cloud handlers (part of StandInCloud): the public app config service. Each config is
// kept in the state under "app_configs" by its name and answered as {"content": config}; an
// unknown name gets a null content. The spec host's instance documents are kept under
// "spec_instances" by URN and answered plain at the host root (GET /miot-spec-v2/instance?type=URN);
// an unknown URN is not found (404).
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
        cloud.registerPlain("/miot-spec-v2/instance", (params, state) -> {
            JSONObject instances = state.optJSONObject("spec_instances");
            JSONObject instance = instances == null ? null : instances.optJSONObject(String.valueOf(params.get("type")));
            if (instance == null) {
                throw new StandInCloud.CloudException(StandInCloud.CODE_NOT_FOUND, "no spec instance " + params.get("type"));
            }
            return instance;
        });
    }
}
