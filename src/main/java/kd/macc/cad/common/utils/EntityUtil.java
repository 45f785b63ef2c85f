/*
 * Copies records between entities that share their fields.
 */
package kd.macc.cad.common.utils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class EntityUtil {

    /**
     * Copies every property of source but its id into target. Entry collections are copied row by
     * row, in their order and without the rows' ids, so that the copied rows line up by position.
     */
    public static void copyPropertiesWithOutId(DynamicObject target, DynamicObject source) {
        for (String name : source.getPropertyNames()) {
            if ("id".equals(name)) {
                continue;
            }
            Object value = source.get(name);
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection targetRows = target.getDynamicObjectCollection(name);
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    copyPropertiesWithOutId(targetRows.addNew(), row);
                }
            } else {
                target.set(name, value);
            }
        }
    }
}
