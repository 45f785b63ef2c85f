/*
 * Checks ClickEventHelper. getSelectValue is expected to read selectedCommomFilterFieldValues from
 * an object, or give null when there is no such field. deleteCustomFilter is expected to drop the
 * last filter for a field from the "customfilter" list inside the search arguments.
 */
package kd.macc.cad.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.SearchClickEvent;

class ClickEventHelperTest {

    static class FilterList {
        /**
         * Declared on FilterList, not on the class passed to getSelectValue, so the test covers a
         * field inherited from a superclass.
         */
        private final Object selectedCommomFilterFieldValues = List.of("org");
    }

    static class CostFilterList extends FilterList {
    }

    @Test
    void getSelectValueReadsTheFieldOrGivesNull() {
        assertEquals(List.of("org"), ClickEventHelper.getSelectValue(CostFilterList.class, new CostFilterList()));
        // String has no such field, and the expected result is null rather than an exception.
        assertNull(ClickEventHelper.getSelectValue(String.class, "no such field"));
    }

    @Test
    void deleteCustomFilterRemovesTheLastFilterOfTheField() {
        List<Map<String, List<Object>>> customFilters = new ArrayList<>(List.of(
                Map.of("FieldName", List.of("org"), "Value", List.of(1)),
                Map.of("FieldName", List.of("period")),
                Map.of("FieldName", List.of("org"), "Value", List.of(2))));
        Map<String, List<Map<String, List<Object>>>> filterValues = new HashMap<>(Map.of("customfilter", customFilters));
        FilterContainerSearchClickArgs args = new FilterContainerSearchClickArgs(new SearchClickEvent(filterValues));

        // A name that matches no filter leaves all three filters in place.
        ClickEventHelper.deleteCustomFilter(args, " ");
        assertEquals(3, customFilters.size());
        ClickEventHelper.deleteCustomFilter(args, "org");

        // Of the two org filters, only the last one (Value 2) goes, and the remaining filters keep
        // their order.
        assertEquals(List.of(Map.of("FieldName", List.of("org"), "Value", List.of(1)), Map.of("FieldName", List.of("period"))),
                filterValues.get("customfilter"));
    }
}
