/*
 * Checks CostRouterImportHelper.syncRoute, which copies pdm_route records into cad_router records
 * for an accounting org. Each test starts from signIn, so ACC_ORG is related to MANU_ORG, and
 * builds materials, routes and the user's cad_syncrulesave rule with HostData. syncRoute returns a
 * map of status, qty and tip, and the tests read the routers back by number. The cases cover the
 * copied fields and audit state, why nothing was synced, keeping the latest route per material,
 * incremental versus full sync, and the saved material filter.
 */
package kd.macc.cad.common.helper;

import static kd.macc.cad.common.helper.HostData.ACC_ORG;
import static kd.macc.cad.common.helper.HostData.MANU_ORG;
import static kd.macc.cad.common.helper.HostData.day;
import static kd.macc.cad.common.helper.HostData.material;
import static kd.macc.cad.common.helper.HostData.route;
import static kd.macc.cad.common.helper.HostData.rule;
import static kd.macc.cad.common.helper.HostData.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;

class CostRouterImportHelperTest {

    /**
     * matAux uses aux properties and matPlain does not, which decides whether a route's aux
     * property is kept.
     */
    private DynamicObject matAux;
    private DynamicObject matPlain;

    @BeforeEach
    void setUp() {
        HostData.signIn();
        matAux = material(11L, "M1", true);
        matPlain = material(12L, "M2", false);
    }

    /**
     * Keys routers by number, so a later router with the same number replaces an earlier one in
     * the map.
     */
    private static Map<String, DynamicObject> routers() {
        Map<String, DynamicObject> routers = new HashMap<>();
        for (DynamicObject router : BusinessDataServiceHelper.load("cad_router", "id", new QFilter[0])) {
            routers.put(router.getString("number"), router);
        }
        return routers;
    }

    @Test
    void syncRouteCopiesMatchingRoutesIntoCostRoutes() {
        DynamicObject aux = save("bd_auxproperty", "id", 31L);
        // All three cost BOMs are numbered B1. The one with the latest synctime, 42 on day 3, is
        // expected as the routers' bomversion, and 43, without a synctime, is not chosen.
        save("cad_costbom", "id", 41L, "number", "B1", "synctime", day(1));
        save("cad_costbom", "id", 42L, "number", "B1", "synctime", day(3));
        save("cad_costbom", "id", 43L, "number", "B1");
        // This control strategy for cad_router under ACC_ORG is expected on each router as
        // ctrlstrategy "5".
        save("bd_ctrlstrategy", "entity", "cad_router", "org", ACC_ORG, "ctrlstrategy", "5");
        route("R1", matAux, null, day(1));
        route("R2", matPlain, aux, day(2));
        route("R3", matAux, aux, day(3));
        // R4 gets status A after it is saved, and the expected result leaves it out.
        route("R4", matPlain, null, day(4)).set("status", "A");
        rule(true, false, null);
        // two batches; qty and tip count both
        save("cad_bgparam", "name", "syncRouteBatchSize", "value", "2");

        Map<String, String> result = CostRouterImportHelper.syncRoute(ACC_ORG, null, "progress");

        assertEquals("success", result.get("status"));
        assertEquals("3", result.get("qty"));
        assertEquals("同步完成，已成功同步3条数据。", result.get("tip"));
        Map<String, DynamicObject> routers = routers();
        assertEquals(Set.of("R1", "R2", "R3"), routers.keySet());
        // a material with aux properties on a route without one stays unaudited
        DynamicObject r1 = routers.get("R1");
        assertEquals("A", r1.getString("status"));
        // 0 is what getLong gives for a missing value, so R1 has no auditor at all.
        assertEquals(0L, r1.getLong("auditor"));
        assertNull(r1.getDate("audittime"));
        DynamicObject r3 = routers.get("R3");
        assertEquals("C", r3.getString("status"));
        // The auditor is expected to be the signed-in user's id, USER 7, read as text.
        assertEquals("7", r3.getString("auditor"));
        // The router's synctime takes the route's audit time, day 3.
        assertEquals(day(3), r3.getDate("synctime"));
        assertEquals(31L, r3.getLong("auxproperty"));
        // the aux property counts only for a material that uses aux properties
        assertNull(routers.get("R2").get("auxproperty"));
        // Set.of would throw on equal keys, so this fails unless R1, R2 and R3 each get a
        // different keycol.
        assertEquals(3, Set.of(r1.getString("keycol"), r3.getString("keycol"), routers.get("R2").getString("keycol")).size());
        assertEquals(42L, r3.getLong("bomversion"));
        assertEquals(ACC_ORG, r3.getLong("createorg"));
        // The producing org that signIn's bos_org_biz_relation record relates to ACC_ORG.
        assertEquals(MANU_ORG, r3.getLong("manuorg"));
        assertEquals("5", r3.getString("ctrlstrategy"));
        // The route also has an activity row without an activity, and only the row with stage S1
        // is checked.
        assertEquals("S1", r3.getDynamicObjectCollection("processentry").get(0)
                .getDynamicObjectCollection("actentryentity").get(0).getString("processstage"));
    }

    @Test
    void syncRouteTellsWhyNothingWasSynced() {
        // Without an accounting org, the result map is empty: no status, qty or tip.
        assertTrue(CostRouterImportHelper.syncRoute(null, null, "progress").isEmpty());
        // Org 999 has no biz relation, so no producing org is found and qty is "0".
        Map<String, String> noManuOrg = CostRouterImportHelper.syncRoute(999L, null, "progress");
        assertTrue(noManuOrg.get("tip").startsWith("当前核算组织未找到委托方生产组织"));
        assertEquals("0", noManuOrg.get("qty"));
        route("R1", matPlain, null, day(1));
        // another user's rule, and the current user's of another save type, are not read
        save("cad_syncrulesave", "user", 8L, "savetype", "B", "processtype", "A");
        save("cad_syncrulesave", "user", HostData.USER, "savetype", "A", "processtype", "A");
        assertTrue(CostRouterImportHelper.syncRoute(ACC_ORG, null, "progress").get("tip").startsWith("未设置同步制造工艺路线规则"));
        rule(true, false, null);
        // Producing org 300 has no routes, so this sync is expected to write no router.
        assertEquals("已经同步到最新了。", CostRouterImportHelper.syncRoute(ACC_ORG, List.of(300L), "progress").get("tip"));
        assertTrue(routers().isEmpty());
    }

    @ParameterizedTest
    @ValueSource(booleans = { true, false })
    void latestAuditTimeKeepsOneRoutePerOrgAndMaterial(boolean latestAuditTime) {
        // With latestAuditTime on, only NEW (day 2) is kept of OLD and NEW, which share matPlain.
        // OTHER is on matAux, so it is kept either way.
        rule(true, latestAuditTime, null);
        route("OLD", matPlain, null, day(1));
        route("NEW", matPlain, null, day(2));
        route("OTHER", matAux, null, day(1));

        CostRouterImportHelper.syncRoute(ACC_ORG, null, "progress");

        assertEquals(latestAuditTime ? Set.of("NEW", "OTHER") : Set.of("OLD", "NEW", "OTHER"), routers().keySet());
    }

    @ParameterizedTest
    @ValueSource(booleans = { true, false })
    void fullSyncAlsoTakesRoutesWhoseAuditTimeChanged(boolean incrementSync) {
        rule(incrementSync, false, null);
        save("cad_router", "number", "CHANGED", "manuorg", MANU_ORG, "synctime", day(1));
        // the newest synctime of a number is the one compared
        save("cad_router", "number", "SAME", "manuorg", MANU_ORG, "synctime", day(1));
        save("cad_router", "number", "SAME", "manuorg", MANU_ORG, "synctime", day(2));
        route("CHANGED", matPlain, null, day(3));
        route("SAME", matPlain, null, day(2));
        route("NEW", matPlain, null, day(1));

        Map<String, String> result = CostRouterImportHelper.syncRoute(ACC_ORG, List.of(MANU_ORG), "progress");

        // CHANGED was synced on day 1 but its route was audited on day 3. SAME's newest synctime,
        // day 2, equals its audit time. NEW has no router. Incremental sync expects 1 (NEW only),
        // and full sync expects 2 (NEW and CHANGED).
        assertEquals(incrementSync ? "1" : "2", result.get("qty"));
    }

    @ParameterizedTest
    @ValueSource(strings = { "M2", "M9" })
    void savedMaterialFilterLimitsTheRoutes(String materialNumber) {
        // One filter row compares the material number with "=". M2 matches matPlain's route R2,
        // and M9 matches no material, so nothing is synced and qty is "0".
        rule(true, false, "{\"filterRow\":[{\"fieldName\":\"number\",\"compareType\":\"=\",\"value\":\"" + materialNumber + "\"}]}");
        route("R1", matAux, null, day(1));
        route("R2", matPlain, null, day(1));

        Map<String, String> result = CostRouterImportHelper.syncRoute(ACC_ORG, null, "progress");

        assertEquals("M2".equals(materialNumber) ? Set.of("R2") : Set.of(), routers().keySet());
        assertEquals("M2".equals(materialNumber) ? "1" : "0", result.get("qty"));
    }
}
