/*
 * Checks AllocReportHelper against a store that HostData.signIn clears before each test. A report
 * is built with initReport, given check items with addCheckItem and findings with addCheckDatail,
 * then saved with saveReport. The tests read back the cad_allocreport record and its entries, and
 * the cad_allocreportdetail records, to pin three things: the status codes, each entry's result,
 * and which entries get a detail record.
 */
package kd.macc.cad.common.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.macc.cad.common.dto.AllocReport;
import kd.macc.cad.common.dto.AllocReportEntry;

class AllocReportHelperTest {

    @BeforeEach
    void setUp() {
        HostData.signIn();
    }

    @Test
    void saveReportSavesTheReportAndADetailPerEntryWithFindings() {
        AllocReport report = AllocReportHelper.initReport(1L, 2L, 3L, 4L, "alloc", "cad");
        AllocReportHelper.addCheckItem(report, "T1", "item1");
        AllocReportHelper.addCheckItem(report, "T2", "item2");
        AllocReportHelper.addCheckDatail(report, "T2", 501L, "msg");

        AllocReportHelper.saveReport(report);

        assertEquals("3", report.getStatus());
        DynamicObject saved = BusinessDataServiceHelper.loadSingle(report.getReportId(),
                EntityMetadataCache.getDataEntityType("cad_allocreport"));
        assertEquals("3", saved.getString("status"));
        // executor is the user that signIn set, HostData.USER (7).
        assertEquals(HostData.USER, saved.getLong("executor"));
        // Only checked to be at least 1, so the assertion holds however long the save takes.
        assertTrue(saved.getLong("usetime") >= 1);
        DynamicObjectCollection entries = saved.getDynamicObjectCollection("entryentity");
        // An entry's result follows its findings: item1 has none and reads "1", and item2 has one
        // and reads "2".
        assertEquals("1", entries.get(0).getString("allocresult"));
        assertEquals("2", entries.get(1).getString("allocresult"));
        DynamicObjectCollection details = QueryServiceHelper.query("cad_allocreportdetail", "id,checkitemdesc,org", new QFilter[0]);
        assertEquals(1, details.size());
        // A detail record shares its id with the report entry it belongs to, so the only detail,
        // for item2, matches the second entry by id.
        assertEquals(entries.get(1).getLong("id"), details.get(0).getLong("id"));
        assertEquals("item2", details.get(0).getString("checkitemdesc"));
        DynamicObject detailRow = BusinessDataServiceHelper.loadSingle(details.get(0).get("id"),
                EntityMetadataCache.getDataEntityType("cad_allocreportdetail")).getDynamicObjectCollection("entryentity").get(0);
        assertEquals(501L, detailRow.getLong("subcostcenternum"));
        assertEquals("msg", detailRow.getString("checkdetail"));
    }

    @Test
    void saveReportWithoutFindingsIsStatusOneAndSavesNoDetail() {
        AllocReport report = AllocReportHelper.initReport(1L, 2L, 3L, 4L, "alloc", "cad");
        AllocReportHelper.addCheckItem(report, "T1", "item1");

        AllocReportHelper.saveReport(report);

        assertEquals("1", report.getStatus());
        assertEquals("1", QueryServiceHelper.queryOne("cad_allocreport", "status", new QFilter[0]).getString("status"));
        assertTrue(QueryServiceHelper.query("cad_allocreportdetail", "id", new QFilter[0]).isEmpty());
    }

    @Test
    void addCheckDatailGoesToFirstEntryOfItsTypeElseToTheLast() {
        AllocReport report = AllocReportHelper.initReport(1L, 2L, 3L, 4L, "alloc", "cad");
        // A finding added before any check item exists has no entry to go to and is expected to be
        // dropped.
        AllocReportHelper.addCheckDatail(report, "T", 500L, "dropped");
        AllocReportHelper.addCheckItem(report, "T", "first");
        AllocReportHelper.addCheckItem(report, "T", "second");
        AllocReportHelper.addCheckItem(report, "U", "last");

        AllocReportHelper.addCheckDatail(report, "T", 501L, "typed");
        AllocReportHelper.addCheckDatail(report, "X", 502L, "unknown type");
        AllocReportHelper.addCheckDatail(report, "", 503L, "blank type");

        List<AllocReportEntry> entries = report.getReportDetails();
        // T's finding goes to the first T entry only, so the second T entry stays empty. A finding
        // whose type has no entry, whether unknown or blank, lands in the last entry, U.
        assertEquals(List.of(501L), entries.get(0).getAllocDetail().stream().map(d -> d.getCostcenter()).toList());
        assertTrue(entries.get(1).getAllocDetail().isEmpty());
        assertEquals(List.of(502L, 503L), entries.get(2).getAllocDetail().stream().map(d -> d.getCostcenter()).toList());
    }
}
