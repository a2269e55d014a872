/*
 * Adapts the declaration data service to the DeclareDataMService interface by delegating each call
 * to the service given to the constructor. Most methods forward their arguments unchanged. A few
 * unpack the request model into the ids and period strings the service expects, and one wraps a
 * plain return value in a success result. No state is kept beyond the wrapped service, and no call
 * depends on another.
 */
package kd.taxc.tpo.service.multidimension.adapter;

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
import kd.taxc.tpo.mservice.api.DeclareDataMService;
import kd.taxc.tpo.service.DeclareDataService;

public class DeclareDataServiceAdapter implements DeclareDataMService {

    /**
     * Set only by the constructor; every method dereferences it, so a null service fails on first
     * use.
     */
    private DeclareDataService service = null;

    public DeclareDataServiceAdapter(DeclareDataService service) {
        this.service = service;
    }

    @Override
    public BaseResult getFieldsTypeToShow(DeclareRequestModel requestModel, List<DynamicRowModel> dynList) {
        // Only the model id and template id of the request are used; its period and org fields are
        // ignored here.
        return service.getFieldsTypeToShow(requestModel.getModelId(), requestModel.getTemplateId(), dynList);
    }

    @Override
    public BaseResult<Map<String, EntityField>> getFieldsTypeToShowByVersion(DeclareRequestModel requestModel, List<DynamicRowModel> dynList) {
        // Unlike the call above, the period start and end are also forwarded, as the request's
        // unconverted strings.
        return service.getFieldsTypeToShowByVersion(
                requestModel.getModelId(),
                requestModel.getTemplateId(),
                dynList, requestModel.getSkssqq(),
                requestModel.getSkssqz());
    }

    @Override
    public BaseResult<Map<String, MultiEntityField>> getAllFieldTypeToShow(Long templateId) {
        return service.getAllFieldTypeToShow(templateId);
    }

    @Override
    public BaseResult<Map<String, EntityField>> getAllFieldsType(Map<String, EntityField> typeMap, List<DynamicRowModel> dynList) {
        return service.getAllFieldsType(typeMap, dynList);
    }

    @Override
    public BaseResult<DeclareResponseModel> queryData(DeclareRequestModel declareModel) {
        return service.queryData(declareModel);
    }

    @Override
    public BaseResult<Map<String, Object>> unitedQueryData(Long modelId, Long sbbId) {
        // The service returns a bare map, which is always reported as success; an exception from
        // the service is not caught and propagates to the caller.
        return BaseResult.ok(service.unitedQueryData(modelId, sbbId));
    }

    @Override
    public BaseResult<DeclareResponseModel> calculateData(DeclareRequestModel declareModel,
                                                          FormulaCollectionVo formulas,
                                                          List<DynamicRowModel> dynRowList,
                                                          Map<String, EntityField> typeMap) {
        // The whole request model goes through together with the formulas, dynamic rows and field
        // types, which the caller must supply because nothing is loaded here.
        return service.calculateData(declareModel, formulas, dynRowList, typeMap);
    }

    @Override
    public BaseResult<Map<String, String>> changeData(DeclareResponseModel responseModel,
                                                      DeclareRequestModel requestModel,
                                                      Map<String, String> changeCellMap,
                                                      Map<String, String> variableKeys,
                                                      Map<String, String> currentMap,
                                                      Map<String, EntityField> typeMap) {
        // The response, request, changed cells, variable keys, current values and field types pass
        // through in the order the interface declares them.
        return service.changeData(responseModel, requestModel, changeCellMap, variableKeys, currentMap, typeMap);
    }

    @Override
    public BaseResult<Map<String, String>> saveTaxDeclareData(TaxDeclareSaveDataDto saveDataDto) {
        // Persisting is left entirely to the service; the adapter adds no checks of its own.
        return service.saveTaxDeclareData(saveDataDto);
    }

    @Override
    public BaseResult<String> checkData(Map<String, Object> argsMap,
                                        Map<String, FormulaVo> celltypeFormulas,
                                        Map<String, EntityField> typeMap) {
        // The argument map, per-cell type formulas and field types are forwarded unchanged, and so
        // is the string result.
        return service.checkData(argsMap, celltypeFormulas, typeMap);
    }

    @Override
    public BaseResult<Map<String, String>> changeToShow(Map<String, String> srcMap, Map<String, FormulaVo> celltypeFormulas, Map<String, EntityField> typeMap) {
        return service.changeToShow(srcMap, celltypeFormulas, typeMap);
    }

    @Override
    public BaseResult<List<Map<String, String>>> calCheckFormulas(DeclareRequestModel requestModel, Map<String, String> data, Map<String, List<FormulaVo>> formula, Map<String, EntityField> typeMap, List<DynamicRowModel> dynRowList) {
        return service.calCheckFormulas(requestModel, data, formula, typeMap, dynRowList);
    }

    @Override
    public BaseResult<Map<String, String>> calStyleFormulas(DeclareRequestModel requestModel, Map<String, String> data, Map styleMap, Map<String, EntityField> typeMap, List<DynamicRowModel> dynRowList, List<FormulaVo> formulaVos) {
        // styleMap is a raw Map and is passed through untouched.
        return service.calStyleFormulas(requestModel, data, styleMap, typeMap, dynRowList, formulaVos);
    }

    @Override
    public BaseResult saveHisTaxDeclareData(Long sbbid, Map<String, Object> requestParams) {
        // Returns the service's untyped BaseResult, as the interface declares it.
        return service.saveHisTaxDeclareData(sbbid, requestParams);
    }

    @Override
    public BaseResult<DeclareResponseModel> queryHistoryData(DeclareRequestModel declareModel, Map<String, Object> customParams) {
        // The custom parameter map is forwarded as is; the tax-bureau query below has the same
        // shape.
        return service.queryHistoryData(declareModel, customParams);
    }

    @Override
    public BaseResult<DeclareResponseModel> queryTaxBureauData(DeclareRequestModel declareModel, Map<String, Object> customParams) {
        return service.queryTaxBureauData(declareModel, customParams);
    }

    @Override
    public BaseResult<Map<String, EntityField>> getFieldsTypeByKeyMap(Long templateId, Map<String, String> keyMap) {
        // Field types are resolved from a template id and key map, without a request model.
        return service.getFieldsTypeByKeyMap(templateId, keyMap);
    }


}
