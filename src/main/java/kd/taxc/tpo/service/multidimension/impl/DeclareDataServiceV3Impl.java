/*
 * Answers the declaration-data service contract for multi-dimension templates. The two field-type
 * lookups go to MultiDataService with the request and its dynamic rows, and every other method is
 * forwarded to a DeclareDataServiceImpl. Forwarded methods return the delegate's BaseResult
 * unchanged, except unitedQueryData, which wraps a plain map. The inputs of calculateData,
 * checkData and calCheckFormulas have the same types as the results of the formula, dynamic-row
 * and field-type methods in this document, so callers fetch rows, formulas and field types first
 * and then pass them in.
 */
package kd.taxc.tpo.service.multidimension.impl;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.business.domain.MultiEntityField;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.dto.TaxDeclareSaveDataDto;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.tpo.business.multidideclare.MultiDataService;
import kd.taxc.tpo.mservice.api.DeclareDataMService;
import kd.taxc.tpo.service.DeclareDataService;
import kd.taxc.tpo.service.impl.DeclareDataServiceImpl;

public class DeclareDataServiceV3Impl implements DeclareDataMService {
    /**
     * Builds a new delegate on every call, so no delegate state carries over from one method call
     * to the next. A subclass can override it to change where forwarded calls go.
     */
    public DeclareDataService getOldService(){
        return new DeclareDataServiceImpl();
    }

    @Override
    public BaseResult<Map<String, EntityField>> getFieldsTypeToShow(DeclareRequestModel requestModel, List<DynamicRowModel> dynList) {
        // Resolves field types from the request's template together with the given dynamic rows.
        // The result has the type that calculateData, changeData and the check methods take as
        // typeMap.
        Map<String, EntityField> result = MultiDataService.getFieldsTypeToShowByNewTemplate(requestModel, dynList);
        return BaseResult.ok(result);
    }

    @Override
    public BaseResult<Map<String, EntityField>> getFieldsTypeToShowByVersion(DeclareRequestModel requestModel, List<DynamicRowModel> dynList) {
        // Differs from getFieldsTypeToShow only in calling the MultiDataService variant named for
        // template and version.
        Map<String, EntityField> result = MultiDataService.getFieldsTypeToShowByNewTemplateAndVersion(requestModel, dynList);
        return BaseResult.ok(result);
    }

    @Override
    public BaseResult<Map<String, MultiEntityField>> getAllFieldTypeToShow(Long templateId) {
      return  getOldService().getAllFieldTypeToShow(templateId);
    }

    @Override
    public BaseResult<Map<String, EntityField>> getAllFieldsType(Map<String, EntityField> typeMap, List<DynamicRowModel> dynamicRows) {
       return getOldService().getAllFieldsType(typeMap,dynamicRows);
    }

    @Override
    public BaseResult<DeclareResponseModel> queryData(DeclareRequestModel declareModel) {
        return  getOldService().queryData(declareModel);
    }

    @Override
    public BaseResult<Map<String, Object>> unitedQueryData(Long modelId, Long sbbId) {
        // The delegate returns a bare map, so this result is always built with ok. An exception
        // from the delegate propagates instead of becoming a failed result.
        Map<String, Object> result =  getOldService().unitedQueryData(modelId, sbbId);
        return  BaseResult.ok(result);
    }

    @Override
    public BaseResult<DeclareResponseModel> calculateData(DeclareRequestModel declareModel, FormulaCollectionVo formulas, List<DynamicRowModel> dynRowList, Map<String, EntityField> typeMap) {
        // formulas, dynRowList and typeMap match the result types of getCalFormulas,
        // getDynamicRowList and getFieldsTypeToShow, and they are forwarded untouched.
        return getOldService().calculateData(declareModel,formulas,dynRowList,typeMap);
    }

    @Override
    public BaseResult<Map<String, String>> changeData(DeclareResponseModel responseModel, DeclareRequestModel requestModel, Map<String, String> changeCellMap, Map<String, String> variableKeys, Map<String, String> currentMap, Map<String, EntityField> typeMap) {
        return getOldService().changeData(responseModel,requestModel,changeCellMap,variableKeys,currentMap,typeMap);
    }

    @Override
    public BaseResult<Map<String, String>> saveTaxDeclareData(TaxDeclareSaveDataDto saveDataDto) {
        return getOldService().saveTaxDeclareData(saveDataDto);
    }

    @Override
    public BaseResult<String> checkData(Map<String, Object> argsMap, Map<String, FormulaVo> celltypeFormulas, Map<String, EntityField> typeMap) {
        // celltypeFormulas has the shape returned by getCellTypeFormulas and is forwarded
        // untouched along with the other arguments.
        return getOldService().checkData(argsMap,celltypeFormulas,typeMap);
    }

    @Override
    public BaseResult<Map<String, String>> changeToShow(Map<String, String> srcMap, Map<String, FormulaVo> celltypeFormulas, Map<String, EntityField> typeMap) {
        return getOldService().changeToShow(srcMap,celltypeFormulas,typeMap);
    }

    @Override
    public BaseResult<List<Map<String, String>>> calCheckFormulas(DeclareRequestModel requestModel, Map<String, String> data, Map<String, List<FormulaVo>> formula, Map<String, EntityField> typeMap, List<DynamicRowModel> dynamicRowModels) {
        // formula has the shape returned by getCheckFormulas and getCheckFormulasByCheckType. All
        // arguments go to the delegate unchanged.
        return getOldService().calCheckFormulas(requestModel,data,formula,typeMap,dynamicRowModels);
    }

    @Override
    public BaseResult<Map<String, String>> calStyleFormulas(DeclareRequestModel requestModel, Map<String, String> data, Map styleMap, Map<String, EntityField> typeMap, List<DynamicRowModel> dynamicRowModels, List<FormulaVo> formulaVos) {
        // styleMap is a raw Map, so its key and value types are not checked at compile time on
        // this path.
        return getOldService().calStyleFormulas(requestModel,data,styleMap,typeMap,dynamicRowModels,formulaVos);
    }

    @Override
    public BaseResult saveHisTaxDeclareData(Long sbbid, Map<String, Object> requestParams) {
        // Returns a raw BaseResult, so callers get no compile-time type for the payload.
        return getOldService().saveHisTaxDeclareData(sbbid,requestParams);
    }

    @Override
    public BaseResult<DeclareResponseModel> queryHistoryData(DeclareRequestModel declareModel, Map<String, Object> customParams) {
        return getOldService().queryHistoryData(declareModel,customParams);
    }

    @Override
    public BaseResult<DeclareResponseModel> queryTaxBureauData(DeclareRequestModel declareModel, Map<String, Object> customParams) {
        return getOldService().queryTaxBureauData(declareModel,customParams);
    }

    @Override
    public BaseResult<Map<String, EntityField>> getFieldsTypeByKeyMap(Long templateId, Map<String, String> keyMap) {
        return getOldService().getFieldsTypeByKeyMap(templateId,keyMap);
    }


}
