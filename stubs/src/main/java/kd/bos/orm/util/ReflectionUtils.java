/* Stand-in of the host platform. */
package kd.bos.orm.util;

import java.lang.reflect.Field;

public class ReflectionUtils {

    /** The field of that name declared on clazz or a superclass, or null when there is none. */
    public static Field findField(Class<?> clazz, String name) {
        for (Class<?> type = clazz; type != null; type = type.getSuperclass()) {
            try {
                return type.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        return null;
    }
}
