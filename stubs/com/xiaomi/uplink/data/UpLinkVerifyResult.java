// Stand-in for the passport uplink SDK's verify result (com.xiaomi.uplink.data); no caller reads it.
package com.xiaomi.uplink.data;

public class UpLinkVerifyResult {
}
