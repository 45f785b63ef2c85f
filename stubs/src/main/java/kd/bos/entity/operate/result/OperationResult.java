/* Stand-in of the host platform: what an operation did. */
package kd.bos.entity.operate.result;

import java.util.List;

/**
 * Keeps only a success flag and ids.
 */
public class OperationResult {

    private final boolean success;
    private final List<Object> successPkIds;

    public OperationResult(boolean success, List<Object> successPkIds) {
        this.success = success;
        this.successPkIds = successPkIds;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<Object> getSuccessPkIds() {
        return successPkIds;
    }
}
