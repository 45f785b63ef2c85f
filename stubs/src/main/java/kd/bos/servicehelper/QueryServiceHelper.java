/*
 * Stand-in of the host platform: queries the in-memory store. The selected fields come back as
 * plain values, a reference as its id; "a as b" names a field b, and orderBy is like "a, b DESC".
 */
package kd.bos.servicehelper;

import java.util.Iterator;

import kd.bos.algo.DataSet;
import kd.bos.algo.Row;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

public class QueryServiceHelper {

    /** The first match, or null. */
    public static DynamicObject queryOne(String entityName, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entityName, selectFields, filters);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters) {
        return query(entityName, selectFields, filters, null);
    }

    public static DynamicObjectCollection query(String entityName, String selectFields, QFilter[] filters, String orderBy) {
        DynamicObjectCollection rows = new DynamicObjectCollection();
        for (DynamicObject record : MemoryStore.find(entityName, filters, orderBy)) {
            DynamicObject row = rows.addNew();
            for (String field : selectFields.split(",")) {
                String[] names = field.trim().split("(?i)\\s+as\\s+");
                Object value = record.get(names[0]);
                row.set(names[names.length - 1], value instanceof DynamicObject ? ((DynamicObject) value).getPkValue() : value);
            }
        }
        return rows;
    }

    public static DataSet queryDataSet(String algoKey, String entityName, String selectFields, QFilter[] filters, String orderBy) {
        Iterator<DynamicObject> rows = query(entityName, selectFields, filters, orderBy).iterator();
        return new DataSet() {
            @Override
            public boolean hasNext() {
                return rows.hasNext();
            }

            @Override
            public Row next() {
                return rows.next()::getLong;
            }
        };
    }
}
