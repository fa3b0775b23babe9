// Stand-in cloud handler (part of StandInCloud): the app's stat log upload. Each uploaded stat is
// kept in the state under "stat_logs", in the order received.
package com.xiaomi.smarthome.standin;

import org.json.JSONArray;

final class StatHandlers {

    private StatHandlers() {
    }

    static void registerAll(StandInCloud cloud) {
        cloud.register("/v2/stat/upload_logs", (params, state) -> {
            JSONArray stats = StandInCloud.data(params).getJSONArray("stats");
            JSONArray logs = state.optJSONArray("stat_logs");
            if (logs == null) {
                logs = new JSONArray();
                state.put("stat_logs", logs);
            }
            for (int i = 0; i < stats.length(); i++) {
                logs.put(stats.get(i));
            }
            return null;
        });
    }
}
