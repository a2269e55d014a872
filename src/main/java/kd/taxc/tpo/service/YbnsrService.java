package kd.taxc.tpo.service;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;

/**
 * Declaration service for general VAT taxpayer returns. Most methods take the period start and end
 * (skssqq, skssqz) as strings, but queryYbnsrByDatePoint takes the period end as a Date. The three
 * createMultiCnDeclareMain overloads differ only in their trailing parameters: dataNo, then
 * providerId.
 */
public interface YbnsrService {

    /**
     * 创建一份增值税一般纳税人申报
     *
     * @param orgId        组织id
     * @param skssqq       所属期起
     * @param skssqz       所属期止
     * @param declareType  申报种类
     * @param isCheckExist 是否校验是否存在
     * @param extParams    扩展参数
     * @return returnResultHandler
     */
    Map<String, String> createYbnsrNoBillNo(String orgId, String taxType, String skssqq, String skssqz, String declareType, boolean isCheckExist, Map<String, Object> extParams, Long modelId);

    /**
     * 创建一份增值税一般纳税人申报
     *
     * @param orgId              纳税人id
     * @param baseSubscriptionId 归属流水id
     * @param skssqq             所属期起
     * @param skssqz             所属期止
     * @param declareType        申报种类
     * @param isCheckExist       是否检查已存在
     * @param extParams          扩展参数
     * @return returnResultHandler
     */
    Map<String, String> createYbnsr(String orgId, String taxType, String skssqq, String skssqz, String declareType, String baseSubscriptionId, boolean isCheckExist, Map<String, Object> extParams, Long modelId);
    /**
     * 创建一份申报（多期默认）
     *
     * @param modelId            申报类型id
     * @param orgId              组织id
     * @param declareType        申报种类
     * @param skssqq             所属期起
     * @param skssqz             所属期止
     * @param baseSubscriptionId 归属流水id
     * @param templateType       申报模板类型
     * @param isCheckExist       是否检查已存在
     * @param extParams          扩展参数
     * @param userId             userId
     * @param dataNo             数据编码
     * @return returnResultHandler
     */
    Map<String, String> createMultiCnDeclareMain(long modelId, String orgId, String declareType, String skssqq, String skssqz, String baseSubscriptionId, String templateType, boolean isCheckExist, Map<String, Object> extParams, Long userId, String dataNo, Long providerId);

    /**
     * 创建一份申报（多期默认）
     *
     * @param modelId            申报类型id
     * @param orgId              组织id
     * @param declareType        申报种类
     * @param skssqq             所属期起
     * @param skssqz             所属期止
     * @param baseSubscriptionId 归属流水id
     * @param templateType       申报模板类型
     * @param isCheckExist       是否检查已存在
     * @param extParams          扩展参数
     * @param userId             userId
     * @param dataNo             数据编码
     * @return returnResultHandler
     */
    Map<String, String> createMultiCnDeclareMain(long modelId, String orgId, String declareType, String skssqq, String skssqz, String baseSubscriptionId, String templateType, boolean isCheckExist, Map<String, Object> extParams, Long userId, String dataNo);

    /**
     * 创建一份申报（多期默认）
     *
     * @param modelId            申报类型id
     * @param orgId              组织id
     * @param declareType        申报种类
     * @param skssqq             所属期起
     * @param skssqz             所属期止
     * @param baseSubscriptionId 归属流水id
     * @param templateType       申报模板类型
     * @param isCheckExist       是否检查已存在
     * @param extParams          扩展参数
     * @param userId             userId
     * @return Map<String, String>
     */
    Map<String, String> createMultiCnDeclareMain(long modelId, String orgId, String declareType, String skssqq, String skssqz, String baseSubscriptionId, String templateType, boolean isCheckExist, Map<String, Object> extParams, Long userId);


    /**
     * 根据id获取纳税人信息
     *
     * @param id id
     * @return Map<String, String>
     */
    Map<String, String> getOrgInfoById(long id, String taxType);
    /**
     * 根据id获取纳税人信息
     *
     * @param id        id
     * @param extParams 扩展参数
     * @return Map<String, String>
     */
    Map<String, String> getOrgInfoByIdWithEx(long id, String taxType, Map<String, Object> extParams);

    /**
     * 创建一份增值税一般纳税人申报
     *
     * @param orgId        纳税人id
     * @param skssqq       所属期起
     * @param skssqz       所属期止
     * @param declareType  申报种类
     * @param isCheckExist 是否检查已存在
     * @param extParams    扩展参数
     * @return returnResultHandler
     */
    Map<String, String> createYbnsrSetMainDataId(String orgId, String taxType, String skssqq, String skssqz, String declareType, boolean isCheckExist, Map<String, Object> extParams, String mainDataId, Long modelId);

    /**
     * 查询申报表
     *
     * @param orgId    纳税人id
     * @param skssqq   所属期起
     * @param skssqz   所属期止
     * @return returnResultHandler
     */
    String queryYbnsrPreMonth(String orgId, String taxType, String skssqq, String skssqz);

    /**
     * @param orgId  纳税人id
     * @param skssqq 所属期起
     * @param skssqz 所属期止
     * @param type   查询类型
     * @description 获取上月期、同期、年同期
     */
    String queryYbnsrPre(String orgId, String taxType, String skssqq, String skssqz, int type);

    /**
     * @param orgId  纳税人id
     * @param skssqz 所属期止
     * @description 返回上期时间
     */
    String queryYbnsrPreByDatePoint(String orgId, String taxType, String skssqz);

    /**
     * 查询一般纳税人申报表id
     *
     * @param orgId    纳税人id
     * @param taxType
     * @param skssqz   所属期止
     * @return 一般纳税人申报表id
     */
    Long queryYbnsrByDatePoint(String orgId, String taxType, Date skssqz);

    /**
     * 根据申报表id查询一般纳税人申报表id
     *
     * @param ybnsrId 增值税一般纳税人申报表id
     * @return 一般纳税人申报表id
     */
    Long queryYbnsrWithId(String ybnsrId);

    /**
     * 根据申报编号查询申报表id
     *
     * @param sbbno 申报编号
     * @return 申报表id
     */
    Long queryYbnsrWithIdBySbbno(String sbbno);

    /**
     * 根据申报表id查询字段数据
     *
     * @param ybnsrId   增值税一般纳税人申报表id
     * @param fieldName 字段名称
     * @return field value
     */
    String queryYbnsrFieldWithId(String ybnsrId, String fieldName);

    /**
     * 根据年份查询上一年度期末数据
     *
     * @param skssqz 所属期止
     */
    String queryYbnsrPreYear(String orgId, String taxType, String skssqz, String year);

    /**
     * 查询申报表id
     *
     * @param orgId        纳税人id
     * @param skssqq       所属期起
     * @param skssqz       所属期止
     * @param extParams    扩展参数
     * @return id
     */

    Long queryYbnsrWithEx(String orgId, String taxType, String skssqq, String skssqz, Map<String, Object> extParams);


    /**
     * 查询多期申报表id
     *
     * @param orgId  纳税人id
     * @param modelId
     * @param skssqq 所属期起
     * @param skssqz 所属期止
     * @param filter 过滤条件
     * @return id
     */
    Long queryMultiDeclareMain(String orgId, long modelId, String taxType, String skssqq, String skssqz, QFilter filter);

    /**
     * 查询多期申报表id
     *
     * @param orgId   orgId
     * @param modelId
     * @param skssqq  skssqq
     * @param skssqz  skssqz
     * @param filters filters
     * @return id
     */
    Long queryMultiDeclareMainEx(String orgId, long modelId, String taxType, String skssqq, String skssqz, Map<String, Object> filters);


    /**
     * 查询多期申报表idlist
     *
     * @param orgId 纳税人id
     * @param skssqq 所属期起
     * @param skssqz 所属期止
     * @param filter 过滤条件
     * @return id
     */
    List<Long> queryMultiDeclareMainList(String orgId, long modelId, String taxType, String skssqq, String skssqz, QFilter filter);
    /**
     * 根据申报表Id集合查询一般纳税人申报表Id集合
     *
     * @param sbbIds 申报表Id集合
     * @return ids
     */
    List<Long> queryZzsSbb(List<String> sbbIds, String taxType, String skssqq, String skssqz);

    /**
     * 根据申报表Id集合查询指定类型一般纳税人申报表Id集合
     *
     * @param sbbIds 申报表Id集合
     * @return ids
     */
    List<Long> querySbbs(List<String> sbbIds, String taxType, String declareType, String skssqq, String skssqz);
    /**
     * 根据申报表Id集合查询指定类型一般纳税人申报表是否存在
     *
     * @param sbbIds 申报表Id集合
     * @return 是否存在
     */
    Boolean isExistsSbbs(List<String> sbbIds, List<String> taxTypes, String declareType, String skssqq, String skssqz);

    /**
     * 查询申报表id
     *
     * @param orgId        纳税人id
     * @param skssqq       所属期起
     * @param skssqz       所属期止
     * @param billNoAndPrd 编号和周期
     * @param checkExist   是否检查已存在
     * @param extParams    扩展参数
     * @return id
     */

    Long queryYbnsr(String orgId, String taxType, String skssqq, String skssqz, int billNoAndPrd, boolean checkExist, Map<String, Object> extParams);

    /**
     * 根据申报表Id查询一般纳税人申报表id
     *
     * @param mainDataId 申报表Id
     * @param taxType 税种类型
     * @return long id
     */
    Long queryYbnsrByMainDataIdAndType(String mainDataId, String taxType, Map<String, Object> extParams);

    /**
     * @param orgId  纳税人id
     * @param skssqz 所属期止
     * @description 查询增值税申报类型子表
     */
    Map<String, List<Object>> queryYbnsrTableByType(String orgId, String taxType, String skssqz, Map<String, Object> extParams);

    /**
     * 查询子表下相关业务数据
     *
     * @param ybnsrId  {@link String}
     * @param cellNums  {@link Map} 业务行次
     * @return {@link Map}
     * <pre>
     * 例如：
     * {
     *     "entry" : [ {
     *          "s301" : "1"
     *      }, {
     *          "s302" : "14"
     *      } ]
     * }
     * </pre>
     */
    Map<String, List<Object>> queryYbnsrTable(String ybnsrId, Map<String, String> cellNums);

    /**
     * 删除全表，根据Id
     * @return  是否成功
     */
    Boolean deleteYbnsrTableById(String ybnsrId);

    /**
     *
     * @param ybnsrId {@link String}
     * @param taxType {@link String}
     * @param entryTableNum {@link String}
     * @param extParams {@link Map}
     * @param tableInfo {@link Map} 子表下行级别
     * @return {@link Boolean} **true**:成功,**false**:失败
     */
    Boolean deleteYbnsrTableByTableMap(String ybnsrId, String taxType, String entryTableNum, Map<String, Object> extParams, Map<String, String> tableInfo);
    /**
     *
     * @param ybnsrId {@link String}
     * @param taxType {@link String}
     * @param entryTableNum {@link String}
     * @param extParams {@link Map}
     * @return {@link Boolean} **true**:成功,**false**:失败
     */
    Boolean deleteYbnsrTable(String ybnsrId, String taxType, String entryTableNum, Map<String, Object> extParams);

    /**
     * Takes only the return id and tax type, unlike deleteYbnsrTable, which also takes an entry
     * table number and extension parameters.
     */
    Boolean resetYbnsrTable(String ybnsrId, String taxType);

    /**
     * Takes no arguments, so the returned id list cannot vary with caller input.
     */
    List<Long> querTcctTaxrateentry();
}
