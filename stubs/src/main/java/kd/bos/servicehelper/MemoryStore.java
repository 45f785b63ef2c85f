/*
 * Stand-in of the host platform, its own part: the one in-memory store of every record, by entity
 * name and id, which the service helpers save to, filter, sort and load from.
 */
package kd.bos.servicehelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.orm.query.QFilter;

public final class MemoryStore {

    private static final Map<String, Map<Object, DynamicObject>> TABLES = new HashMap<>();

    /** Drops every record, as a fresh database would have none. */
    public static synchronized void clear() {
        TABLES.clear();
    }

    /** Stores the record under its id, giving it a new id when it has none. */
    public static synchronized Object save(DynamicObject record) {
        Object id = norm(record.getPkValue());
        if (id == null || BigDecimal.ZERO.equals(id)) {
            record.set("id", DB.genGlobalLongId());
        }
        table(record.getEntityName()).put(norm(record.getPkValue()), record);
        return record.getPkValue();
    }

    public static synchronized DynamicObject get(String entityName, Object id) {
        return table(entityName).get(norm(id));
    }

    /** The records that pass every filter (a null filter passes all), in orderBy's order, such as "a, b DESC". */
    public static synchronized List<DynamicObject> find(String entityName, QFilter[] filters, String orderBy) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject record : table(entityName).values()) {
            boolean passes = true;
            for (QFilter filter : filters) {
                passes &= filter == null || filter.test(record);
            }
            if (passes) {
                found.add(record);
            }
        }
        String[] keys = orderBy == null ? new String[0] : orderBy.split(",");
        // stable sorts, the last key first, give the order of all keys
        for (int i = keys.length - 1; i >= 0; i--) {
            String[] key = keys[i].trim().split("\\s+");
            int sign = key.length > 1 && "DESC".equalsIgnoreCase(key[1]) ? -1 : 1;
            found.sort((a, b) -> sign * compare(norm(a.get(key[0])), norm(b.get(key[0]))));
        }
        return found;
    }

    /** The value that comparisons use: a reference's id, a number as a BigDecimal, a char as a String. */
    public static Object norm(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString()).stripTrailingZeros();
        }
        return value instanceof Character ? value.toString() : value;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    private static Map<Object, DynamicObject> table(String entityName) {
        return TABLES.computeIfAbsent(entityName, name -> new LinkedHashMap<>());
    }
}
