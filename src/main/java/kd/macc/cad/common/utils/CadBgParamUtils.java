/*
 * Reads the cad module's background parameters, each a cad_bgparam record of a name and a value.
 */
package kd.macc.cad.common.utils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class CadBgParamUtils {

    /**
     * The parameter's value as an int; defaultValue when the parameter is missing or its value is
     * not a whole number.
     */
    public static int getCadParamForInt(String name, int defaultValue) {
        DynamicObject param = QueryServiceHelper.queryOne("cad_bgparam", "value", new QFilter[] { new QFilter("name", "=", name) });
        if (param == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(String.valueOf(param.get("value")).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
