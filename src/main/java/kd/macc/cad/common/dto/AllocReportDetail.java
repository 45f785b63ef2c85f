/*
 * One finding of a check item: the cost center and the message about it.
 */
package kd.macc.cad.common.dto;

public class AllocReportDetail {

    private long costcenter;
    private String checkdetail;

    public long getCostcenter() {
        return costcenter;
    }

    public void setCostcenter(long costcenter) {
        this.costcenter = costcenter;
    }

    public String getCheckdetail() {
        return checkdetail;
    }

    public void setCheckdetail(String checkdetail) {
        this.checkdetail = checkdetail;
    }
}
