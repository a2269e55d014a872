/*
 * Adapts the declaration template service to DeclareTemplateMService. Request-based calls are
 * unpacked into model id, type, org id and period dates. Id-based calls are forwarded, with build
 * options dropped in some. Three methods that the old declaration model lacks return fixed answers
 * without calling the service.
 */
package kd.taxc.tpo.service.multidimension.adapter;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.vo.TemplateBuildOptions;
import kd.taxc.bdtaxr.common.vo.TemplateStructureVo;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;
import kd.taxc.tpo.mservice.api.DeclareTemplateMService;
import kd.taxc.tpo.service.DeclareTemplateService;

public class DeclareTemplateServiceAdapter implements DeclareTemplateMService {

    private DeclareTemplateService service = null;

    public DeclareTemplateServiceAdapter(DeclareTemplateService service) {
        this.service = service;
    }

    @Override
    public BaseResult<TemplateVo> getBaseTemplate(DeclareRequestModel requestModel) {
        Long modelId = requestModel.getModelId();
        String templateType = requestModel.getTemplateType();
        // The org id is turned into a string because the service takes it in that form.
        String orgid = String.valueOf(requestModel.getOrgId());
        // The period strings are converted with DateUtils.stringToDate before the call, unlike the
        // data adapter, which forwards them as strings.
        Date startDate = DateUtils.stringToDate(requestModel.getSkssqq());
        Date endDate = DateUtils.stringToDate(requestModel.getSkssqz());
        return service.getBaseTemplate(modelId, templateType, orgid, startDate, endDate);
    }

    @Override
    public BaseResult<TemplateVo> getBaseTemplateByNumber(Long modelId, String templateNumber, TemplateBuildOptions buildOptions) {
        // buildOptions is ignored; only the model id and template number reach the service.
        return service.getBaseTemplateByNumber(modelId, templateNumber);
    }

    @Override
    public BaseResult<TemplateVo> parseTemplate(GetTemplateVo getTemplateVo) {
        return service.parseTemplate(getTemplateVo);
    }

    @Override
    public BaseResult<TemplateStructureVo> getTemplateStructrue(Long templateId, TemplateBuildOptions buildOptions) {
        return service.getTemplateStructrue(templateId, buildOptions);
    }

    @Override
    public BaseResult<Map<Long, String>> queryContentTagMap(Long templateId, TemplateBuildOptions buildOptions) {
        return service.queryContentTagMap(templateId, buildOptions);
    }

    @Override
    public BaseResult<List<Long>> queryTemplateSheetIdsById(Long templateId, TemplateBuildOptions buildOptions) {
        // Always a failed result, so callers that need sheet ids get no data from this adapter.
        return BaseResult.fail("old declareModel does not support this API.");
    }

    @Override
    public BaseResult<List<Long>> queryReportItemsByTemplate(DeclareRequestModel requestModel) {
        // Returns an empty success list, as does queryTemplateIdList, so callers see no items
        // rather than an error.
        return BaseResult.ok(Collections.emptyList());
    }

    @Override
    public BaseResult<List<Long>> queryTemplateIdList(DeclareRequestModel requestModel) {
        return BaseResult.ok(Collections.emptyList());
    }


}
