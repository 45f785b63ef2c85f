/*
 * The host's part, for the tests and the example: signs a user in and saves input records through
 * the platform stand-in, as the host's own forms would.
 */
package kd.macc.cad.common.helper;

import java.util.Date;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.MemoryStore;
import kd.bos.servicehelper.operation.SaveServiceHelper;

public class HostData {

    public static final long USER = 7L;
    public static final long ACC_ORG = 100L;
    public static final long MANU_ORG = 200L;

    /** Starts from an empty store with USER signed in and ACC_ORG related to its producing org MANU_ORG. */
    public static void signIn() {
        MemoryStore.clear();
        RequestContext.get().setCurrUserId(USER);
        save("bos_org_biz_relation", "fromorg", ACC_ORG, "fromviewtype", "10", "toorg", MANU_ORG, "toviewtype", "04");
    }

    public static DynamicObject save(String entityName, Object... namesAndValues) {
        DynamicObject record = record(entityName, namesAndValues);
        SaveServiceHelper.save(new DynamicObject[] { record });
        return record;
    }

    private static DynamicObject record(String entityName, Object... namesAndValues) {
        DynamicObject record = BusinessDataServiceHelper.newDynamicObject(entityName);
        for (int i = 0; i < namesAndValues.length; i += 2) {
            record.set((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return record;
    }

    public static DynamicObject material(long id, String number, boolean useAuxpty) {
        return save("bd_material", "id", id, "masterid", id, "number", number, "isuseauxpty", useAuxpty,
                "status", "C", "enable", "1", "createorg", MANU_ORG);
    }

    /** USER's route sync rule, for main routes of process type A. */
    public static void rule(boolean incrementSync, boolean latestAuditTime, String matFilter) {
        save("cad_syncrulesave", "user", USER, "savetype", "B", "isincrementsync", incrementSync,
                "islatestaudittime", latestAuditTime, "ismainprocroute", true, "processtype", "A", "matfilter_tag", matFilter);
    }

    /** An audited, enabled main route of MANU_ORG on BOM B1; its process has an activity of stage S1 and a row without one. */
    public static DynamicObject route(String number, DynamicObject material, DynamicObject auxproperty, Date audittime) {
        DynamicObject route = record("pdm_route", "number", number, "createorg", MANU_ORG, "material", material,
                "auxproperty", auxproperty, "processtype", "A", "ismainprocess", true, "status", "C", "enable", "1",
                "audittime", audittime, "bomversion", save("pdm_bom", "number", "B1"));
        DynamicObjectCollection activities = route.getDynamicObjectCollection("processentry").addNew()
                .getDynamicObjectCollection("actentryentity");
        activities.addNew().set("activity", save("bd_activity", "processstage", "S1"));
        activities.addNew();
        SaveServiceHelper.save(new DynamicObject[] { route });
        return route;
    }

    public static Date day(int day) {
        return new Date(day * 86_400_000L);
    }
}
