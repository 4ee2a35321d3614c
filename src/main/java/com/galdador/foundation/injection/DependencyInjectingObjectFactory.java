package com.galdador.foundation.injection;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * A small container keyed by type. A type is bound either to a ready object or to an
 * implementation class, which is built once, on first request, through its public no-arg
 * constructor. After building, every non-static field of the new object (superclass fields
 * included) whose declared type is a registered type and whose value is null is filled with
 * getObject of that type. Not thread-safe.
 */
public class DependencyInjectingObjectFactory {
    private final Map<Class<?>, Object> objects = new HashMap<Class<?>, Object>();
    private final Map<Class<?>, Class<?>> implementationClasses = new HashMap<Class<?>, Class<?>>();

    public <T> void registerImplementationObject(Class<T> type, T object) {
        objects.put(type, object);
    }

    public <T> void registerImplementationClass(Class<T> type, Class<? extends T> implementationClass) {
        implementationClasses.put(type, implementationClass);
    }

    /**
     * Returns null for a type that is not registered.
     *
     * @throws IllegalStateException if the implementation class can't be built
     */
    public <T> T getObject(Class<T> type) {
        Object object = objects.get(type);
        if (object == null) {
            Class<?> implementationClass = implementationClasses.get(type);
            if (implementationClass == null) {
                return null;
            }
            try {
                object = implementationClass.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("Can't build " + implementationClass.getName(), e);
            }
            // Cached before injection so that two objects referring to each other resolve.
            objects.put(type, object);
            inject(object);
        }
        return type.cast(object);
    }

    private void inject(Object object) {
        for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Class<?> fieldType = field.getType();
                if (Modifier.isStatic(field.getModifiers())
                        || !(objects.containsKey(fieldType) || implementationClasses.containsKey(fieldType))) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.get(object) == null) {
                        field.set(object, getObject(fieldType));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("Can't inject " + field, e);
                }
            }
        }
    }
}
