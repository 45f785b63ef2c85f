/* Stand-in of the host platform. */
package kd.bos.orm.util;

import java.util.Collection;

public class CollectionUtils {

    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }
}
