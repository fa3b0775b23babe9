/*
 * Calls a method by name through reflection and drops any failure. Each argument is wrapped in a
 * TypedObject that pairs the value with the declared parameter type used for the lookup, so a null
 * argument still selects the intended signature.
 */
package com.xiaomi.smarthome.library.common.util;

import java.lang.reflect.Method;

public class Reflector {
    /**
     * getDeclaredMethod looks only at the runtime class, so inherited methods are not found;
     * setAccessible allows private ones. A null object returns at once, and a null array means no
     * arguments.
     */
    public static void invokeMethodExceptionSafe(Object object, String name, TypedObject... typedObjects) {
        if (object == null) {
            return;
        }
        try {

            Class<?>[] classs = typedObjects == null ? new Class[0] : new Class[typedObjects.length];
            Object[] objects = typedObjects == null ? new Object[0] : new Object[typedObjects.length];

            if (typedObjects != null) {
                for (int i = 0, len = classs.length; i < len; i++) {
                    classs[i] = typedObjects[i].getType();
                    objects[i] = typedObjects[i].getObject();
                }
            }
            Method method = object.getClass().getDeclaredMethod(name, classs);
            method.setAccessible(true);
            method.invoke(object, objects);
        } catch (Throwable throwable) {
        }
    }

    public final static class TypedObject {
        private final Object object;
        private final Class type;

        public TypedObject(Object object, Class type) {
            this.object = object;
            this.type = type;
        }

         Object getObject() {
            return object;
        }

         Class getType() {
            return type;
        }
    }
}
