/*
 * Routes template lookups, and the template-driven loading of sheets, trees and cell summaries, to
 * DeclareTemplateServiceV3Impl. When MultiDiServiceUtils.isNewTempalte rejects the type, they go
 * instead to a DeclareTemplateServiceAdapter around a new DeclareTemplateServiceImpl. The type is
 * taken from whichever argument carries it (requestModel, buildOptions, or the request model
 * inside getTemplateVo), so that argument must be non-null. Each routed method returns the
 * delegate's BaseResult unchanged, and no state is kept between calls.
 */
package kd.taxc.tpo.mservice.api.impl;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.SheetCollectionVo;
import kd.taxc.bdtaxr.common.vo.CellSummaryVo;
import kd.taxc.bdtaxr.common.vo.TemplateBuildOptions;
import kd.taxc.bdtaxr.common.vo.TemplateStructureVo;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;
import kd.taxc.tpo.business.multidideclare.MultiDiServiceUtils;
import kd.taxc.tpo.mservice.api.DeclareTemplateMService;
import kd.taxc.tpo.service.impl.DeclareTemplateServiceImpl;
import kd.taxc.tpo.service.multidimension.adapter.DeclareTemplateServiceAdapter;
import kd.taxc.tpo.service.multidimension.impl.DeclareTemplateServiceV3Impl;

/**
 * description: 获取申报模板信息及提取数据，多维度适配
 */
public class DeclareTemplateMServiceImpl implements DeclareTemplateMService {

    /**
     * This defers to the interface's default method rather than to a delegate, so its answer comes
     * from neither routed service.
     */
    @Override
    public BaseResult<Boolean> checkMultiDimensionSupport(String templateType){
        return DeclareTemplateMService.super.checkMultiDimensionSupport(templateType);
    }

    /**
     * A new delegate is constructed per call. In one flow, getBaseTemplateByNumber (typed by
     * buildOptions) and queryCellSummaryMap (typed by requestModel) can reach different
     * implementations if their types disagree.
     */
    public DeclareTemplateMService getService(String templateType) {
        return MultiDiServiceUtils.isNewTempalte(templateType) ? new DeclareTemplateServiceV3Impl() : new DeclareTemplateServiceAdapter(new DeclareTemplateServiceImpl());
    }

    @Override
    public BaseResult<TemplateVo> getBaseTemplate(DeclareRequestModel requestModel) {
        return this.getService(requestModel.getTemplateType()).getBaseTemplate(requestModel);
    }

    @Override
    public BaseResult<TemplateVo> getBaseTemplateByNumber(Long modelId, String templateNumber, TemplateBuildOptions buildOptions) {
        // modelId and templateNumber do not affect routing, and a null buildOptions fails before
        // any delegate is built.
        return this.getService(buildOptions.getTemplateType()).getBaseTemplateByNumber(modelId, templateNumber, buildOptions);
    }

    @Override
    public BaseResult<TemplateVo> parseTemplate(GetTemplateVo getTemplateVo) {
        // Both getTemplateVo and its nested request model must be non-null, since the type is read
        // through getRequestModel.
        return this.getService(getTemplateVo.getRequestModel().getTemplateType()).parseTemplate(getTemplateVo);
    }

    @Override
    public BaseResult<TemplateStructureVo> getTemplateStructrue(Long templateId, TemplateBuildOptions buildOptions) {
        return this.getService(buildOptions.getTemplateType()).getTemplateStructrue(templateId, buildOptions);
    }

    @Override
    public BaseResult<Map<Long, String>> queryContentTagMap(Long templateId, TemplateBuildOptions buildOptions) {
        return this.getService(buildOptions.getTemplateType()).queryContentTagMap(templateId, buildOptions);
    }

    @Override
    public BaseResult<List<Long>> queryTemplateSheetIdsById(Long templateId, TemplateBuildOptions buildOptions) {
        return this.getService(buildOptions.getTemplateType()).queryTemplateSheetIdsById(templateId, buildOptions);
    }

    @Override
    public BaseResult<SheetCollectionVo> loadTemplateSheetByCurrentData(DeclareRequestModel requestModel, Map<String, String> currentDataMap) {
        return this.getService(requestModel.getTemplateType()).loadTemplateSheetByCurrentData(requestModel, currentDataMap);
    }

    @Override
    public BaseResult<Map<String, Object>> loadTreeByCurrentData(DeclareRequestModel requestModel, DeclareResponseModel responseModel, String selectNode, String sourceFrom, Map<String, String> currentDataMap) {
        // selectNode, sourceFrom, responseModel and currentDataMap are forwarded without change;
        // only requestModel's type selects the implementation.
        return this.getService(requestModel.getTemplateType()).loadTreeByCurrentData(requestModel, responseModel, selectNode, sourceFrom, currentDataMap);
    }

    @Override
    public BaseResult<List<Long>> queryReportItemsByTemplate(DeclareRequestModel requestModel) {
        return this.getService(requestModel.getTemplateType()).queryReportItemsByTemplate(requestModel);
    }

    @Override
    public BaseResult<List<Long>> queryTemplateIdList(DeclareRequestModel requestModel) {
        return this.getService(requestModel.getTemplateType()).queryTemplateIdList(requestModel);
    }

    @Override
    public BaseResult<Map<String, CellSummaryVo>> queryCellSummaryMap(DeclareRequestModel requestModel) {
        return this.getService(requestModel.getTemplateType()).queryCellSummaryMap(requestModel);
    }
}
