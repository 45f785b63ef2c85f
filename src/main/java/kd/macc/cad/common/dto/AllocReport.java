/*
 * An allocation-check report as AllocReportHelper builds it: the header, its status, the id it was
 * saved under, and one entry per check item.
 */
package kd.macc.cad.common.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * saveReport fills in status and reportId after the header fields and check items are set.
 * AllocReportHelperTest expects status "1" when no entry has findings and "3" when one has.
 */
public class AllocReport {

    private long orgId;
    private long costaccountId;
    private long periodId;
    private long currencyId;
    private Date starttime;
    /**
     * saveReport sets this. It is null until then, because nothing else in this class assigns it.
     */
    private String status;
    private String tasktype;
    private String appnum;
    /**
     * The id of the saved cad_allocreport record, which saveReport sets. It is 0 until then, the
     * default of a long field.
     */
    private long reportId;
    /**
     * One entry per check item, in the order the items were added. The list is created empty and
     * has no setter, so callers add to the list that getReportDetails returns.
     */
    private List<AllocReportEntry> reportDetails = new ArrayList<>();

    public long getOrgId() {
        return orgId;
    }

    public void setOrgId(long orgId) {
        this.orgId = orgId;
    }

    public long getCostaccountId() {
        return costaccountId;
    }

    public void setCostaccountId(long costaccountId) {
        this.costaccountId = costaccountId;
    }

    public long getPeriodId() {
        return periodId;
    }

    public void setPeriodId(long periodId) {
        this.periodId = periodId;
    }

    public long getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(long currencyId) {
        this.currencyId = currencyId;
    }

    public Date getStarttime() {
        return starttime;
    }

    public void setStarttime(Date starttime) {
        this.starttime = starttime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTasktype() {
        return tasktype;
    }

    public void setTasktype(String tasktype) {
        this.tasktype = tasktype;
    }

    public String getAppnum() {
        return appnum;
    }

    public void setAppnum(String appnum) {
        this.appnum = appnum;
    }

    public long getReportId() {
        return reportId;
    }

    public void setReportId(long reportId) {
        this.reportId = reportId;
    }

    /**
     * Returns the live list, not a copy, so entries added through it belong to this report.
     */
    public List<AllocReportEntry> getReportDetails() {
        return reportDetails;
    }
}
