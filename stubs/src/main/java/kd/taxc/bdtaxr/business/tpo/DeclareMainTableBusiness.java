// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): lookups from a declaration's main row.
package kd.taxc.bdtaxr.business.tpo;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;

public class DeclareMainTableBusiness {
    /** The tpo_template row the main row's templateid (reference or id) names, or null. */
    public static DynamicObject getTemplateByDeclareMainReport(DynamicObject declareMain) {
        Object ref = declareMain.get("templateid");
        Object id = ref instanceof DynamicObject ? ((DynamicObject) ref).getPkValue() : ref;
        return id == null || "".equals(id) ? null : BusinessDataServiceHelper.loadSingle(id, "tpo_template");
    }
}
