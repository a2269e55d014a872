package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.DeclareMainTableQueryDto;

/**
 * Queries and syncs declaration main-table data, with every result returned as a Map<String,
 * Object> rather than a BaseResult. The draft sync methods take untyped List<Object> ids with a
 * String operation selector.
 */
public interface DeclareMainService {
    /**
     * 根据指定的模板ID和额外数据查询申报主ID
     *
     * @param modelId 模型ID
     * @param extData 扩展数据
     * @return 返回查询结果
     */
    Map<String, Object> queryDeclareMainId(Long modelId, Map<String, String> extData);

    /**
     * 根据标识列表查询申报主表中的相关数据
     *
     * @param modelId 模型ID
     * @param declIds 申报的标识列表
     * @return 返回查询到的申报数据
     */
    Map<String, Object> queryDeclareMainByIds(Long modelId, List<Long> declIds);


    /**
     * 批量查询模型版本信息
     *
     * @param declIds 申报ID列表
     * @return 返回一个Map对象，包含模型的版本信息
     */
    Map<String, Object> queryModelVersionByIds(List<Long> declIds);

    /**
     * 根据给定的类型列表查询模型版本信息
     *
     * @param declTypes 类型列表
     * @return 返回一个Map，其中包含版本信息
     */
    Map<String, Object> queryModelVersionByTypes(List<String> declTypes);

    /**
     * 根据给定的模型ID和查询DTO查询申报主表。
     *
     * @param modelId 模型ID，用于选择查询的申报表。
     * @param queryDto 查询数据传输对象，包含查询的具体条件和参数。
     *
     * @return 返回一个Map对象，包含查询的结果数据。
     */
    Map<String,Object> queryDeclareMainTable(Long modelId, DeclareMainTableQueryDto queryDto);

    /**
     * 根据给定的查询条件查询TSD表数据。
     *
     * @param queryDto 查询数据对象 包含用于过滤和检索数据的查询条件。
     * @return 查询结果
     */
    Map<String,Object> queryTsdTable(DeclareMainTableQueryDto queryDto);

    /**
     * 获取模型2到模型3的字段映射。
     *
     * @return 返回字段映射结果
     */
    Map<String,Object> getModel2ToModel3FieldMap();

    /**
     * 将模型2的数据同步到模型3
     *
     * @param ids 需要进行数据同步的ID列表
     * @param operate 同步的操作类型
     */
    Map<String, Object> syncModel2DataToModel3(List<Long> ids, String operate);

    /**
     * 将草稿数据同步到申报数据中。
     *
     * @param ids 需要进行数据同步的ID列表
     * @param operate 同步的操作类型
     */
    Map<String, Object> syncDraftToDeclareData(List<Object> ids, String operate);

    /**
     * 同步草稿数据
     *
     * @param ids 需要进行数据同步的ID列表
     * @param operate 同步的操作类型
     */
    Map<String, Object> syncDraftData(List<Object> ids, String operate);

}
