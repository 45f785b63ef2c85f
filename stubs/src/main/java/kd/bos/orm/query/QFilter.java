/*
 * Stand-in of the host platform: a condition on records, "=" or "in" on a field (a dotted path
 * reads through a reference). Values compare by value: 'C' matches "C", 5 matches 5L and a
 * reference matches its id. and() and or() join another filter to this one, left to right.
 */
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.MemoryStore;

public class QFilter {

    private Predicate<DynamicObject> condition;

    public QFilter(String property, String cp, Object value) {
        if ("in".equals(cp)) {
            Set<Object> values = new HashSet<>();
            for (Object item : value instanceof Object[] ? Arrays.asList((Object[]) value) : (Collection<?>) value) {
                values.add(MemoryStore.norm(item));
            }
            condition = record -> values.contains(MemoryStore.norm(record.get(property)));
        } else if ("=".equals(cp)) {
            Object expected = MemoryStore.norm(value);
            condition = record -> Objects.equals(expected, MemoryStore.norm(record.get(property)));
        } else {
            throw new UnsupportedOperationException("compare operator " + cp);
        }
    }

    private QFilter(Predicate<DynamicObject> condition) {
        this.condition = condition;
    }

    /** An expression "left=right", each side a whole number or a field. */
    public static QFilter of(String expression, Object... params) {
        String[] sides = expression.split("=");
        return new QFilter(record -> Objects.equals(operand(record, sides[0]), operand(record, sides[1])));
    }

    private static Object operand(DynamicObject record, String side) {
        String text = side.trim();
        return MemoryStore.norm(text.matches("-?\\d+") ? Long.valueOf(text) : record.get(text));
    }

    public QFilter and(QFilter other) {
        condition = condition.and(other::test);
        return this;
    }

    public QFilter or(QFilter other) {
        condition = condition.or(other::test);
        return this;
    }

    public boolean test(DynamicObject record) {
        return condition.test(record);
    }
}
