// Stand-in for the passport uplink SDK's config (com.xiaomi.uplink): the uplink scenes and the scene
// id the account server is told.
package com.xiaomi.uplink;

public class SmsUplinkConfig {
    public enum UplinkScene {
        LOGIN("login");

        private final String sceneId;

        UplinkScene(String sceneId) {
            this.sceneId = sceneId;
        }

        public String getSceneId() {
            return sceneId;
        }
    }
}
