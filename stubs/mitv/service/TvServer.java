// Stand-in for the TV's system service "TvService" (mitv.internal.ITvService, published by the TV's
// mitv.service/mitv.service.TvServer). It answers the calls the project makes: queryTvConfigByKey
// from the configuration it is given, systemPropertiesSet (into the system properties),
// diagnoseNetwork (accepted, no diagnosis runs) and the accessory-service registry. Any other
// ITvService call throws UnsupportedOperationException. A test registers asInterface() under
// "TvService" (Robolectric's ShadowServiceManager.addBinderService), where TvUtils and the
// managers look the real one up.
package mitv.service;

import android.os.IBinder;
import android.os.SystemProperties;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mitv.internal.ITvService;

public class TvServer implements InvocationHandler {
    private final Map<String, String> mConfig = new ConcurrentHashMap<>();
    private final Map<String, IBinder> mAccessories = new ConcurrentHashMap<>();
    private final ITvService mInterface = (ITvService) Proxy.newProxyInstance(
            ITvService.class.getClassLoader(), new Class<?>[] {ITvService.class}, this);

    public TvServer(Map<String, String> config) {
        mConfig.putAll(config);
    }

    public ITvService asInterface() {
        return mInterface;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        switch (method.getName()) {
            case "queryTvConfigByKey":
                return mConfig.get((String) args[0]);
            case "systemPropertiesSet":
                SystemProperties.set((String) args[0], (String) args[1]);
                return true;
            case "diagnoseNetwork":
                return null;
            case "addAccessoryService":
                mAccessories.put((String) args[0], (IBinder) args[1]);
                return null;
            case "getAccessoryService":
                return mAccessories.get((String) args[0]);
            case "toString":
                return "TvService stand-in";
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == args[0];
            default:
                throw new UnsupportedOperationException(method.getName() + " is not served by the stand-in");
        }
    }
}
