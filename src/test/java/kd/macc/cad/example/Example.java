/*
 * Runs the five jobs of the library once on the platform stand-in: the host's part (sign-in and
 * input records) comes first, then each job and what it gives back.
 */
package kd.macc.cad.example;

import static kd.macc.cad.common.helper.HostData.day;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.events.FilterContainerSearchClickArgs;
import kd.bos.form.events.SearchClickEvent;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.macc.cad.common.dto.AllocReport;
import kd.macc.cad.common.helper.AllocReportHelper;
import kd.macc.cad.common.helper.CadLangHelper;
import kd.macc.cad.common.helper.ClickEventHelper;
import kd.macc.cad.common.helper.CostRouterImportHelper;
import kd.macc.cad.common.helper.HostData;
import kd.macc.cad.common.helper.MatBaseDataFilterHelper;

public class Example {

    public static void main(String[] args) {
        // Clears the store and signs in user 7, with ACC_ORG related to MANU_ORG. The report's
        // executor and the route sync both depend on that user and that relation.
        HostData.signIn();
        DynamicObject withAux = HostData.material(11L, "M1", true);
        DynamicObject plain = HostData.material(12L, "M2", false);
        // Numbered B1 like the pdm_bom each HostData.route points to, so the synced routers can be
        // given a bomversion.
        HostData.save("cad_costbom", "number", "B1", "synctime", day(3));
        // R1's material uses aux properties but the route has none, so, as the tests expect, it is
        // synced but left unaudited. R2 is synced audited.
        HostData.route("R1", withAux, null, day(1));
        HostData.route("R2", plain, null, day(2));
        HostData.rule(true, false, null);

        AllocReport report = AllocReportHelper.initReport(HostData.ACC_ORG, 2L, 3L, 4L, "alloc", "cad");
        AllocReportHelper.addCheckItem(report, "rate", "allocation rates");
        AllocReportHelper.addCheckDatail(report, "rate", 501L, "no rate for cost center 501");
        // The only check item has one finding, so saveReport sets the report's status and id and
        // one cad_allocreportdetail record is saved.
        AllocReportHelper.saveReport(report);
        System.out.println("1. report " + report.getReportId() + ", status " + report.getStatus() + ", details saved: "
                + QueryServiceHelper.query("cad_allocreportdetail", "id", new QFilter[0]).size());

        System.out.println("2. " + CadLangHelper.getOpSaveOk() + " " + CadLangHelper.getNoAuthority());

        // Wrapped in ArrayList and HashMap because deleteCustomFilter changes the filter values,
        // and List.of and Map.of give unmodifiable collections.
        List<Map<String, List<Object>>> customFilters = new ArrayList<>(List.of(Map.of("FieldName", List.of("org"))));
        Map<String, List<Map<String, List<Object>>>> filterValues = new HashMap<>(Map.of("customfilter", customFilters));
        ClickEventHelper.deleteCustomFilter(new FilterContainerSearchClickArgs(new SearchClickEvent(filterValues)), "org");
        System.out.println("3. filter values after removing org: " + filterValues);

        List<String> usable = new ArrayList<>();
        // Both materials were created by MANU_ORG, so M1 and M2 are listed.
        QFilter materialFilter = MatBaseDataFilterHelper.getBaseFilter(List.of(HostData.MANU_ORG));
        for (DynamicObject row : QueryServiceHelper.query("bd_material", "number", new QFilter[] { materialFilter })) {
            usable.add(row.getString("number"));
        }
        System.out.println("4. materials org " + HostData.MANU_ORG + " may use: " + usable);

        // Passing null for the org list takes the routes of the org related to ACC_ORG, as in the
        // tests. The printed map carries status, qty and tip.
        System.out.println("5. " + CostRouterImportHelper.syncRoute(HostData.ACC_ORG, null, "example"));
        // Lists each router with the status, keycol and bomversion the sync gave it.
        for (DynamicObject router : QueryServiceHelper.query("cad_router", "number,status,keycol,bomversion", new QFilter[0])) {
            System.out.println("   cad_router " + router.getString("number") + ": status " + router.getString("status")
                    + ", keycol " + router.getString("keycol") + ", bomversion " + router.get("bomversion"));
        }
    }
}
