/* Stand-in of the host platform: a list filter's search, with the filter values that the user set. */
package kd.bos.form.events;

import java.util.List;
import java.util.Map;

public class SearchClickEvent {

    private final Map<String, List<Map<String, List<Object>>>> filterValues;

    public SearchClickEvent(Map<String, List<Map<String, List<Object>>>> filterValues) {
        this.filterValues = filterValues;
    }

    public Map<String, List<Map<String, List<Object>>>> getFilterValues() {
        return filterValues;
    }
}
