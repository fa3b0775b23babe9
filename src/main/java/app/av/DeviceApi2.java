/*
 * Declares the host-side operations the AV code depends on. They cover smart-home HTTP and device
 * method calls that report through a Callback with a Parser, device lookups and pincodes,
 * statistics posting, background tasks, a face-detector factory and device property subscriptions.
 * An implementation is installed through ApiHolder.setApi, and PlayStats reaches postStat through
 * ApiHolder.getApi.
 */
package app.av;

import com.xiaomi.smarthome.device.api.Callback;
import com.xiaomi.smarthome.device.api.DeviceStat;
import com.xiaomi.smarthome.device.api.Parser;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface DeviceApi2 {
    <T> void callHttpApi(String model, String url, String method, Map<String, String> params, Callback<T> callback, Parser<T> parser);

    <T> void callMethod(String did, String method, Callback<T> callback, Parser<T> parser);

    <T> void callSmartHomeApi(String model, String sid, String url, String method, String params, Callback<T> callback, Parser<T> parser);

    <T> void callSmartHomeApi(String model, String url, JSONObject params, Callback<T> callback, Parser<T> parser);

    FaceDetector createAIFaceDetect(FaceDetector.FaceDetectListener faceDetectListener);

    void executeTask(Runnable runnable);

    DeviceStat getDeviceByDid(String did);

    String getDevicePincode(String did);

    String getUID();

    boolean isLowPowerCameraModel(String model);

    boolean isRemotePlayer(String did);

    void postStat(String key, JSONObject data);

    void subscribeDevice(String did, int pid, List<String> props, int expire, Callback<Void> callback);

    /**
     * Unlike subscribeDevice, the panel variant reports through PanelSubscribeListener. Its
     * onSuccess yields the subscription id that unSubscribeDeviceForPanel takes.
     */
    void subscribeDeviceForPanel(String did, int pid, List<String> props, int expire, PanelSubscribeListener panelSubscribeListener);

    void unSubscribeDeviceForPanel(String did, int pid, List<String> props, String subscriptionId);
}
