/*
 * Implements the declaration data service. Most methods pass straight through to MultiDataService
 * and wrap the result in BaseResult.ok. unitedQueryData and queryDeclareDataByIds first build a
 * DeclareRequestModel from a stored declaration header. A null modelId selects the single-table
 * path through NxxDeclareMainService and the bdtaxr declare service, while a non-null one selects
 * the multi-table path, whose table is chosen by MultiTableEnum. Results leave either as a
 * BaseResult or as the ServiceResultUtils result map, depending on the method.
 */
package kd.taxc.tpo.service.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.business.multidideclare.DeclareReportHelpService;
import kd.taxc.bdtaxr.business.multidideclare.service.ReportItemsMappingService;
import kd.taxc.bdtaxr.business.service.taxdeclare.BaseDataService;
import kd.taxc.bdtaxr.business.serviceImpl.taxdeclare.BaseDataServiceImpl;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportopen.DeclareReportOpenFactory;
import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportopen.service.DeclareReportOpenService;
import kd.taxc.bdtaxr.business.tpo.DeclareMainTableBusiness;
import kd.taxc.bdtaxr.business.tpo.TemplateTypeBusiness;
import kd.taxc.bdtaxr.common.constant.TemplateTypeConstant;
import kd.taxc.bdtaxr.common.declare.helper.DeclareServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.dto.TaxDeclareSaveDataDto;
import kd.taxc.bdtaxr.common.enums.DeclareServiceV3Enum;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.EmptyCheckUtils;
import kd.taxc.bdtaxr.common.util.json.JsonUtil;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.bdtaxr.common.utils.date.DateUtils;
import kd.taxc.bdtaxr.common.vo.DimensionCollectionVo;
import kd.taxc.bdtaxr.common.vo.TemplateVo;
import kd.taxc.tpo.business.declare.DeclareEntryService;
import kd.taxc.tpo.business.declare.DeclareSyncConfBusinessService;
import kd.taxc.tpo.business.declare.NxxDeclareMainService;
import kd.taxc.tpo.business.multidideclare.MultiDataService;
import kd.taxc.tpo.business.multidideclare.MultiDeclareMainService;
import kd.taxc.tpo.service.DeclareDataService;

public class DeclareDataServiceImpl implements DeclareDataService {

    /**
     * Written to only by unitedQueryData.
     */
    private static Log logger = LogFactory.getLog(DeclareDataServiceImpl.class);

    @Override
    public BaseResult getFieldsTypeToShow(Long modelId, Long templateId, List<DynamicRowModel> dynList) {
        Map<String,EntityField> entityFields = MultiDataService.getFieldsTypeToShow(modelId, templateId, dynList);
        return BaseResult.ok(entityFields);
    }

    @Override
    public BaseResult getFieldsTypeToShowByVersion(Long modelId, Long templateId, List<DynamicRowModel> dynList, String startDate, String endDate) {
        // Both date strings are parsed by DateUtils.stringToDate before delegating, so the field
        // types returned depend on the period these two dates bound.
        Map<String,EntityField> entityFields = MultiDataService.getFieldsTypeToShowByVersion(modelId, templateId, dynList, DateUtils.stringToDate(startDate),DateUtils.stringToDate(endDate));
        return BaseResult.ok(entityFields);
    }

    @Override
    public BaseResult getAllFieldTypeToShow(Long templateId) {
        return BaseResult.ok(MultiDataService.getAllFieldTypeToShow(templateId));
    }

    @Override
    public BaseResult getAllFieldsType(Map<String,EntityField> typeMap, List<DynamicRowModel> dynList) {
        return BaseResult.ok(MultiDataService.getAllFieldsType(typeMap,dynList));
    }

    @Override
    public BaseResult queryData(DeclareRequestModel declareModel) {
        return BaseResult.ok(MultiDataService.queryData(declareModel));
    }
    /**
     * Builds the request from the stored declaration, then queries it. With a null modelId the
     * query goes through DeclareServiceHelper. Otherwise it goes through MultiDataService, and
     * base-data reference properties are then resolved on the response's data and dynamic rows
     * before the response is wrapped.
     */
    @Override
    public Map<String,Object> unitedQueryData(Long modelId,Long sbbId) {
        logger.info("unitedQueryData model:{0}，sbbId:{1}",modelId,sbbId);
        DeclareResponseModel responseModel = null;
        DeclareRequestModel requestModel = doSetRequestModel(modelId, sbbId);
        // doSetRequestModel returns null only for a multi-table declaration with a new template
        // when neither a report template nor a base template is found; that case yields a failure
        // result with code "500" instead of data.
        if (requestModel == null) {
            logger.error("unitedQueryData fail");
            return ServiceResultUtils.returnResultHandler(false,"500","unitedQueryData fail",null);
        }
        if(modelId == null) {
            responseModel = DeclareServiceHelper.queryData(requestModel);
            // Only TCNFEP template types get the second-to-third-version remapping. Other
            // single-table results are returned as queried, without any base-data reference
            // resolution.
            if(TemplateTypeConstant.TCNFEP_TYPES.contains(requestModel.getTemplateType())){
                transferModel2ToModel3Data(requestModel, responseModel);
            }
        } else {
             responseModel = MultiDataService.queryData(requestModel);
            BaseDataService baseDataService = new BaseDataServiceImpl();
            // The return value of this call is not kept; the response object is wrapped as it
            // stands after the call.
            baseDataService.queryBaseDataRefProps(responseModel.getData(), responseModel.getDynRowList(), requestModel);
        }
        return ServiceResultUtils.returnResultHandler(responseModel);
    }

    /**
     * Rewrites a single-table response into third-version terms. It looks up the template's
     * mapping, derives a second-to-third mapping from the dynamic rows, renames each row not of
     * model type "3" and every data key, and then resolves base-data references on the rebuilt row
     * list. If the template has no mapping, neither the request nor the response is changed.
     */
    private static void transferModel2ToModel3Data(DeclareRequestModel requestModel, DeclareResponseModel responseModel) {
        // 查询报表模板对应的2.0版映射关系
        Map<String, String> customMappings = DeclareSyncConfBusinessService.getReportItemsMappingByTemplate2Id(requestModel.getTemplateId());
        if (EmptyCheckUtils.isNotEmpty(customMappings)) {
            requestModel.setReportItemsMappings(customMappings);
            Map<String , String> secondToThirdMapping = ReportItemsMappingService.getReportItemsMappingByDynRow(customMappings,responseModel.getDynRowList(),"secondVersion","secondVersion");
            List<DynamicRowModel> dynRowList = responseModel.getDynRowList();
            List<DynamicRowModel> newDynRowList = new ArrayList<>(16);
            for (DynamicRowModel dynRowModel : dynRowList) {
                // Rows of model type "3" are left out of newDynRowList and keep their numbers.
                // setDynRowNo below changes the shared row objects, so the response's own row list
                // also shows the new numbers for the other rows while still holding the skipped
                // rows.
                if("3".equals(dynRowModel.getModeltype())) {
                    continue;
                }
                dynRowModel.setDynRowNo(ReportItemsMappingService.getThirdDynRowNoBySecondVerion(dynRowModel.getDynRowNo(),secondToThirdMapping));
                newDynRowList.add(dynRowModel);
            }
            // 按映射关系转换申报数据的key
            Map<String, String> declareData = ReportItemsMappingService.changeMapKeyByMapping(responseModel.getData(),secondToThirdMapping);
            responseModel.setData(declareData);
            BaseDataService baseDataService = new BaseDataServiceImpl();
            // Only the rebuilt list, without the type "3" rows, is passed here; the response's row
            // list is not replaced.
            baseDataService.queryBaseDataRefProps(responseModel.getData(), newDynRowList, requestModel);
        }
    }

    /**
     * Handles each id in order and skips any id whose request cannot be built, so the result list
     * can be shorter than sbbIds and then no longer lines up with it by index. Neither the TCNFEP
     * remapping nor base-data reference resolution is applied here.
     */
    @Override
    public Map<String, Object> queryDeclareDataByIds(Long modelId, List<Long> sbbIds) {
        List<DeclareResponseModel> result = new ArrayList<>(16);
        // Declared outside the loop but assigned on every pass that reaches the add, so a value
        // from an earlier id is never added twice.
        DeclareResponseModel responseModel = null;
        for (Long sbbId : sbbIds) {
            DeclareRequestModel declareModel = doSetRequestModel(modelId, sbbId);
            if (declareModel == null) {
                continue;
            }
            if(modelId == null) {
                // Unlike unitedQueryData, the single-table path calls the bdtaxr DeclareService by
                // dispatch, sending the request as JSON and deserializing the JSON reply.
                String responseModelStr = (String)DispatchServiceHelper.invokeBizService("taxc", "bdtaxr", "DeclareService", "queryData", new Object[]{SerializationUtils.toJsonString(declareModel)});
                responseModel = SerializationUtils.fromJsonString(responseModelStr, DeclareResponseModel.class);
            } else {
                responseModel = MultiDataService.queryData(declareModel);
            }
            result.add(responseModel);
        }
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> queryDeclareTaxSourceData(Long sbbId) {
        return ServiceResultUtils.returnResultHandler(null);
    }

    /**
     * Fills a request from the stored declaration header. For a null modelId the header comes from
     * NxxDeclareMainService, and templateid is read as a string and converted to Long. Otherwise
     * the header comes from the model's declare table, ids are read through the templatetype.id
     * and templateid.id references, and modelId is set on the request.
     */
    private DeclareRequestModel doSetRequestModel(Long modelId, Long sbbId) {
        DeclareRequestModel declareModel = new DeclareRequestModel();
        declareModel.setId(sbbId);
        if (modelId == null) {
            DynamicObject main = NxxDeclareMainService.queryDeclareMainById(sbbId);
            declareModel.setTemplateId(Long.valueOf(main.getString("templateid")));
            declareModel.setTemplateType(main.getString("type"));
            declareModel.setSkssqq(main.getString("skssqq"));
            declareModel.setSkssqz(main.getString("skssqz"));
            declareModel.setOrgId(main.getLong("org.id"));
        } else {
            // MultiTableEnum maps the model id to the table that holds that model's declaration
            // headers.
            DynamicObject main = MultiDeclareMainService.queryDeclareMainById(MultiTableEnum.getDeclareTable(modelId), sbbId);
            String templateType = main.getString("templatetype.id");
            declareModel.setTemplateId(main.getLong("templateid.id"));
            declareModel.setTemplateType(templateType);
            declareModel.setSkssqq(main.getString("skssqq"));
            declareModel.setSkssqz(main.getString("skssqz"));
            declareModel.setOrgId(main.getLong("org.id"));
            declareModel.setModelId(modelId);
            // 新模板需补充扩展参数、维度和模板信息
            boolean isNewTempalte = TemplateTypeBusiness.isNewTemplate(templateType);
            if(isNewTempalte){
                // The handler chosen by template type supplies the extension parameters. They are
                // copied into a fresh map, so a null or empty result still leaves a non-null empty
                // map on the request.
                DeclareReportOpenService declareReportOpenService = DeclareReportOpenFactory.createHandler(templateType);
                Map<String, Object> extendParams = new HashMap<>(16);
                Map<String, Object> customParams = declareReportOpenService.getExtendParams(templateType, main, false);
                if (!CollectionUtils.isEmpty(customParams)) {
                    extendParams.putAll(customParams);
                }
                declareModel.setExtendParams(extendParams);
                // 设置维度信息
                DimensionCollectionVo reportDimension = DeclareReportHelpService.getReportDimension(declareModel);
                declareModel.setDimensions(reportDimension);
                DynamicObject templateObject = DeclareMainTableBusiness.getTemplateByDeclareMainReport(main);
                // A template found from the declaration header replaces the templateid.id read
                // above. Otherwise the base template is resolved through DeclareServiceV3Enum, and
                // if none is found the whole request is abandoned with null.
                if (templateObject != null) {
                    declareModel.setTemplateId(templateObject.getLong("id"));
                } else {
                    TemplateVo templateVo = DeclareServiceV3Enum.getMethod(DeclareServiceV3Enum.GET_BASE_TEMPLATE, new Object[]{declareModel});
                    if (templateVo == null) {
                        return null;
                    }
                    declareModel.setTemplateId(templateVo.getTemplateId());
                    declareModel.setTemplateNumber(templateVo.getTemplateNumber());
                }
            }
        }
        return declareModel;
    }

    @Override
    public BaseResult calculateData(DeclareRequestModel declareModel, FormulaCollectionVo formulas, List<DynamicRowModel> dynRowList, Map<String, EntityField> typeMap) {
        return BaseResult.ok(MultiDataService.refreshData(declareModel,formulas,dynRowList,typeMap));
    }

    @Override
    public BaseResult changeData(DeclareResponseModel responseModel, DeclareRequestModel requestModel, Map<String, String> changeCellMap, Map<String, String> variableKeys, Map<String, String> currentMap,Map<String,EntityField> typeMap) {
        return BaseResult.ok(MultiDataService.changeData(responseModel,requestModel,changeCellMap,variableKeys, currentMap,typeMap));
    }

    @Override
    public BaseResult saveTaxDeclareData(TaxDeclareSaveDataDto saveDataDto) {
        // Not wrapped with BaseResult.ok because MultiDataService.saveTaxDeclareData already
        // returns a BaseResult.
        return MultiDataService.saveTaxDeclareData(saveDataDto);
    }

    @Override
    public BaseResult checkData(Map<String, Object> argsMap,Map<String,FormulaVo> celltypeFormulas, Map<String, EntityField> typeMap) {
        return BaseResult.ok(MultiDataService.checkData(argsMap,celltypeFormulas,typeMap));
    }

    @Override
    public BaseResult changeToShow(Map<String, String> srcMap, Map<String,FormulaVo> celltypeFormulas,Map<String,EntityField> typeMap) {
        return BaseResult.ok(MultiDataService.changeToShow(srcMap,celltypeFormulas,typeMap));
    }

    @Override
    public Map<String, Object> changeToShowData(Long templateId, Map<String, String> srcData) {
        // Field types are looked up from the template using the keys of srcData. Values are then
        // converted for display with null cell-type formulas, unlike changeToShow, which takes the
        // formulas from its caller.
        Map<String, EntityField> fieldsTypeByKeyMap = MultiDataService.getFieldsTypeByKeyMap(templateId, srcData);
        Map<String, String> showData = MultiDataService.changeToShow(srcData, null, fieldsTypeByKeyMap);
        return ServiceResultUtils.returnResultHandler(showData);
    }

    @Override
    public BaseResult calCheckFormulas(DeclareRequestModel requestModel, Map<String, String> data, Map<String, List<FormulaVo>> formula, Map<String, EntityField> typeMap, List<DynamicRowModel> dynList) {
        return BaseResult.ok(MultiDataService.calCheckFormulas(requestModel,data,formula,typeMap,dynList));
    }

    @Override
    public BaseResult calStyleFormulas(DeclareRequestModel requestModel, Map<String, String> data,  Map styleMap, Map<String, EntityField> typeMap, List<DynamicRowModel> dynRowList, List<FormulaVo> formulaVos) {
        return BaseResult.ok(MultiDataService.calStyleFormulas(requestModel,data,styleMap,typeMap,dynRowList,formulaVos));
    }

    @Override
    public BaseResult saveHisTaxDeclareData(Long sbbid,Map<String, Object> requestParams){
        // Returned as-is, as saveTaxDeclareData is, rather than wrapped with BaseResult.ok like the other methods.
        return MultiDataService.saveHisTaxDeclareData(sbbid,requestParams);
    }

    @Override
    public BaseResult queryHistoryData(DeclareRequestModel declareModel,Map<String, Object> customParams) {
        return BaseResult.ok(MultiDataService.queryHistoryData(declareModel,customParams));
    }

    @Override
    public String batchQueryDeclareEntry(List<Long> sbbIdList) {
        // Unlike its neighbours, this returns the entry list serialized to a JSON string by
        // JsonUtil, and it creates a new DeclareEntryService on every call.
        return JsonUtil.toJson(new DeclareEntryService().batchQueryDeclareEntry(sbbIdList));
    }

    @Override
    public BaseResult queryTaxBureauData(DeclareRequestModel declareModel,Map<String, Object> customParams) {
        return BaseResult.ok(MultiDataService.queryTaxBureauData(declareModel, customParams));
    }

    /**
     * Overload for callers that pass the request as JSON. The string is deserialized with
     * SerializationUtils, and the result comes back as the ServiceResultUtils map instead of a
     * BaseResult.
     */
    @Override
    public Map<String, Object> queryTaxBureauData(String declareModel, Map<String, Object> customParams) {
        DeclareRequestModel requestModel = SerializationUtils.fromJsonString(declareModel, DeclareRequestModel.class);
        return ServiceResultUtils.returnResultHandler(MultiDataService.queryTaxBureauData(requestModel, customParams));
    }

    @Override
    public BaseResult<Map<String, EntityField>> getFieldsTypeByKeyMap(Long templateId, Map<String, String> keyMap) {
        return BaseResult.ok(MultiDataService.getFieldsTypeByKeyMap(templateId, keyMap));
    }
}
