/* Stand-in of the host platform: the in-memory store has no transactions; each save holds at once. */
package kd.bos.db.tx;

public class TX {

    public static TXHandle requiresNew() {
        return new TXHandle();
    }
}
