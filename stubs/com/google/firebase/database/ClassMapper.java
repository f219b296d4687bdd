/*
 * Part of the stand-in for Firebase Realtime Database, whose client is not served and whose server can't be
 * had here: converts what the app writes into LocalTree's tree form, and values read back into the app's
 * classes, by the rules of the real client's class mapper: a bean's properties are its public getters
 * (getX / isX) and public fields when written, its public setters (setX) and public fields when read, and a
 * property's name is the method name without the prefix, its leading capitals lowered (getURL -> url).
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class ClassMapper {

    private ClassMapper() {
    }

    /**
     * A value as the app writes it -> tree form: Strings, Booleans, Longs (whole numbers), Doubles and
     * HashMaps without empty maps or nulls; Lists become maps keyed "0", "1"…; ServerValue.TIMESTAMP
     * becomes the time now.
     */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            double d = ((Number) value).doubleValue();
            return d <= Long.MAX_VALUE && d >= Long.MIN_VALUE && Math.floor(d) == d ? (Object) (long) d : (Object) d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (ServerValue.TIMESTAMP.equals(value)) {
            return System.currentTimeMillis();
        }
        Map<String, Object> tree = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                // Any key type is turned into a string here, while the real client accepts only
                // Maps with String keys.
                putUnlessNull(tree, String.valueOf(entry.getKey()), toTree(entry.getValue()));
            }
        } else if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putUnlessNull(tree, String.valueOf(i), toTree(list.get(i)));
            }
        } else {
            // Arrays fall through to this bean path in this stub, while the real client refuses to
            // serialize them.
            for (Map.Entry<String, Object> property : beanProperties(value).entrySet()) {
                putUnlessNull(tree, property.getKey(), toTree(property.getValue()));
            }
        }
        return tree.isEmpty() ? null : tree;
    }

    /** A value as getValue() gives it -> the given type (a value type, List, Map or bean). */
    static Object convert(Object value, Type type) {
        if (value == null) {
            return null;
        }
        if (type instanceof ParameterizedType) {
            Class<?> raw = (Class<?>) ((ParameterizedType) type).getRawType();
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (List.class.isAssignableFrom(raw) && value instanceof List) {
                List<Object> list = new ArrayList<>();
                for (Object item : (List<?>) value) {
                    list.add(convert(item, args[0]));
                }
                return list;
            }
            if (Map.class.isAssignableFrom(raw) && value instanceof Map) {
                Map<String, Object> map = new HashMap<>();
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    map.put((String) entry.getKey(), convert(entry.getValue(), args[1]));
                }
                return map;
            }
            type = raw;
        }
        if (!(type instanceof Class)) {
            return value;
        }
        Class<?> c = (Class<?>) type;
        if (c == String.class || c == Boolean.class || c == boolean.class
                || List.class.isAssignableFrom(c) || Map.class.isAssignableFrom(c) || c == Object.class) {
            if (c == boolean.class ? value instanceof Boolean : c.isInstance(value)) {
                return value;
            }
        } else if (value instanceof Number && (c == Long.class || c == long.class)) {
            return ((Number) value).longValue();
        } else if (value instanceof Number && (c == Integer.class || c == int.class)) {
            return ((Number) value).intValue();
        } else if (value instanceof Number && (c == Double.class || c == double.class)) {
            return ((Number) value).doubleValue();
        } else if (value instanceof Number && (c == Float.class || c == float.class)) {
            return ((Number) value).floatValue();
        } else if (value instanceof String && c.isEnum()) {
            return Enum.valueOf((Class<? extends Enum>) c, (String) value);
        } else if (value instanceof Map && !c.isPrimitive() && !Number.class.isAssignableFrom(c) && !c.isEnum()) {
            return toBean((Map<String, Object>) value, c);
        }
        throw new RuntimeException("Failed to convert value of type " + value.getClass().getName() + " to " + c.getName());
    }

    private static Object toBean(Map<String, Object> map, Class<?> c) {
        try {
            java.lang.reflect.Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                Method setter = setter(c, entry.getKey());
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getGenericParameterTypes()[0]));
                    continue;
                }
                // A key with neither a setter nor a public field is skipped silently here, while
                // the real client logs a warning for it.
                for (Field field : c.getFields()) {
                    if (field.getName().equals(entry.getKey()) && !Modifier.isStatic(field.getModifiers())) {
                        field.set(bean, convert(entry.getValue(), field.getGenericType()));
                    }
                }
            }
            return bean;
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Class " + c.getName() + " does not define a no-argument constructor.");
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Method setter(Class<?> c, String property) {
        for (Method method : c.getMethods()) {
            if (method.getName().startsWith("set") && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers()) && property.equals(propertyName(method.getName(), 3))) {
                return method;
            }
        }
        return null;
    }

    private static Map<String, Object> beanProperties(Object bean) {
        Map<String, Object> properties = new HashMap<>();
        try {
            for (Method method : bean.getClass().getMethods()) {
                String name = method.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix > 0 && method.getParameterTypes().length == 0 && method.getReturnType() != void.class
                        && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                    properties.put(propertyName(name, prefix), method.invoke(bean));
                }
            }
            for (Field field : bean.getClass().getFields()) {
                int modifiers = field.getModifiers();
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !properties.containsKey(field.getName())) {
                    properties.put(field.getName(), field.get(bean));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return properties;
    }

    private static String propertyName(String methodName, int prefix) {
        char[] chars = methodName.substring(prefix).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) {
            chars[i] = Character.toLowerCase(chars[i]);
        }
        return new String(chars);
    }

    private static void putUnlessNull(Map<String, Object> tree, String key, Object value) {
        if (value != null) {
            tree.put(key, value);
        }
    }
}
