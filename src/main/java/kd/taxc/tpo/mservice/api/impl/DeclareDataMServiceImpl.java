/*
 * Routes each declaration-data operation of DeclareDataMService to one of two implementations,
 * chosen per call. DeclareDataServiceV3Impl is used when MultiDiServiceUtils.isNewTempalte accepts
 * the template type; otherwise a DeclareDataServiceAdapter around a new DeclareDataServiceImpl is
 * used. Each public method reads the type from its request or save object, asks getService for a
 * delegate and returns the delegate's BaseResult unchanged. Methods whose arguments carry no
 * template type pass null, so their route rests only on how isNewTempalte treats null. The class
 * has no fields, so calls share no state and may come in any order.
 */
package kd.taxc.tpo.mservice.api.impl;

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
import kd.taxc.tpo.business.multidideclare.MultiDiServiceUtils;
import kd.taxc.tpo.mservice.api.DeclareDataMService;
import kd.taxc.tpo.service.impl.DeclareDataServiceImpl;
import kd.taxc.tpo.service.multidimension.adapter.DeclareDataServiceAdapter;
import kd.taxc.tpo.service.multidimension.impl.DeclareDataServiceV3Impl;

/**
 * description: 申报表数据处理服务，多维度适配
 */
public class DeclareDataMServiceImpl implements DeclareDataMService {
    /**
     * A new delegate is built on every call and nothing is cached, so a delegate's instance state
     * lasts only for the one forwarded call. The legacy DeclareDataServiceImpl reaches callers
     * only through the adapter, which must satisfy the same DeclareDataMService interface as the
     * V3 implementation.
     */
    public DeclareDataMService getService(String declareType) {
        return MultiDiServiceUtils.isNewTempalte(declareType) ? new DeclareDataServiceV3Impl() : new DeclareDataServiceAdapter(new DeclareDataServiceImpl());
    }

    @Override
    public BaseResult<Map<String, EntityField>> getFieldsTypeToShow(DeclareRequestModel requestModel, List<DynamicRowModel> dynList) {
        // requestModel must be non-null, because its getTemplateType value alone picks the branch.
        return this.getService(requestModel.getTemplateType()).getFieldsTypeToShow(requestModel, dynList);
    }

    @Override
    public BaseResult<Map<String, EntityField>> getFieldsTypeToShowByVersion(DeclareRequestModel requestModel, List<DynamicRowModel> dynList) {
        return this.getService(requestModel.getTemplateType()).getFieldsTypeToShowByVersion(requestModel, dynList);
    }

    @Override
    public BaseResult<Map<String, MultiEntityField>> getAllFieldTypeToShow(Long templateId) {
        // A template id carries no template type, so null is passed, and the route for every id
        // rests on isNewTempalte(null).
        return this.getService(null).getAllFieldTypeToShow(templateId);
    }

    @Override
    public BaseResult<Map<String, EntityField>> getAllFieldsType(Map<String, EntityField> fields, List<DynamicRowModel> dynList) {
        return this.getService(null).getAllFieldsType(fields, dynList);
    }

    @Override
    public BaseResult<DeclareResponseModel> queryData(DeclareRequestModel requestModel) {
        return this.getService(requestModel.getTemplateType()).queryData(requestModel);
    }

    @Override
    public BaseResult<Map<String, Object>> unitedQueryData(Long modelId, Long sbbId) {
        // This is routed with null like getAllFieldTypeToShow, so neither modelId nor sbbId
        // affects which implementation answers.
        return this.getService(null).unitedQueryData(modelId, sbbId);
    }

    @Override
    public BaseResult<DeclareResponseModel> calculateData(DeclareRequestModel requestModel, FormulaCollectionVo formulaCollectionVo,
                                                          List<DynamicRowModel> dynList, Map<String, EntityField> fieldsType) {
        // The request's template type picks the branch. The formula collection, dynamic rows and
        // field types are forwarded as given, and nothing here checks that they were produced for
        // that same type.
        return this.getService(requestModel.getTemplateType()).calculateData(requestModel, formulaCollectionVo, dynList, fieldsType);
    }

    @Override
    public BaseResult<Map<String, String>> changeData(DeclareResponseModel responseModel, DeclareRequestModel requestModel, Map<String, String> changeCellMap, Map<String, String> variableKeys, Map<String, String> currentMap, Map<String, EntityField> fieldsType) {
        return this.getService(requestModel.getTemplateType()).changeData(responseModel, requestModel, changeCellMap, variableKeys, currentMap, fieldsType);
    }

    @Override
    public BaseResult<Map<String, String>> saveTaxDeclareData(TaxDeclareSaveDataDto saveDataDto) {
        // The save path routes on the type held in saveDataDto, so a dto whose type is null goes
        // the same way as the methods that pass null.
        return this.getService(saveDataDto.getTemplateType()).saveTaxDeclareData(saveDataDto);
    }

    @Override
    public BaseResult<String> checkData(Map<String, Object> dyna2FieldsMap, Map<String, FormulaVo> cellMap, Map<String, EntityField> fieldsType) {
        return this.getService(null).checkData(dyna2FieldsMap, cellMap, fieldsType);
    }

    @Override
    public BaseResult<Map<String, String>> changeToShow(Map<String, String> mapping, Map<String, FormulaVo> formulaTypeMap, Map<String, EntityField> fileTypeMap) {
        return this.getService(null).changeToShow(mapping, formulaTypeMap, fileTypeMap);
    }

    @Override
    public BaseResult<List<Map<String, String>>> calCheckFormulas(DeclareRequestModel requestModel, Map<String, String> currentData, Map<String, List<FormulaVo>> formulaTypeMap, Map<String, EntityField> fileTypeMap, List<DynamicRowModel> dynList) {
        return this.getService(requestModel.getTemplateType()).calCheckFormulas(requestModel, currentData, formulaTypeMap, fileTypeMap, dynList);
    }

    @Override
    public BaseResult<Map<String, String>> calStyleFormulas(DeclareRequestModel requestModel, Map<String, String> currentData, Map styleMap, Map<String, EntityField> fieldsTypes, List<DynamicRowModel> dynList, List<FormulaVo> styleFormulas) {
        // Unlike calCheckFormulas, this ignores requestModel's template type and routes with null,
        // even though requestModel is still handed to the delegate.
        return this.getService(null).calStyleFormulas(requestModel, currentData, styleMap, fieldsTypes, dynList, styleFormulas);
    }

    @Override
    public BaseResult saveHisTaxDeclareData(Long sbbId, Map<String, Object> dyna2FieldsMap) {
        // The history save routes with null, while queryHistoryData routes on the request's type,
        // so the two can reach different implementations.
        return this.getService(null).saveHisTaxDeclareData(sbbId, dyna2FieldsMap);
    }

    @Override
    public BaseResult<DeclareResponseModel> queryHistoryData(DeclareRequestModel requestModel, Map<String, Object> customParams) {
        return this.getService(requestModel.getTemplateType()).queryHistoryData(requestModel, customParams);
    }

    @Override
    public BaseResult<DeclareResponseModel> queryTaxBureauData(DeclareRequestModel requestModel, Map<String, Object> customParams) {
        return this.getService(requestModel.getTemplateType()).queryTaxBureauData(requestModel, customParams);
    }

    @Override
    public BaseResult<Map<String, EntityField>> getFieldsTypeByKeyMap(Long tempalteId, Map<String, String> currenDataKeyMap) {
        return this.getService(null).getFieldsTypeByKeyMap(tempalteId, currenDataKeyMap);
    }
}
