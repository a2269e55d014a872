package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.dto.TaxDeclareSaveDataDto;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;

/**
 * <p>
 * 角色：申报表结果数据服务接口
 * 任务：定义申报表的取数、管理、重算、验证、线上提交接口服务
 * </p>
 */
public interface DeclareDataService {

    /**
     * Returns a BaseResult rather than a Map. modelId and dynamicRowModels are passed
     * alongside the template.
     */
    BaseResult getFieldsTypeToShow(Long modelId,Long templateId,List<DynamicRowModel> dynamicRowModels);

    /**
     * Same inputs as getFieldsTypeToShow, plus startDate and endDate strings.
     */
    BaseResult getFieldsTypeToShowByVersion(Long modelId,Long templateId,List<DynamicRowModel> dynamicRowModels,String startDate,String endDate);

    /**
     * 获取所有字段类型（展示用）
     *
     * @param templateId 模板的唯一标识ID
     * @return 返回一个BaseResult对象，其中包含了所有字段类型的信息
     */
    BaseResult getAllFieldTypeToShow(Long templateId);

    /**
     * 获取所有字段类型
     *
     * @param fieldMap 一个映射，包含字段名到字段实体的映射关系
     * @param dynamicRowModels 动态行模型列表
     * @return 返回一个BaseResult对象，表示获取字段类型操作的结果
     */
    BaseResult getAllFieldsType(Map<String, EntityField> fieldMap, List<DynamicRowModel> dynamicRowModels);

    /**
     * 查询申报数据
     *
     * @param declareRequestModel 申报请求模型
     * @return kd.taxc.bdtaxr.common.declare.model.result.BaseResult 返回 BaseResult
     */
    BaseResult queryData(DeclareRequestModel declareRequestModel);

    /**
     * Returns a plain Map instead of a BaseResult, keyed by a model ID and a declaration ID.
     */
    Map<String,Object> unitedQueryData(Long modelId,Long declareId);

    Map<String, Object> queryDeclareDataByIds(Long modelId, List<Long> declIds);

    Map<String, Object> queryDeclareTaxSourceData(Long declId);

    /**
     * 计算数据
     *
     * @param declareRequestModel 申报请求模型，包含申报所需的基础信息
     * @param formulaCollectionVo 公式集合值对象，包含用于计算的公式
     * @param dynamicRowModels 动态行模型列表，表示数据中的动态行信息
     * @param fieldMap 字段映射，用于映射字段名称到实体字段的映射
     * @return 返回BaseResult对象，包含计算结果
     */
    BaseResult calculateData(DeclareRequestModel declareRequestModel, FormulaCollectionVo formulaCollectionVo, List<DynamicRowModel> dynamicRowModels, Map<String, EntityField> fieldMap);

    /**
     * Takes both the request and response models together with three String-to-String maps and the
     * field types. The map arguments share one type, so mixing up their order still compiles.
     */
    BaseResult changeData(DeclareResponseModel declareResponseModel, DeclareRequestModel declareReq, Map<String, String> changeCellMap, Map<String, String> variableKeys, Map<String, String> currentMap, Map<String, EntityField> fieldMap);

    BaseResult saveTaxDeclareData(TaxDeclareSaveDataDto dto);

    /**
     * Takes one FormulaVo per key. calCheckFormulas instead takes a list of FormulaVo per key.
     */
    BaseResult checkData(Map<String, Object> dataMap, Map<String, FormulaVo> celltypeFormulas, Map<String, EntityField> fieldsType);

    /**
     * 将数据转换为展示值
     *
     * @param fieldValue 字段与值的映射
     * @param celltypeFormulas 公式映射
     * @param fieldMap 字段类型映射
     * @return BaseResult 转换结果
     */
    BaseResult changeToShow(Map<String, String> fieldValue, Map<String, FormulaVo> celltypeFormulas, Map<String, EntityField> fieldMap);

    /**
     * Returns a Map, unlike changeToShow, which returns a BaseResult.
     */
    Map<String, Object> changeToShowData(Long templateId, Map<String, String> intValMap);


    /**
     * 计算校验公式
     *
     * @param declareRequestModel 申报请求模型 包含必要的申报信息和参数
     * @param fieldValue 字段映射 包含申报表单中的字段值
     * @param checkFormulaMap 公式映射 包含用于校验的公式信息
     * @param fieldMap 字段类型映射 包含字段的类型信息
     * @param dynamicRowModels 动态行模型列表 包含与申报表单动态行相关的信息
     * @return BaseResult 计算结果
     */
    BaseResult calCheckFormulas(DeclareRequestModel declareRequestModel, Map<String, String> fieldValue, Map<String, List<FormulaVo>> checkFormulaMap, Map<String, EntityField> fieldMap, List<DynamicRowModel> dynamicRowModels);

    /**
     * 计算样式公式
     *
     * @param declareRequestModel 申报请求模型
     * @param fieldValue 字段值映射
     * @param styleMap 样式公式映射
     * @param fieldMap 字段类型映射
     * @param dynamicRowModels 动态行模型列表
     * @param styleFormulas 公式列表
     * @return BaseResult 计算结果
     */
    BaseResult calStyleFormulas(DeclareRequestModel declareRequestModel, Map<String, String> fieldValue, Map styleMap, Map<String, EntityField> fieldMap, List<DynamicRowModel> dynamicRowModels, List<FormulaVo> styleFormulas);


    /**
     * 保存历史纳税申报数据
     *
     * @param sbbid 申报表ID
     * @param requestParams  数据Map
     * @return  基础操作结果
     */
    BaseResult saveHisTaxDeclareData(Long sbbid,Map<String,Object> requestParams);

    /**
     * Same parameter shape as queryTaxBureauData(DeclareRequestModel, Map).
     */
    BaseResult queryHistoryData(DeclareRequestModel declareReq, Map<String, Object> extData);

    /**
     * 批量查询申报分录
     *
     * @param sbidList 多个申报单据的ID列表
     * @return 返回查询结果字符串
     */
    String batchQueryDeclareEntry(List<Long> sbidList);

    /**
     * This overload and the String-keyed one below share the name and the second parameter. A call
     * with a bare null first argument is ambiguous and will not compile.
     */
    BaseResult queryTaxBureauData(DeclareRequestModel declareReq, Map<String, Object> extData);


    /**
     * Takes the request model as a JSON String and returns a Map rather than a BaseResult.
     */
    Map<String, Object> queryTaxBureauData(String declareModel, Map<String, Object> extData);


    /**
     * 获取按键映射的字段类型
     *
     * @param templateId 模板ID
     * @param keyMap 单元格的键值对
     * @return kd.taxc.bdtaxr.common.declare.model.result.BaseResult<java.util.Map<java.lang.String, kd.taxc.bdtaxr.common.util.metadata.domain.EntityField>>
     */
    BaseResult<Map<String, EntityField>> getFieldsTypeByKeyMap(Long templateId, Map<String, String> keyMap);
}
