/*
 * Both methods take the main ID as a String and return untyped Maps.
 */
package kd.taxc.tpo.service;

import java.util.Map;

/**
 * <p>
 * 按申报主表ID查询数据来源的汇总信息
 * </p>
 *
 */
public interface MultiQueryDataSourceService {
    Map<String, Object> queryDataSourceWithDraftSum(String mainId);

    Map<String, Object> queryDataSourceWithDeclareSum(String mainId);
}
