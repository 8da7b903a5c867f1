// Stand-in for the Lynx renderer SDK (com.lynx): applies a property through the target's @LynxProp setter of that name.
package com.lynx.tasm.behavior.ui;

import com.lynx.react.bridge.Dynamic;
import com.lynx.react.bridge.ReadableArray;
import com.lynx.react.bridge.ReadableMap;
import com.lynx.tasm.behavior.LynxProp;
import com.lynx.tasm.behavior.StylesDiffMap;

import java.lang.reflect.Method;

public final class PropsApplier {
    private PropsApplier() {
    }

    /** Returns true when the target had a setter for the name and it ran. */
    public static boolean apply(Object target, String name, StylesDiffMap props) {
        if (target == null || name == null || props == null) {
            return false;
        }
        // This stub finds setters by reflection on every call, while the Lynx SDK applies
        // properties through the generated $$PropsSetter classes.
        for (Method method : target.getClass().getMethods()) {
            LynxProp prop = method.getAnnotation(LynxProp.class);
            if (prop == null || !prop.name().equals(name) || method.getParameterTypes().length != 1) {
                continue;
            }
            Class<?> type = method.getParameterTypes()[0];
            Object value;
            if (type == int.class || type == Integer.class) value = props.getInt(name, prop.defaultInt());
            else if (type == boolean.class || type == Boolean.class) value = props.getBoolean(name, prop.defaultBoolean());
            else if (type == float.class || type == Float.class) value = props.getFloat(name, prop.defaultFloat());
            else if (type == double.class || type == Double.class) value = props.getDouble(name, prop.defaultDouble());
            else if (type == long.class || type == Long.class) value = props.getLong(name, 0L);
            else if (type == String.class) value = props.getString(name);
            else if (type == Dynamic.class) value = props.getDynamic(name);
            else if (type == ReadableMap.class) value = props.getMap(name);
            else if (type == ReadableArray.class) value = props.getArray(name);
            else continue;
            try {
                method.invoke(target, value);
                return true;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot set " + name + " on " + target.getClass().getName(), e);
            }
        }
        return false;
    }
}
