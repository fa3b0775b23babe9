/*
 * Forwards room requests from plugin JavaScript to the host API provider that
 * RnFrameworkInitManager holds. Listing, adding and editing rooms pass the JavaScript callback
 * straight through, so the provider answers it. getRoomNames instead converts the id array, asks
 * the provider synchronously and answers the callback itself.
 */
package com.xiaomi.smarthome.framework.plugin.rn.nativemodule;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.module.annotations.ReactModule;
import com.xiaomi.smarthome.framework.plugin.rn.RnFrameworkInitManager;
import com.xiaomi.smarthome.framework.plugin.rn.core.api.IRnPluginHostApiProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * React Native bridge module exposed to JavaScript as "MHRoom": the rooms of the host API
 * provider, answering through the callback.
 */
@ReactModule(name = MIOTRoomManageModule.NAME)
public class MIOTRoomManageModule extends MIOTBaseJavaModule {
    public static final String NAME = "MHRoom";

    public MIOTRoomManageModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Looked up on every call rather than cached, so each request goes to whichever provider the
     * init manager holds at that moment.
     */
    private IRnPluginHostApiProvider host() {
        return RnFrameworkInitManager.getInstance().getRnPluginHostApiProvider();
    }

    @ReactMethod
    public void getRoomList(boolean includeVirtual, Callback callback) {
        host().getRoomList(includeVirtual, callback);
    }

    @ReactMethod
    public void addNewRoomWithName(String roomName, Callback callback) {
        host().addNewRoomWithName(roomName, callback);
    }

    @ReactMethod
    public void editRoom(String did, String name, Callback callback) {
        host().editRoom(did, name, callback);
    }

    @ReactMethod
    public void getRoomNames(ReadableArray roomIds, Callback callback) {
        // A null array gives an empty id list. Every element becomes text through String.valueOf,
        // so ids of any JavaScript type reach the provider as strings.
        List<String> ids = new ArrayList<>();
        if (roomIds != null) {
            for (Object id : Arguments.toList(roomIds)) {
                ids.add(String.valueOf(id));
            }
        }
        List<String> names = host().getRoomNames(ids);
        // The callback gets (true, names) when the provider returns a list, and (false, empty
        // array) when it returns null, so JavaScript always receives an array as the second
        // argument.
        callback.invoke(names != null, names != null ? Arguments.fromList(names) : Arguments.createArray());
    }
}
