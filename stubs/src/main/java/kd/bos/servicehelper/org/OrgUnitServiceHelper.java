/*
 * Stand-in of the host platform: business relations between orgs are bos_org_biz_relation records
 * of fromorg, fromviewtype, toorg and toviewtype. An org is in a view when a relation names it there.
 */
package kd.bos.servicehelper.org;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.org.model.OrgRelationParam;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class OrgUnitServiceHelper {

    private static final String RELATION = "bos_org_biz_relation";

    /** The related orgs in the param's views and direction, led by the org itself when it is to be included and is in the target view. */
    public static List<Long> getBizRelationOrgIds(OrgRelationParam param) {
        boolean toOrg = "toorg".equals(param.getDirectViewType());
        String self = toOrg ? "fromorg" : "toorg";
        String other = toOrg ? "toorg" : "fromorg";
        List<Long> orgIds = new ArrayList<>();
        QFilter selfInView = new QFilter("fromorg", "=", param.getOrgId()).and(new QFilter("fromviewtype", "=", param.getToViewType()))
                .or(new QFilter("toorg", "=", param.getOrgId()).and(new QFilter("toviewtype", "=", param.getToViewType())));
        if (param.isIncludeSelf() && !QueryServiceHelper.query(RELATION, "id", new QFilter[] { selfInView }).isEmpty()) {
            orgIds.add(param.getOrgId());
        }
        for (DynamicObject relation : QueryServiceHelper.query(RELATION, other, new QFilter[] {
                new QFilter(self, "=", param.getOrgId()), new QFilter("fromviewtype", "=", param.getFromViewType()),
                new QFilter("toviewtype", "=", param.getToViewType()) })) {
            orgIds.add(relation.getLong(other));
        }
        return orgIds;
    }
}
