/* Stand-in of the host platform: ids unique within this process. */
package kd.bos.db;

import java.util.concurrent.atomic.AtomicLong;

public class DB {

    private static final AtomicLong LAST_ID = new AtomicLong(1L << 40);

    public static long genGlobalLongId() {
        return LAST_ID.incrementAndGet();
    }
}
