/* Stand-in of the host platform: turns a FilterCondition into a QFilter, its rows joined with and. */
package kd.bos.entity.filter;

import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;

public class FilterBuilder {

    private final FilterCondition condition;
    private QFilter qFilter;

    public FilterBuilder(MainEntityType entityType, FilterCondition condition) {
        this.condition = condition;
    }

    public void buildFilter() {
        for (FilterCondition.FilterRow row : condition.filterRow) {
            QFilter filter = new QFilter(row.fieldName, row.compareType, row.value);
            qFilter = qFilter == null ? filter : qFilter.and(filter);
        }
    }

    /** null when the condition has no rows. */
    public QFilter getQFilter() {
        return qFilter;
    }
}
