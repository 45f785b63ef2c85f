/* Stand-in of the host platform: a filter saved as JSON, rows of a field, a compare operator and a value. */
package kd.bos.entity.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterCondition {

    public List<FilterRow> filterRow = new ArrayList<>();

    public static class FilterRow {
        public String fieldName;
        public String compareType;
        public Object value;
    }
}
