/*
 * Service contract for the declaration form's data. It covers looking up field types, querying
 * current, historical and tax-bureau data, running calculation, style and check formulas, handling
 * cell changes, and saving. Each method wraps its answer in a BaseResult. Most methods take a
 * DeclareRequestModel together with dynamic-row lists and maps of field key to EntityField. These
 * maps have the same type that the field-type getters return.
 */
package kd.taxc.tpo.mservice.api;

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

public interface DeclareDataMService {
    BaseResult<Map<String, EntityField>> getFieldsTypeToShow(DeclareRequestModel requestModel, List<DynamicRowModel> dynamicRowList);

    BaseResult<Map<String, EntityField>> getFieldsTypeToShowByVersion(DeclareRequestModel requestModel, List<DynamicRowModel> dynamicRowList);

    /**
     * Works from a template id alone and returns MultiEntityField values, unlike the other field
     * getters, which return EntityField maps.
     */
    BaseResult<Map<String, MultiEntityField>> getAllFieldTypeToShow(Long templateId);

    BaseResult<Map<String, EntityField>> getAllFieldsType(Map<String, EntityField> fieldMap, List<DynamicRowModel> dynamicRowList);

    BaseResult<DeclareResponseModel> queryData(DeclareRequestModel requestModel);

    /**
     * Identified only by a model id and an sbbId. It returns an untyped map rather than a
     * DeclareResponseModel.
     */
    BaseResult<Map<String, Object>> unitedQueryData(Long modelId, Long sbbId);

    BaseResult<DeclareResponseModel> calculateData(DeclareRequestModel requestModel, FormulaCollectionVo formulaCollectionVo, List<DynamicRowModel> dynamicRow, Map<String, EntityField> fieldMap);

    /**
     * Takes the changed cells, the variable keys and the current data alongside the response and
     * request models, plus the field map used to read their fields.
     */
    BaseResult<Map<String, String>> changeData(DeclareResponseModel responseModel, DeclareRequestModel requestModel, Map<String, String> changeCellMap, Map<String, String> variableKeys, Map<String, String> currentMap, Map<String, EntityField> fieldMap);

    BaseResult<Map<String, String>> saveTaxDeclareData(TaxDeclareSaveDataDto saveDataDto);

    /**
     * Returns a single String result for the whole data map rather than a per-cell map.
     */
    BaseResult<String> checkData(Map<String, Object> dataMap, Map<String, FormulaVo> formulaMap, Map<String, EntityField> fieldMap);

    BaseResult<Map<String, String>> changeToShow(Map<String, String> dataMap, Map<String, FormulaVo> formulaMap, Map<String, EntityField> fieldMap);

    /**
     * Returns a list of string maps, one map per entry in the result.
     */
    BaseResult<List<Map<String, String>>> calCheckFormulas(DeclareRequestModel requestModel, Map<String, String> dataMap, Map<String, List<FormulaVo>> checkFormulaMap, Map<String, EntityField> fieldMap, List<DynamicRowModel> dynamicRowList);

    /**
     * styleMap is a raw Map, so its key and value types are not checked at compile time.
     */
    BaseResult<Map<String, String>> calStyleFormulas(DeclareRequestModel requestModel, Map<String, String> dataMap, Map styleMap, Map<String, EntityField> fieldMap, List<DynamicRowModel> dynamicRowList, List<FormulaVo> formulaList);

    /**
     * Returns a raw BaseResult, so callers receive no typed payload.
     */
    BaseResult saveHisTaxDeclareData(Long id, Map<String, Object> dataMap);

    BaseResult<DeclareResponseModel> queryHistoryData(DeclareRequestModel requestModel, Map<String, Object> paramMap);

    BaseResult<DeclareResponseModel> queryTaxBureauData(DeclareRequestModel requestModel, Map<String, Object> paramMap);

    BaseResult<Map<String, EntityField>> getFieldsTypeByKeyMap(Long templateId, Map<String, String> keyMap);
}
