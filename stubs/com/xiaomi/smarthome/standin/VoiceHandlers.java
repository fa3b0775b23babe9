// Stand-in cloud handler (part of StandInCloud): voice-control sessions. /voicectrl/start mints a
// session token for the signed-in account (for one of its devices when a did is given), lasting the
// state's "voice_token_expire" seconds, and keeps it in the state under "voice_sessions".
package com.xiaomi.smarthome.standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.security.SecureRandom;

final class VoiceHandlers {
    private static final SecureRandom RANDOM = new SecureRandom();

    private VoiceHandlers() {
    }

    static void registerAll(StandInCloud cloud) {
        cloud.register("/voicectrl/start", (params, state) -> {
            JSONObject data = StandInCloud.data(params);
            String did = data.optString("did");
            if (!did.isEmpty()) {
                DeviceHandlers.device(state, did);
            }
            byte[] bytes = new byte[16];
            RANDOM.nextBytes(bytes);
            StringBuilder token = new StringBuilder();
            for (byte b : bytes) {
                token.append(String.format("%02x", b));
            }
            JSONObject session = new JSONObject().put("token", token.toString())
                    .put("expire", state.getInt("voice_token_expire"));
            JSONArray sessions = state.optJSONArray("voice_sessions");
            if (sessions == null) {
                state.put("voice_sessions", sessions = new JSONArray());
            }
            sessions.put(new JSONObject(session.toString()).put("did", did).put("source", data.optInt("source"))
                    .put("time", System.currentTimeMillis() / 1000));
            return session;
        });
    }
}
