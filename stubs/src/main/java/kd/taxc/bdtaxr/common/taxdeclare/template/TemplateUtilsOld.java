// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): template lookups of old (model 2) declarations.
package kd.taxc.bdtaxr.common.taxdeclare.template;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.common.refactor.template.TemplateUtils;

public class TemplateUtilsOld {
    public static DynamicObject getTemplateObjectById(String type, String templateId) {
        return TemplateUtils.getTemplateObjectById(type, templateId);
    }

    public static DynamicObject getTemplateObjectByConfig(String type, String orgId, Date start, Date end) {
        return TemplateUtils.getTemplateObjectByConfig(type, orgId, start, end);
    }
}
