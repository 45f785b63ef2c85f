/*
 * Emptiness checks for the values the cad helpers pass around; a null value is always empty.
 */
package kd.macc.cad.common.utils;

import java.util.Collection;

public class CadEmptyUtils {

    /** An id of 0 is no id. */
    public static boolean isEmpty(Long value) {
        return value == null || value == 0L;
    }

    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }

    public static boolean isEmpty(Object[] values) {
        return values == null || values.length == 0;
    }

    public static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
