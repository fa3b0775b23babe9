// Stand-in for the local interconnect (IDM) SDK's server side: the services this device offers are
// registered here by uuid, and IDMClients of the same process reach them through it (the real SDK
// carries the same requests between devices).
package com.xiaomi.idm.api;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IDMServer {
    private static final Map<String, IDMService> sServices = new ConcurrentHashMap<>();

    public IDMServer(Context context) {
    }

    public void registerService(IDMService service) {
        sServices.put(service.getUUID(), service);
    }

    static IDMService findService(String uuid) {
        return sServices.get(uuid);
    }
}
