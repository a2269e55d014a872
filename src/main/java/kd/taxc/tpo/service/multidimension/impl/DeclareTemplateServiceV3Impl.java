/*
 * Serves template lookups for declaration requests. Each method hands the work to
 * MultiTemplateBusiness, or to MultiDiServiceUtils and MultiReportItemBusiness for report items,
 * and wraps the outcome in a BaseResult. The first five methods share one pattern: a missing
 * request, template type, dimension collection or start date makes them log an error and return
 * BaseResult.fail with a localized message. Any exception from the lookup, including one raised
 * while building the log line, is caught and turned into that same failure. The remaining methods
 * check nothing and catch nothing, so their exceptions reach the caller, and the static logger is
 * the only shared state.
 */
package kd.taxc.tpo.service.multidimension.impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.SheetCollectionVo;
import kd.taxc.bdtaxr.common.util.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.util.date.DateUtils;
import kd.taxc.bdtaxr.common.util.string.StringUtil;
import kd.taxc.bdtaxr.common.vo.CellSummaryVo;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;
import kd.taxc.bdtaxr.common.vo.TemplateBuildOptions;
import kd.taxc.bdtaxr.common.vo.TemplateStructureVo;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.bdtaxr.formplugin.taxdeclare.vo.GetTemplateVo;
import kd.taxc.tpo.business.multidideclare.DimensionMemberBusiness;
import kd.taxc.tpo.business.multidideclare.MultiDiServiceUtils;
import kd.taxc.tpo.business.multidideclare.MultiReportItemBusiness;
import kd.taxc.tpo.business.multidideclare.MultiTemplateBusiness;
import kd.taxc.tpo.mservice.api.DeclareTemplateMService;

/**
 * @description： 模型模板重构相关接口
 */
public class DeclareTemplateServiceV3Impl implements DeclareTemplateMService {
    /**
     * Used only by the five validating methods; each failure path logs its own cause before
     * returning the common failure message, so the log is the only place the causes can be told
     * apart.
     */
    private static Log LOGGER = LogFactory.getLog(DeclareTemplateServiceV3Impl.class);

    @Override
    public BaseResult<TemplateVo> getBaseTemplate(DeclareRequestModel requestModel) {
        // Checks run in a fixed order: request and template type, then dimensions, then start
        // date. A caller missing several inputs therefore sees only the first cause in the log.
        if (requestModel == null || StringUtil.isEmpty(requestModel.getTemplateType())) {
            LOGGER.error("RequestModel or TemplateType is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        String templateTypeNumber = requestModel.getTemplateType();
        DimensionCollectionVo dimensions = requestModel.getDimensions();
        // The period bounds arrive as strings on the request and are parsed here. Only the start
        // date is required; a null end date is passed on to the business call unchecked.
        Date startDate = DateUtils.stringToDate2(requestModel.getSkssqq());
        Date endDate = DateUtils.stringToDate2(requestModel.getSkssqz());
        // A null collection and an empty one are both rejected here, while queryContentTagMap and
        // queryTemplateSheetIdsById reject only a null collection.
        if (dimensions == null || dimensions.isEmpty()) {
            LOGGER.error("DimensionCollectionVo is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        if (startDate == null) {
            LOGGER.error("StartDate is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        try {
            // The dimension display names are computed inside the try block, so a failure while
            // formatting them also ends in the caught failure result rather than an exception.
            LOGGER.info("Starting to fetch base template by number. Template type: {},startDate: {},endDate: {} Dimensions: {}",
                    templateTypeNumber, DateUtils.format(startDate), DateUtils.format(endDate),
                    DimensionMemberBusiness.getDimensionMembersShowName(dimensions)
            );
            // The first two arguments are null here. getBaseTemplateByNumber calls the same method
            // with the template number in the second position, so the two endpoints differ in that
            // argument and in where the type and dates come from.
            TemplateVo templateVo = MultiTemplateBusiness.getBaseTemplateVo(null, null, templateTypeNumber,
                    dimensions, startDate, endDate);
            return BaseResult.ok(templateVo);
        } catch (Exception e) {
            LOGGER.error("Error fetching base template for type: " + templateTypeNumber, e);
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }

    }

    /**
     * Validates the same way as getBaseTemplate, but the template type, dimensions and dates come
     * already typed from buildOptions instead of being parsed from strings. The template type is
     * still required even though a template number is given.
     */
    @Override
    public BaseResult<TemplateVo> getBaseTemplateByNumber(Long modelId, String templateNumber,
                                                          TemplateBuildOptions buildOptions) {
        if (buildOptions == null || StringUtil.isEmpty(buildOptions.getTemplateType())) {
            LOGGER.error("RequestModel or TemplateType is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        DimensionCollectionVo dimensions = buildOptions.getDimensions();
        Date startDate = buildOptions.getStartDate();
        Date endDate = buildOptions.getEndDate();
        String templateType = buildOptions.getTemplateType();
        if (dimensions == null || dimensions.isEmpty()) {
            LOGGER.error("DimensionCollectionVo is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        if (startDate == null) {
            LOGGER.error("StartDate is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        try {
            LOGGER.info("Starting to fetch base template by number. Template number: {},startDate: {},endDate: {} Dimensions: {}",
                    templateNumber, DateUtils.format(startDate), DateUtils.format(endDate),
                    DimensionMemberBusiness.getDimensionMembersShowName(dimensions)
            );
            // templateNumber is forwarded without a null check; only the options' type, dimensions
            // and start date are validated before this call.
            TemplateVo templateVo = MultiTemplateBusiness.getBaseTemplateVo(null, templateNumber, templateType,
                    dimensions, startDate, endDate);
            return BaseResult.ok(templateVo);
        } catch (Exception e) {
            LOGGER.error("Error fetching base template for number: " + templateNumber, e);
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
    }

    @Override
    public BaseResult<TemplateVo> parseTemplate(GetTemplateVo getTemplateVo) {
        // Only the wrapper and its request model are checked. Everything else, including the
        // template type, is left to MultiTemplateBusiness.parseTemplate, whose exceptions become
        // the common failure result.
        if (getTemplateVo == null || getTemplateVo.getRequestModel() == null) {
            LOGGER.error("GetTemplateVo or DeclareRequestModel is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        try {
            LOGGER.info("Starting to parse template.");
            TemplateVo templateVo = MultiTemplateBusiness.parseTemplate(getTemplateVo);
            return BaseResult.ok(templateVo);
        } catch (Exception e) {
            LOGGER.error("Error parse template: ", e);
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
    }

    /**
     * Unlike the two base-template methods, the template type is read but not required, and
     * templateId is forwarded without a check. Only the options, dimensions and start date are
     * validated.
     */
    @Override
    public BaseResult<TemplateStructureVo> getTemplateStructrue(Long templateId, TemplateBuildOptions buildOptions) {
        if (buildOptions == null) {
            LOGGER.error("TemplateBuildOptions is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        DimensionCollectionVo dimensions = buildOptions.getDimensions();
        Date startDate = buildOptions.getStartDate();
        Date endDate = buildOptions.getEndDate();
        String templateTypeNumber = buildOptions.getTemplateType();
        if (dimensions == null || dimensions.isEmpty()) {
            LOGGER.error("DimensionCollectionVo is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        if (startDate == null) {
            LOGGER.error("StartDate is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        try {
            LOGGER.info("Starting to get template structrue. Template type: {},startDate: {},endDate: {} Dimensions: {}",
                    templateTypeNumber, DateUtils.format(startDate), DateUtils.format(endDate),
                    DimensionMemberBusiness.getDimensionMembersShowName(dimensions)
            );
            // A null template type or templateId reaches the business call as it is; the structure
            // returned is wrapped as a success even if it is null.
            TemplateStructureVo templateStructrue = MultiTemplateBusiness.getTemplateStructrue(templateId, templateTypeNumber, dimensions, startDate, endDate);
            return BaseResult.ok(templateStructrue);
        } catch (Exception e) {
            LOGGER.error("Error parse template: ", e);
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
    }

    @Override
    public BaseResult<Map<Long, String>> queryContentTagMap(Long templateId, TemplateBuildOptions buildOptions) {
        if (buildOptions == null) {
            LOGGER.error("TemplateBuildOptions is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        DimensionCollectionVo dimensions = buildOptions.getDimensions();
        Date startDate = buildOptions.getStartDate();
        Date endDate = buildOptions.getEndDate();
        String templateTypeNumber = buildOptions.getTemplateType();
        // Only null dimensions are rejected, so an empty collection is accepted here, unlike in
        // getBaseTemplate and getTemplateStructrue.
        if (dimensions == null) {
            LOGGER.error("DimensionCollectionVo is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        if (startDate == null) {
            LOGGER.error("StartDate is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        try {
            LOGGER.info("Starting to query contentTagMap. Template type: {},startDate: {},endDate: {} Dimensions: {}",
                    templateTypeNumber, DateUtils.format(startDate), DateUtils.format(endDate),
                    DimensionMemberBusiness.getDimensionMembersShowName(dimensions)
            );
            // The second argument is always null from this endpoint; templateId and the options'
            // type, dimensions and dates are passed on exactly as given.
            Map<Long, String> contentTagMap = MultiTemplateBusiness.queryContentTagMap(templateId, null, templateTypeNumber, dimensions, startDate, endDate);
            return BaseResult.ok(contentTagMap);
        } catch (Exception e) {
            LOGGER.error("Error parse template: ", e);
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
    }

    @Override
    public BaseResult<List<Long>> queryTemplateSheetIdsById(Long templateId, TemplateBuildOptions buildOptions) {
        if (buildOptions == null) {
            LOGGER.error("TemplateBuildOptions is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        // The template type in buildOptions is neither read nor logged here. Only templateId, the
        // dimensions and the period are passed to the sheet-id query.
        DimensionCollectionVo dimensions = buildOptions.getDimensions();
        Date startDate = buildOptions.getStartDate();
        Date endDate = buildOptions.getEndDate();
        if (dimensions == null) {
            LOGGER.error("DimensionCollectionVo is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        if (startDate == null) {
            LOGGER.error("StartDate is null.");
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
        try {
            LOGGER.info(
                    "Starting to query template sheetIds by id. startDate: {},endDate: {} Dimensions: {}",
                    DateUtils.format(startDate), DateUtils.format(endDate),
                    DimensionMemberBusiness.getDimensionMembersShowName(dimensions)
            );
            List<Long> sheetIds = MultiTemplateBusiness.queryTemplateSheetIdsById(templateId, dimensions, startDate, endDate);
            return BaseResult.ok(sheetIds);
        } catch (Exception e) {
            LOGGER.error("Error query template sheetIds by id: ", e);
            return BaseResult.fail(ResManager.loadKDString("模版接口调用发生异常。", "DeclareImportServiceV3Impl_0",
                    "taxc-tpo-mservice", new Object[0]));
        }
    }

    @Override
    public BaseResult<Map<String, Object>> loadTreeByCurrentData(DeclareRequestModel requestModel, DeclareResponseModel responseModel, String selectNode, String sourceFrom, Map<String, String> currentData) {
        // No validation or exception handling: the business result is wrapped as a success exactly
        // as returned, null included, and any exception reaches the caller.
        return BaseResult.ok(MultiTemplateBusiness.loadTreeByCurrentData(requestModel, responseModel, selectNode, sourceFrom, currentData));
    }

    @Override
    public BaseResult<SheetCollectionVo> loadTemplateSheetByCurrentData(DeclareRequestModel requestModel, Map<String, String> currentData) {

        return BaseResult.ok(MultiTemplateBusiness.loadTemplateSheetByCurrentData(requestModel, currentData));
    }

    @Override
    public BaseResult<List<Long>> queryReportItemsByTemplate(DeclareRequestModel requestModel) {
        // Sheet ids are resolved from the request first, then every report item on those sheets is
        // loaded and reduced to its id. For example, items with ids 11, 12 and 13 give the list
        // [11, 12, 13].
        List<Long> sheetIds = MultiDiServiceUtils.getTemplateSheetIds(requestModel);
        DynamicObject[] colls = MultiReportItemBusiness.queryReportItemsBySheetIds(sheetIds);
        if(EmptyCheckUtils.isNotEmpty(colls)) {
            List<Long> reportItemIds = Arrays.stream(colls).map(v -> v.getLong("id")).collect(Collectors.toList());
            return BaseResult.ok(reportItemIds);
        }
        // When no report items are found, the caller gets an immutable empty list as a success
        // rather than a failure.
        return BaseResult.ok(Collections.emptyList());
    }

    @Override
    public BaseResult<List<Long>> queryTemplateIdList(DeclareRequestModel requestModel) {

        // Like the other delegating methods at the end of the class, this only wraps the business
        // result; requestModel is not checked here.
        return BaseResult.ok(MultiTemplateBusiness.queryTemplateIdList(requestModel));
    }

    @Override
    public BaseResult<Map<String, CellSummaryVo>> queryCellSummaryMap(DeclareRequestModel requestModel) {

        // The cell summary map is returned as built by MultiTemplateBusiness, with no copy or
        // filtering in between.
        return BaseResult.ok(MultiTemplateBusiness.queryCellSummaryMap(requestModel));
    }

}
