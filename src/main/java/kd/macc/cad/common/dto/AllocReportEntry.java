/*
 * One check item of an allocation-check report, with the cost-center findings attached to it.
 */
package kd.macc.cad.common.dto;

import java.util.ArrayList;
import java.util.List;

public class AllocReportEntry {

    private String checktype;
    private String checkitem;
    /**
     * Created empty, so an entry without findings has an empty list rather than null.
     */
    private List<AllocReportDetail> allocDetail = new ArrayList<>();

    public String getChecktype() {
        return checktype;
    }

    public void setChecktype(String checktype) {
        this.checktype = checktype;
    }

    public String getCheckitem() {
        return checkitem;
    }

    public void setCheckitem(String checkitem) {
        this.checkitem = checkitem;
    }

    public List<AllocReportDetail> getAllocDetail() {
        return allocDetail;
    }

    /**
     * Appends in call order and keeps duplicates.
     */
    public void addAllocDetail(AllocReportDetail detail) {
        allocDetail.add(detail);
    }
}
