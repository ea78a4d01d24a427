/*
 * Invokes methods by name through reflection, walking up the class chain so that inherited and
 * private methods are found. The no-argument overload passes empty type and argument arrays.
 */
package com.milarix.launcherframework.utils;

import android.util.Log;

import java.lang.reflect.Method;

public class ReflectUtils {
    public static Object invokeMethod(Object target, String name) {
        return invokeMethod(target, name, new Class[0], new Object[0]);
    }

    /**
     * Calls a method of the target, hidden or not, looking it up from the target's class through
     * its superclasses. Returns its result, or null when it can't be found or fails.
     */
    public static Object invokeMethod(Object target, String name, Class<?>[] parameterTypes, Object[] args) {
        // Starts at the runtime class and stops after Object, whose superclass is null.
        for (Class<?> type = target.getClass(); type != null; type = type.getSuperclass()) {
            try {
                // getDeclaredMethod sees only what this class itself declares, of any access,
                // which is why the walk is needed; the parameter types must match exactly.
                Method method = type.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                // Any other failure, an exception thrown by the method included, ends the search
                // and answers null. A null result therefore cannot tell a failure from a void
                // method.
                Log.w("ReflectUtils", "invoke " + name + " failed", e);
                return null;
            }
        }
        Log.w("ReflectUtils", "no method " + name + " in " + target.getClass());
        return null;
    }
}
