/*
 * Reads a named field from an object by reflection, searching only the fields declared directly on
 * the given class and swallowing every failure. getIntField and getBooleanField cast what getField
 * returns and fall back to sentinel values.
 */
package app.background.util;

import java.lang.reflect.Field;

public class ReflectionUtils {

    public static int getIntField(Class<?> cls, String name, Object obj) {
        if (obj == null) return Integer.MAX_VALUE;

        try {
            // A null value or a non-Integer field makes the cast or unboxing throw, which falls
            // through to Integer.MAX_VALUE.
            return (Integer) getField(cls, name, obj);
        } catch (Exception e) {
        }

        return Integer.MAX_VALUE;
    }

    public static Object getField(Class<?> cls, String name, Object obj) {
        try {
            Field[] fields = cls.getDeclaredFields();

            // Inherited fields are not searched, so an unmatched name returns null, the same as a
            // failure.
            for (Field field : fields) {
                if (field.getName().equals(name)) {
                    field.setAccessible(true);
                    return field.get(obj);
                }
            }
        } catch (Exception e) {
        }

        return null;
    }

    public static Boolean getBooleanField(Class<?> cls, String name, Object obj) {
        if (obj != null) {
            try {
                return (Boolean) getField(cls, name, obj);
            } catch (Exception e) {
            }
        }
        return null;
    }
}
