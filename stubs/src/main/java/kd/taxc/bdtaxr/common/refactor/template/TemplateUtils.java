// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): template lookups.
package kd.taxc.bdtaxr.common.refactor.template;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.enums.DeclareServiceV3Enum;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.vo.TemplateVo;

public class TemplateUtils {
    /** The tpo_template row with this id, or null. */
    public static DynamicObject getTemplateObjectById(String type, String templateId) {
        return BusinessDataServiceHelper.loadSingle(templateId, "tpo_template");
    }

    /** The template of the type whose period covers the start (tpo's DeclareTemplateMService.getBaseTemplate), or null. */
    public static DynamicObject getTemplateObjectByConfig(String type, String orgId, Date start, Date end) {
        DeclareRequestModel request = new DeclareRequestModel();
        request.setTemplateType(type);
        request.setSkssqq(DateUtils.format(start));
        request.setSkssqz(DateUtils.format(end));
        TemplateVo template = DeclareServiceV3Enum.getMethod(DeclareServiceV3Enum.GET_BASE_TEMPLATE, request);
        return template == null ? null : BusinessDataServiceHelper.loadSingle(template.getTemplateId(), "tpo_template");
    }
}
