/*
 * Stand-in for React Native (the plugin host and the tinyapp runtime call a fork that no registry serves):
 * only the members the project calls, on plain Java collections. See README "Stand-ins".
 */
package com.facebook.react.bridge;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * One native module as JS sees it: its name, its constants and its {@link ReactMethod} methods by
 * id (in name order). A method's Callback arguments come from JS as callback ids.
 */
public class JavaModuleWrapper {
    private final JSInstance mJSInstance;
    private final NativeModule mModule;
    private final List<Method> mMethods = new ArrayList<>();

    public JavaModuleWrapper(JSInstance jsInstance, NativeModule module) {
        mJSInstance = jsInstance;
        mModule = module;
        for (Method method : module.getClass().getMethods()) {
            if (method.getAnnotation(ReactMethod.class) != null) {
                mMethods.add(method);
            }
        }
        mMethods.sort(Comparator.comparing(Method::getName));
    }

    public NativeModule getModule() {
        return mModule;
    }

    public String getName() {
        return mModule.getName();
    }

    public NativeMap getConstants() {
        Map<String, Object> constants = mModule instanceof BaseJavaModule ? ((BaseJavaModule) mModule).getConstants() : null;
        return Arguments.makeNativeMap(constants);
    }

    public void invoke(int methodId, ReadableNativeArray parameters) {
        Method method = mMethods.get(methodId);
        Class<?>[] types = method.getParameterTypes();
        if (types.length != parameters.size()) {
            throw new RuntimeException(getName() + "." + method.getName() + " got " + parameters.size()
                    + " arguments, expected " + types.length);
        }
        Object[] args = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            args[i] = argument(types[i], parameters, i);
        }
        try {
            method.invoke(mModule, args);
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Could not invoke " + getName() + "." + method.getName(), e);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new RuntimeException("Could not invoke " + getName() + "." + method.getName(), e.getCause());
        }
    }

    private Object argument(Class<?> type, ReadableNativeArray parameters, int i) {
        if (type == Callback.class) {
            return parameters.isNull(i) ? null : new CallbackImpl(mJSInstance, parameters.getInt(i));
        } else if (parameters.isNull(i) && !type.isPrimitive()) {
            return null;
        } else if (type == boolean.class || type == Boolean.class) {
            return parameters.getBoolean(i);
        } else if (type == int.class || type == Integer.class) {
            return parameters.getInt(i);
        } else if (type == double.class || type == Double.class) {
            return parameters.getDouble(i);
        } else if (type == float.class || type == Float.class) {
            return (float) parameters.getDouble(i);
        } else if (type == String.class) {
            return parameters.getString(i);
        } else if (type == ReadableMap.class) {
            return parameters.getMap(i);
        } else if (type == ReadableArray.class) {
            return parameters.getArray(i);
        }
        // Promise and Dynamic parameters end here, though React Native supports both; a Promise
        // there takes two callback ids from JS.
        throw new RuntimeException("Unsupported argument type " + type.getName() + " of " + getName());
    }
}
