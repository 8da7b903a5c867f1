// Stand-in for the common utility library's reflection helper (com.bytedance.common.utility.reflect.Reflect): reads a
// field, private or not, of an object or its superclasses.
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Field;

public final class Reflect {
    private final Object object;

    private Reflect(Object object) {
        this.object = object;
    }

    public static Reflect on(Object object) {
        return new Reflect(object);
    }

    /** The field's value; throws when the object has no field of that name. */
    @SuppressWarnings("unchecked")
    public <T> T get(String name) {
        Class<?> type = object.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(object);
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        throw new RuntimeException(new NoSuchFieldException(name));
    }
}
