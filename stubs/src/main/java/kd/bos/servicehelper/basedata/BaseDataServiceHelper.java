/*
 * Stand-in of the host platform: an org may use the base data that it created (createorg); no
 * filter for no orgs. Control strategies are bd_ctrlstrategy records of entity, org and
 * ctrlstrategy.
 */
package kd.bos.servicehelper.basedata;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class BaseDataServiceHelper {

    /** The flag is not modelled by this stand-in. */
    public static QFilter getBaseDataFilter(String entityName, List<Long> orgIds, boolean flag) {
        return orgIds.isEmpty() ? null : new QFilter("createorg", "in", orgIds);
    }

    public static QFilter getBaseDataFilter(String entityName, Long orgId) {
        return new QFilter("createorg", "=", orgId);
    }

    public static String getBdCtrlStrgy(String entityName, String orgId) {
        DynamicObject strategy = QueryServiceHelper.queryOne("bd_ctrlstrategy", "ctrlstrategy", new QFilter[] {
                new QFilter("entity", "=", entityName), new QFilter("org", "=", Long.valueOf(orgId)) });
        return strategy == null ? null : strategy.getString("ctrlstrategy");
    }
}
