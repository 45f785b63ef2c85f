/* Stand-in of the host platform: loads whole records from the in-memory store. */
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    public static DynamicObject newDynamicObject(String entityName) {
        return new DynamicObject(entityName);
    }

    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        return MemoryStore.find(entityName, filters, null).toArray(new DynamicObject[0]);
    }

    /** The records of those ids that exist, in the order of the ids. */
    public static DynamicObject[] load(Object[] pkIds, MainEntityType type) {
        List<DynamicObject> found = new ArrayList<>();
        for (Object pkId : pkIds) {
            DynamicObject record = loadSingle(pkId, type);
            if (record != null) {
                found.add(record);
            }
        }
        return found.toArray(new DynamicObject[0]);
    }

    public static DynamicObject loadSingle(Object pkId, MainEntityType type) {
        return MemoryStore.get(type.getName(), pkId);
    }
}
