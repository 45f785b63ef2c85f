/* Stand-in of the host platform: the save operation, into the in-memory store; it has no other. */
package kd.bos.servicehelper.operation;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.operate.result.OperationResult;
import kd.bos.servicehelper.MemoryStore;

public class OperationServiceHelper {

    public static OperationResult executeOperate(String operationKey, String entityName, DynamicObject[] dataEntities,
            OperateOption option) {
        List<Object> savedIds = new ArrayList<>();
        for (DynamicObject dataEntity : dataEntities) {
            savedIds.add(MemoryStore.save(dataEntity));
        }
        return new OperationResult(true, savedIds);
    }
}
