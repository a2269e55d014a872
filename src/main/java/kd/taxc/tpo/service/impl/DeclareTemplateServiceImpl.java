/*
 * Exposes template lookups as a service by delegating to the static methods of
 * MultiDiTemplateHelper. Templates can be found by model, type, org and period, by model and
 * template number, or by a GetTemplateVo request; the class also builds a template's structure and
 * its content-tag map. Each result is wrapped in a successful BaseResult, and helper exceptions
 * are not caught, so they propagate to the caller.
 */
package kd.taxc.tpo.service.impl;

import java.util.Date;
import java.util.LinkedHashMap;

import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.vo.TemplateBuildOptions;
import kd.taxc.bdtaxr.common.vo.TemplateStructureVo;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;
import kd.taxc.tpo.business.multidideclare.MultiDiTemplateHelper;
import kd.taxc.tpo.service.DeclareTemplateService;

public class DeclareTemplateServiceImpl implements DeclareTemplateService {
    @Override
    public BaseResult getBaseTemplate(Long modelId, String templateType, String orgid, Date startDate, Date endDate) {
        TemplateVo template = MultiDiTemplateHelper.getBaseTemplate(modelId, templateType, orgid, startDate, endDate);
        return BaseResult.ok(template);
    }

    @Override
    public BaseResult getBaseTemplateByNumber(Long modelId, String templateNumber) {
        TemplateVo template = MultiDiTemplateHelper.getBaseTemplateByNumber(modelId, templateNumber);
        return BaseResult.ok(template);
    }

    @Override
    public BaseResult parseTemplate(GetTemplateVo getTemplateVo) {
        return BaseResult.ok(MultiDiTemplateHelper.parseTemplate(getTemplateVo));
    }

    @Override
    public BaseResult getTemplateStructrue(Long templateId,TemplateBuildOptions buildOptions) {
        TemplateStructureVo template = MultiDiTemplateHelper.getTemplateStructrue(templateId,buildOptions);
        return BaseResult.ok(template);
    }

    @Override
    public BaseResult queryContentTagMap(Long templateId, TemplateBuildOptions buildOptions) {
        // The map is keyed by Long id with String tags. Because it is a LinkedHashMap, the result
        // keeps the order the helper inserted entries in.
        LinkedHashMap<Long, String> contentTagMap = MultiDiTemplateHelper.queryContentTagMap(templateId);
        return BaseResult.ok(contentTagMap);
    }
}
