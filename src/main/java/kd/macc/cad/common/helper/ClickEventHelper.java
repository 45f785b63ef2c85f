/*
 * Helps list filter handlers: one method reads a non-public field by reflection, the other removes
 * a custom filter from a search event's filter values.
 */
package kd.macc.cad.common.helper;

import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.utils.StringUtils;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.ReflectionUtils;

/**
 * @Description 点击事件辅助类
 */
public class ClickEventHelper {

    private static final Log logger = LogFactory.getLog(ClickEventHelper.class);

    /**
     * Reads selectedCommomFilterFieldValues from obj by reflection, looking the field up on clazz.
     * Any failure is logged and yields null, so callers must handle a null result.
     */
    public static Object getSelectValue(Class<?> clazz, Object obj) {
        try {
            Field field = ReflectionUtils.findField(clazz, "selectedCommomFilterFieldValues");
            AccessibleObject.setAccessible(new AccessibleObject[]{field}, Boolean.TRUE);
            return field.get(obj);
        } catch (Exception e) {
            logger.error("反射获取属性失败", e);
        }
        return null;
    }

    /**
     * 删除自定义过滤条件
     */
    public static void deleteCustomFilter(FilterContainerSearchClickArgs args, String filterField) {
        // A blank field name means there is nothing to remove.
        if (StringUtils.isBlank(filterField)) return;
        Map<String, List<Map<String, List<Object>>>> filterValues = args.getSearchClickEvent().getFilterValues();
        List<Map<String, List<Object>>> customFilters = filterValues.get("customfilter");
        if (customFilters != null) {
            // The loop walks from the end and removes only the first match it finds, so if two
            // filters name the same field the earlier one stays. The event's own list is changed
            // in place.
            for (int i = customFilters.size() - 1; i >= 0; i--) {
                Map<String, List<Object>> filterMap = customFilters.get(i);
                // Each filter map must carry a FieldName list; a match means that list contains
                // filterField exactly.
                if (filterMap.get("FieldName").contains(filterField)) {
                    customFilters.remove(i);
                    break;
                }
            }
        }
    }
}
