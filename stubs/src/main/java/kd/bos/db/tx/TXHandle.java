/* Stand-in of the host platform: a transaction that has nothing to commit or roll back. */
package kd.bos.db.tx;

public class TXHandle implements AutoCloseable {

    @Override
    public void close() {
    }
}
