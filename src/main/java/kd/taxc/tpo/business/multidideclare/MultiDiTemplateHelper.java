/*
 * Static entry points that forward template lookups to MultiTemplateBusiness, passing null for
 * every argument that method is not given here so that its fallback rules apply.
 */
package kd.taxc.tpo.business.multidideclare;

import java.util.Date;
import java.util.LinkedHashMap;

import kd.taxc.bdtaxr.common.vo.TemplateBuildOptions;
import kd.taxc.bdtaxr.common.vo.TemplateStructureVo;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;

/** Template lookups of old (dimensionless) templates. */
public class MultiDiTemplateHelper {
    public static TemplateVo getBaseTemplate(Long modelId, String templateType, String orgId, Date start, Date end) {
        // With no id and no number, getBaseTemplateVo searches by type alone, kept to templates
        // whose period covers start when start is not null. A blank type finds nothing.
        return MultiTemplateBusiness.getBaseTemplateVo(null, null, templateType, null, start, end);
    }

    public static TemplateVo getBaseTemplateByNumber(Long modelId, String templateNumber) {
        // This is a lookup by number only. With no type, date or dimensions, every template of
        // that number competes, and the one with the greatest startdate text is returned.
        return MultiTemplateBusiness.getBaseTemplateVo(null, templateNumber, null, null, null, null);
    }

    public static TemplateVo parseTemplate(GetTemplateVo getTemplateVo) {
        return MultiTemplateBusiness.parseTemplate(getTemplateVo);
    }

    public static TemplateStructureVo getTemplateStructrue(Long templateId, TemplateBuildOptions options) {
        // Null options leave no type and no dates, so only templateId can select the template.
        return options == null ? MultiTemplateBusiness.getTemplateStructrue(templateId, null, null, null, null)
                : MultiTemplateBusiness.getTemplateStructrue(templateId, options.getTemplateType(), null, options.getStartDate(), options.getEndDate());
    }

    public static LinkedHashMap<Long, String> queryContentTagMap(Long templateId) {
        return MultiTemplateBusiness.queryContentTagMap(templateId, null, null, null, null, null);
    }
}
