/*
 * Checks the QFilters that MatBaseDataFilterHelper builds for base data. Each filter is run
 * through QueryServiceHelper.query, and the numbers found are compared with the records that the
 * given orgs should see.
 */
package kd.macc.cad.common.helper;

import static kd.macc.cad.common.helper.HostData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

class MatBaseDataFilterHelperTest {

    private static Set<String> numbers(String entityName, QFilter filter) {
        Set<String> numbers = new HashSet<>();
        for (DynamicObject row : QueryServiceHelper.query(entityName, "number", new QFilter[] { filter })) {
            numbers.add(row.getString("number"));
        }
        return numbers;
    }

    @Test
    void filtersGiveTheBaseDataThatTheOrgsMayUse() {
        HostData.signIn();
        save("bd_material", "number", "M1", "createorg", 200L);
        save("bd_material", "number", "M2", "createorg", 300L);
        save("bd_material", "number", "M3", "createorg", 400L);
        save("bd_customer", "number", "C1", "createorg", 200L);
        save("bd_customer", "number", "C2", "createorg", 300L);

        // Orgs 200 and 300 see the materials they created, M1 and M2, but not M3 of org 400.
        assertEquals(Set.of("M1", "M2"), numbers("bd_material", MatBaseDataFilterHelper.getBaseFilter(List.of(200L, 300L))));
        // An empty org list is expected to add no org limit, so all three materials come back.
        assertEquals(Set.of("M1", "M2", "M3"), numbers("bd_material", MatBaseDataFilterHelper.getBaseFilter(List.of())));
        // Also takes the entity name. For org 300, only its own customer C2 is expected.
        assertEquals(Set.of("C2"), numbers("bd_customer", MatBaseDataFilterHelper.getOrgCtrlQfilter(List.of(300L), "bd_customer")));
    }
}
