// Stand-in for the push SDK's shrunk class o_2 (com.xiaomi.mipush.sdk), with the one member
// HelpContentProvider calls: a call from outside, through the provider, makes sure the app is
// registered for push (a registration id on this device, as MiPushClient.registerPush makes) and
// does nothing more.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.net.Uri;

public class o_2 {
    /**
     * Registers the app when it has no registration id yet; the caller passes null for the second
     * argument, and the uri asks nothing more.
     */
    public static void a(Context context, Object unused, Uri uri) {
        if (MiPushClient.getRegId(context) == null) {
            MiPushClient.registerPush(context, null, null);
        }
    }
}
