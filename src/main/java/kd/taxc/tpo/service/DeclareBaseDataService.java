package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

/**
 * Every check takes entity IDs as Long lists. checkReferenceBatch groups them under String keys,
 * so one call can cover several types.
 */
public interface DeclareBaseDataService {

    /**
     * 批量检查数据引用
     *
     * @param entityIdsMap 实体ID列表的映射
     * @return 返回检查结果
     */
    Map<String, Object> checkReferenceBatch(Map<String, List<Long>> entityIdsMap);

    /**
     * 检查指定类型和ID列表的数据引用
     *
     * @param type 数据类型标识
     * @param ids 要检查的实体ID列表
     * @return 返回检查结果
     */
    Map<String, Object> checkReference(String type, List<Long> ids);

    /**
     * 检查给定类型和ID列表中的数据是否为单一引用
     *
     * @param type 数据类型标识
     * @param ids 要检查的数据ID列表
     * @return 返回检查结果
     */
    Map<String, Object> checkSingleReference(String type, List<Long> ids);

    /**
     * 根据模型编码查询模型ID
     *
     * @param modelNumber 模型的编码
     * @return 返回一个Map，其中包含查询到的模型ID及相关信息
     */
    Map<String, Object> queryModelIdByNumber(String modelNumber);
}
