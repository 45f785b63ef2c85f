/*
 * Builds an in-memory allocation-check report and persists it. initReport fills the header and
 * start time, addCheckItem appends one entry per check, and addCheckDatail attaches cost-center
 * findings to an entry; all of these run before saveReport. saveReport turns the report into a
 * cad_allocreport record, plus one cad_allocreportdetail record for each entry that has findings.
 * It then writes the new id and the final status back into the report.
 */
package kd.macc.cad.common.helper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.operation.SaveServiceHelper;
import kd.macc.cad.common.dto.AllocReport;
import kd.macc.cad.common.dto.AllocReportDetail;
import kd.macc.cad.common.dto.AllocReportEntry;

import org.apache.commons.lang3.StringUtils;

public class AllocReportHelper {

    /**
     * The start time is taken here, so the duration that saveReport stores counts from this call;
     * status starts at "1".
     */
    public static AllocReport initReport(long orgId, long costaccountId, long periodId, long currencyId, String tasktype, String appnum) {
        AllocReport report = new AllocReport();
        report.setOrgId(orgId);
        report.setCostaccountId(costaccountId);
        report.setPeriodId(periodId);
        report.setCurrencyId(currencyId);
        report.setStarttime(new Date());
        report.setStatus("1");
        report.setTasktype(tasktype);
        report.setAppnum(appnum);
        return report;
    }

    /**
     * Each call appends a new entry, even for a check type already present; addCheckDatail's
     * lookup by type then picks the earliest such entry.
     */
    public static void addCheckItem(AllocReport report, String checktype, String checkitem) {
        AllocReportEntry reportEntry = new AllocReportEntry();
        reportEntry.setChecktype(checktype);
        reportEntry.setCheckitem(checkitem);
        report.getReportDetails().add(reportEntry);
    }

    /**
     * The detail goes to the first entry whose check type equals checktype. A blank checktype, or
     * one with no match, falls back to the last entry, and with no entries at all the detail is
     * dropped without error.
     */
    public static void addCheckDatail(AllocReport report, String checktype, long costcenter, String detailMsg) {
        // defaults to the last added check item unless one matches the check type
        AllocReportEntry entry = null;
        if (!report.getReportDetails().isEmpty()) {
            entry = report.getReportDetails().get(report.getReportDetails().size() - 1);
        }
        if (!StringUtils.isEmpty(checktype)) {
            for (AllocReportEntry reportentry : report.getReportDetails()) {
                if (checktype.equals(reportentry.getChecktype())) {
                    entry = reportentry;
                    break;
                }
            }
        }
        if (entry != null) {
            AllocReportDetail detail = new AllocReportDetail();
            detail.setCostcenter(costcenter);
            detail.setCheckdetail(detailMsg);
            entry.addAllocDetail(detail);
        }
    }

    /**
     * Entries without findings are marked allocresult "1". Entries with findings get "2", a
     * localized link text in checkdetail, and a separate detail record holding their cost-center
     * messages.
     */
    public static void saveReport(AllocReport report) {
        DynamicObject allocReport = BusinessDataServiceHelper.newDynamicObject("cad_allocreport");
        List<DynamicObject> allocDetails = new ArrayList<DynamicObject>(10);
        // Ids are generated on every call, so saving the same report twice creates two separate
        // records.
        long id = DB.genGlobalLongId();
        allocReport.set("id", id);
        allocReport.set("taskname", report.getTasktype());
        allocReport.set("org", report.getOrgId());
        allocReport.set("costaccount", report.getCostaccountId());
        allocReport.set("period", report.getPeriodId());
        allocReport.set("currency", report.getCurrencyId());
        allocReport.set("starttime", report.getStarttime());
        allocReport.set("reporttype", ResManager.loadKDString("分配报告", "AllocReportHelper_0", "macc-cad-common"));
        allocReport.set("executor", RequestContext.get().getCurrUserId());
        allocReport.set("appnum", report.getAppnum());
        // Elapsed whole seconds since initReport, truncated; a start 800 ms ago gives 0, which is
        // stored as 1 so usetime is never below one second.
        long usetime = (System.currentTimeMillis() - report.getStarttime().getTime()) / 1000;
        allocReport.set("usetime", usetime <= 0 ? 1 : usetime);
        DynamicObjectCollection entryentity = allocReport.getDynamicObjectCollection("entryentity");
        String queryDetail = ResManager.loadKDString("查看详情", "AllocReportHelper_1", "macc-cad-common");
        boolean isContainError =false;
        for (AllocReportEntry entry : report.getReportDetails()) {
            DynamicObject allocEntry = entryentity.addNew();
            long entryid = DB.genGlobalLongId();
            allocEntry.set("id", entryid);
            allocEntry.set("checkitem", entry.getCheckitem());
            if (!entry.getAllocDetail().isEmpty()) {
                isContainError = true;
                allocEntry.set("allocresult","2");
                allocEntry.set("checkdetail",queryDetail);
                // The detail record reuses the entry id, which is what ties each detail record to
                // its row in the header's entry grid.
                DynamicObject reportDetailDyn = getReportDetailDyn(report, entryid, entry.getCheckitem());
                allocDetails.add(reportDetailDyn);
                DynamicObjectCollection detailEntry = reportDetailDyn.getDynamicObjectCollection("entryentity");
                for (AllocReportDetail detail : entry.getAllocDetail()) {
                    DynamicObject detailDyn = detailEntry.addNew();
                    detailDyn.set("subcostcenternum", detail.getCostcenter());
                    detailDyn.set("checkdetail", detail.getCheckdetail());
                }
            }else {
                allocEntry.set("allocresult","1");
            }
        }
        // Written back so the caller can read the saved id and the final status: "3" if any entry
        // had findings, otherwise "1".
        report.setReportId(id);
        report.setStatus(isContainError?"3":"1");
        allocReport.set("status", report.getStatus());
        // 新事务
        try(TXHandle handle = TX.requiresNew()){
            SaveServiceHelper.save(new DynamicObject[]{allocReport});
        }
        // Details are saved only when some entry had findings, and in a second new transaction
        // opened after the header's.
        if (!allocDetails.isEmpty()){
            // 保存明细
            try(TXHandle detailHandle = TX.requiresNew()){
                SaveServiceHelper.save(allocDetails.toArray(new DynamicObject[0]));
            }
        }
    }
    /**
     * Copies org, cost account, period and start time from the report and shows checkItem as the
     * description; the caller then fills the entry rows.
     */
    private static DynamicObject getReportDetailDyn(AllocReport report, long id, String checkItem){
        DynamicObject allocReportDetail = BusinessDataServiceHelper.newDynamicObject("cad_allocreportdetail");
        allocReportDetail.set("id",id);
        allocReportDetail.set("org",report.getOrgId());
        allocReportDetail.set("costaccount",report.getCostaccountId());
        allocReportDetail.set("period",report.getPeriodId());
        allocReportDetail.set("starttime",report.getStarttime());
        allocReportDetail.set("checkitemdesc",checkItem);
        return allocReportDetail;
    }
}
