/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react.bridge;

import java.lang.reflect.Proxy;

/** Gives an interface's calls to the JS module of the same name in a JS instance. */
public class JavaScriptModuleRegistry {
    public <T extends JavaScriptModule> T getJavaScriptModule(JSInstance instance, Class<T> moduleInterface) {
        String moduleName = moduleInterface.getSimpleName();
        // A new proxy is made on every call, where React Native caches one per interface.
        return moduleInterface.cast(Proxy.newProxyInstance(moduleInterface.getClassLoader(),
                new Class[]{moduleInterface}, (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        return method.invoke(moduleName, args);
                    }
                    instance.callFunction(moduleName, method.getName(), Arguments.fromJavaArgs(args));
                    return null;
                }));
    }
}
