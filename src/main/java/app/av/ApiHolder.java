/*
 * Holds one process-wide DeviceApi2; getApi returns null until setApi has stored one on the shared
 * instance.
 */
package app.av;

public class ApiHolder {
    private static ApiHolder INSTANCE = new ApiHolder();
    private DeviceApi2 api;

    public static DeviceApi2 getApi() {
        return INSTANCE.api;
    }

    public static ApiHolder getInstance() {
        return INSTANCE;
    }

    public void setApi(DeviceApi2 deviceApi2) {
        this.api = deviceApi2;
    }
}
