/*
 * Works out the dimensions that cost calculation counts by.
 */
package kd.macc.cad.common.helper;

import kd.bos.dataentity.entity.DynamicObject;

public class CalcDimenHelper {

    /**
     * The aux property that counts for cost: the given one when the material uses aux properties
     * (isuseauxpty), none otherwise.
     */
    public static Object getAffectAuxpty(Object material, Object auxproperty) {
        if (material instanceof DynamicObject && ((DynamicObject) material).getBoolean("isuseauxpty")) {
            return auxproperty;
        }
        return null;
    }
}
