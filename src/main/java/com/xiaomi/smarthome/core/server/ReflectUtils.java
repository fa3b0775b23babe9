/*
 * Probes classes and methods by name through Class.forName. When a class is absent or fails to
 * link, the answer is false instead of an exception. Instances are built through a no-argument
 * constructor that may be private.
 */
package com.xiaomi.smarthome.core.server;

import java.lang.reflect.Method;

/**
 * Checks for classes and methods that only some system builds carry.
 */
public class ReflectUtils {

    public static boolean isClassExit(String className) {
        try {
            // forName also initializes the class, so a successful check runs its static
            // initializer.
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** Whether the class declares or inherits a public method of that name. */
    public static boolean isMethodExit(String className, String methodName) {
        try {
            // getMethods lists only public methods, declared or inherited. Parameter types are
            // ignored, so any overload with the name matches.
            for (Method method : Class.forName(className).getMethods()) {
                if (method.getName().equals(methodName)) {
                    return true;
                }
            }
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
        return false;
    }

    /** A new instance through the class's no-argument constructor, or null. */
    public static Object getInstance(Class<?> clazz) {
        try {
            java.lang.reflect.Constructor<?> constructor = clazz.getDeclaredConstructor();
            // setAccessible lets a private constructor work. Any failure, including the
            // constructor itself throwing, yields null.
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            return null;
        }
    }
}
