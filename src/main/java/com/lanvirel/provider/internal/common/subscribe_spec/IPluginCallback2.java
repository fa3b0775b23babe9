/*
 * Success arrives as Intent extras; failure arrives as a code and detail text.
 */
package com.lanvirel.provider.internal.common.subscribe_spec;

import android.content.Intent;

public interface IPluginCallback2 {
    void onRequestSuccess(Intent intent);
    void onRequestFailed(int code, String stringId);
}
