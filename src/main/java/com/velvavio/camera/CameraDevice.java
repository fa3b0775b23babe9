/*
 * Narrow view of a camera for code that only needs to identify it, open a P2P connection and send
 * device RPC; BaseCameraDevice builds a new connection client on every getConnectionClient call.
 */
package com.velvavio.camera;

import com.xiaomi.smarthome.camera.IXmConnectionClient;
import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.Parser;

/**
 * What the connection manager and the message reply need of a camera: its ids, its MISS support,
 * a new connection and device RPC.
 */
public interface CameraDevice {
    String getFullDid();

    String getModel();

    boolean getSupportMISS();

    IXmConnectionClient getConnectionClient(boolean supportMISS);

    <T> void callMethod(String method, Object params, Callback<T> callback, Parser<T> parser);
}
