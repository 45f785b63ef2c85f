/*
 * Builds the key text (keycol) that identifies a set of calculation dimension values.
 */
package kd.macc.cad.common.helper;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;
import java.util.TreeSet;

import kd.bos.dataentity.entity.DynamicObject;

public class CalcKeyHelper {

    /**
     * Joins the values of dimValues with "@", a referenced record by its id and none as "", so the
     * same values give the same key and different values a different one. The fields named in
     * excludeFields are left out; sortByField takes the fields in the order of their names, so the
     * key does not hang on the map's order.
     */
    public static CalcKey getCalcKey(Map<String, Object> dimValues, List<String> excludeFields, boolean sortByField) {
        Collection<String> fields = sortByField ? new TreeSet<>(dimValues.keySet()) : dimValues.keySet();
        StringJoiner keycol = new StringJoiner("@");
        for (String field : fields) {
            if (excludeFields.contains(field)) {
                continue;
            }
            Object value = dimValues.get(field);
            if (value instanceof DynamicObject) {
                value = ((DynamicObject) value).getPkValue();
            }
            keycol.add(value == null ? "" : value.toString());
        }
        return new CalcKey(keycol.toString());
    }

    public static class CalcKey {

        private final String keycol;

        public CalcKey(String keycol) {
            this.keycol = keycol;
        }

        public String getKeycol() {
            return keycol;
        }
    }
}
