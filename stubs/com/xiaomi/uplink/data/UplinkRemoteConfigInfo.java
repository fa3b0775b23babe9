// Stand-in for the passport uplink SDK's gateway config (com.xiaomi.uplink.data): the SMS gateways as
// the account server sends them (JSON text), kept and read back as that text.
package com.xiaomi.uplink.data;

public class UplinkRemoteConfigInfo {
    private final String content;

    private UplinkRemoteConfigInfo(String content) {
        this.content = content;
    }

    public static UplinkRemoteConfigInfo fromString(String content) {
        return new UplinkRemoteConfigInfo(content);
    }

    public String getContent() {
        return content;
    }
}
