package kd.taxc.tpo.mservice.warpper;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.service.YbnsrService;
import kd.taxc.tpo.service.impl.YbnsrServiceImpl;

/**
 * <p>  申报服务包装类</p>
 */
public class YbnsrServiceWrapper {

    /**
     * Created with new, so each wrapper holds its own YbnsrServiceImpl, and nothing in this class
     * can replace it. Every method below only forwards to it and passes the result through
     * ServiceResultUtils.returnResultHandler, so the shape of each response is set there, not
     * here.
     */
    private YbnsrService ybnsrService = new YbnsrServiceImpl();

    /**
     * 创建申报实体的新数据（不指定单据编号）
     *
     * @param orgId    组织实体数据的ID
     * @param type     申报类型
     * @param startData 开始日期
     * @param endData   结束日期
     * @param declareType 申报种类
     * @param isCheckExist  是否检查已存在
     * @param extendParams    其他需要传递的参数
     * @param templateId 模板ID
     *
     * @return 创建结果
     */
    public Map<String, Object> createYbnsrNoBillNo(String orgId, String type, String startData, String endData,String declareType,boolean isCheckExist,Map<String, Object> extendParams,Long templateId) {
        // Arguments reach the service in the same order with no defaulting or checks here. An
        // empty or null orgId, date string or extendParams is left to the service to handle.
        return ServiceResultUtils.returnResultHandler(ybnsrService.createYbnsrNoBillNo(orgId, type,startData,endData,declareType,isCheckExist,extendParams,templateId));
    }
    /**
     * 创建申报实体的新数据
     *
     * @param orgId    组织实体数据的ID
     * @param type     申报类型
     * @param startData 开始日期
     * @param endData   结束日期
     * @param declareType 申报种类
     * @param baseSubscriptionId   归属流水id
     * @param isCheckExist  是否检查已存在
     * @param extendParams    其他需要传递的参数
     * @param templateId 模板ID
     * @return 创建结果
     */
    public Map<String, Object> createYbnsr(String orgId, String type,String startData, String endData, String declareType,String baseSubscriptionId,boolean isCheckExist,Map<String,Object> extendParams,Long templateId) {
        // Keep the argument order in step with YbnsrService.createYbnsr. Most adjacent parameters
        // are Strings, so swapping type, startData or endData would still compile.
        return ServiceResultUtils.returnResultHandler(ybnsrService.createYbnsr(orgId, type,startData,endData,declareType,baseSubscriptionId,isCheckExist,extendParams,templateId));
    }

    /**
     * 创建多种类型的申报表主表单据
     *
     * @param modelId 模型ID，标识申报表模型的唯一ID
     * @param orgId 组织ID，标识申报单据所属的组织
     * @param declareType 申报种类
     * @param startData 起始数据日期，标识申报数据的起始日期
     * @param endData 结束数据日期，标识申报数据的结束日期
     * @param baseSubscriptionId 归属流水id
     * @param templateType 模板类型
     * @param isCheckExist 布尔值，标识是否检查已存在的申报表
     * @param extendParams 扩展参数，包含其他可能需要的参数
     * @param userId 用户ID
     * @param dataNo 数据编码
     * @param providerId 提供方ID
     *
     * @return 返回创建结果的Map对象
     */
    public Map<String, Object> createMultiCnDeclareMain(long modelId,String orgId, String declareType, String startData, String endData, String baseSubscriptionId, String templateType, boolean isCheckExist, Map<String, Object> extendParams,Long userId,String dataNo,Long providerId) {
        // This is the widest of three overloads; the others drop providerId, then dataNo.
        // Each forwards to the service overload of the same arity, so the service chooses any
        // default for a dropped argument.
        return ServiceResultUtils.returnResultHandler(ybnsrService.createMultiCnDeclareMain(modelId,orgId,declareType,startData,endData,baseSubscriptionId,templateType,isCheckExist,extendParams,userId,dataNo,providerId));

    }
    /**
     * 创建多种类型的申报表主表单据
     *
     * @param modelId 模型ID，标识申报表模型的唯一ID
     * @param orgId 组织ID，标识申报单据所属的组织
     * @param declareType 申报种类
     * @param startData 起始数据日期，标识申报数据的起始日期
     * @param endData 结束数据日期，标识申报数据的结束日期
     * @param baseSubscriptionId 归属流水id
     * @param templateType 模板类型
     * @param isCheckExist 布尔值，标识是否检查已存在的申报表
     * @param extendParams 扩展参数，包含其他可能需要的参数
     * @param userId 用户ID
     * @param dataNo 数据编码
     *
     * @return 返回创建结果的Map对象
     */
    public Map<String, Object> createMultiCnDeclareMain(long modelId,String orgId, String declareType, String startData, String endData, String baseSubscriptionId, String templateType, boolean isCheckExist, Map<String, Object> extendParams,Long userId,String dataNo) {
        // Forwards without providerId.
        return ServiceResultUtils.returnResultHandler(ybnsrService.createMultiCnDeclareMain(modelId,orgId,declareType,startData,endData,baseSubscriptionId,templateType,isCheckExist,extendParams,userId,dataNo));

    }

    /**
     * 创建多种类型的申报表主表单据
     *
     * @param modelId 模型ID，标识申报表模型的唯一ID
     * @param orgId 组织ID，标识申报单据所属的组织
     * @param declareType 申报种类
     * @param startData 起始数据日期，标识申报数据的起始日期
     * @param endData 结束数据日期，标识申报数据的结束日期
     * @param baseSubscriptionId 归属流水id
     * @param templateType 模板类型
     * @param isCheckExist 布尔值，标识是否检查已存在的申报表
     * @param extendParams 扩展参数，包含其他可能需要的参数
     * @param userId 用户ID
     *
     * @return 返回创建结果的Map对象
     */
    public Map<String, Object> createMultiCnDeclareMain(long modelId,String orgId, String declareType, String startData, String endData, String baseSubscriptionId, String templateType, boolean isCheckExist, Map<String, Object> extendParams,Long userId) {
        // Forwards without dataNo or providerId.
        return ServiceResultUtils.returnResultHandler(ybnsrService.createMultiCnDeclareMain(modelId,orgId,declareType,startData,endData,baseSubscriptionId,templateType,isCheckExist,extendParams,userId));
    }

    /**
     * 根据orgid以及taxType获取组织信息
     *
     * @param orgId    组织ID
     * @param taxType 税种类型
     *
     * @return 返回组织信息
     */
    public Map<String, Object> getOrgInfoById(long orgId,String taxType) {
        // orgId is a primitive long here, unlike the String orgId of the create methods. A caller
        // holding a String must parse it first and cannot pass null.
        return ServiceResultUtils.returnResultHandler(ybnsrService.getOrgInfoById(orgId, taxType));
    }

    /**
     * 根据组织ID获取组织信息（带扩展参数）
     *
     * @param orgId 组织的唯一标识符
     * @param taxType 税种类型
     * @param extendParams 扩展参数
     *
     * @return 返回查询到的组织信息
     */
    public Map<String, Object> getOrgInfoByIdWithEx(long orgId,String taxType, Map<String, Object> extendParams) {
        // Same as getOrgInfoById, with extendParams forwarded unchanged.
        return ServiceResultUtils.returnResultHandler(ybnsrService.getOrgInfoByIdWithEx(orgId, taxType, extendParams));
    }

    /**
     * 创建申报数据，并设置主数据ID。
     *
     * @param orgId 组织ID
     * @param type 申报类型
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param declareType 申报种类
     * @param isCheckExist 是否检查已存在
     * @param extendParams 扩展参数
     * @param mainDataId 主数据ID
     * @param templateId 模板ID
     *
     * @return 返回一个Map对象，包含创建结果信息
     */
    public Map<String, Object> createYbnsrSetMainDataId(String orgId, String type, String startDate, String endDate, String declareType, boolean isCheckExist, Map<String, Object> extendParams, String mainDataId,Long templateId) {
        // mainDataId goes through as a String. templateId is a boxed Long, so the type allows null
        // to reach the service.
        return ServiceResultUtils.returnResultHandler(ybnsrService.createYbnsrSetMainDataId(orgId, type, startDate, endDate, declareType, isCheckExist, extendParams, mainDataId, templateId));
    }



    /**
     * 查询上个月的申报数据
     *
     * @param orgid   组织的唯一标识符
     * @param type    申报类型
     * @param startData 开始日期
     * @param endData   结束日期
     * @return        查询结果
     */
    public Map<String, Object> queryYbnsrPreMonth(String orgid, String type, String startData, String endData) {
        // The service works out the previous-month period from the given start and end strings; no
        // date handling happens here.
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrPreMonth(orgid, type, startData, endData));
    }

    /**
     * 查询之前指定月数的申报数据
     *
     * @param orgId 组织ID
     * @param type 申报类型
     * @param startData 开始日期
     * @param endData 结束日期
     * @param queryType 查询类型（上月期、同期、年同期）
     * @return 返回查询结果
     */
    public Map<String, Object> queryYbnsrPre(String orgId, String type, String startData, String endData, int queryType) {
        // queryType is passed through unchecked, so any value reaches the service as it is.
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrPre(orgId, type, startData, endData, queryType));
    }

    /**
     * Takes the date point as a String, whereas queryYbnsrByDatePoint takes a java.util.Date.
     */
    public Map<String, Object> queryYbnsrPreByDatePoint(String orgId, String type, String datePoint) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrPreByDatePoint(orgId, type, datePoint));
    }

    public Map<String, Object> queryYbnsrByDatePoint(String orgId, String type, Date datePoint) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrByDatePoint(orgId, type, datePoint));
    }

    /**
     * Looks up by sbbid; queryYbnsrWithIdBySbbno takes sbbno instead.
     */
    public Map<String, Object> queryYbnsrWithId(String sbbid) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrWithId(sbbid));
    }

    public Map<String, Object> queryYbnsrWithIdBySbbno(String sbbno) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrWithIdBySbbno(sbbno));
    }

    /**
     * <p>
     * 查询上一年的申报数据
     * </p>
     *
     * @param orgId     组织id
     * @param type      类型
     * @param endDate   结束日期
     * @param year      年份
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public Map<String, Object> queryYbnsrPreYear(String orgId, String type, String endDate, String year) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrPreYear(orgId, type, endDate, year));
    }

    /**
     * extendParams is forwarded unchanged.
     */
    public Map<String, Object> queryYbnsrWithEx(String orgId, String type, String startDate, String endDate, Map<String, Object> extendParams) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrWithEx(orgId, type, startDate, endDate, extendParams));
    }

    /**
     * 根据指定条件查询多种申报主数据
     *
     * @param orgId 组织ID
     * @param modelId 模型ID
     * @param type 申报类型
     * @param startDate 查询的开始时间
     * @param endDate 查询的结束时间
     * @param extendFilter 自定义的过滤器
     * @return 查询结果
     */
    public Map<String, Object> queryMultiDeclareMain(String orgId, long modelId, String type, String startDate, String endDate, QFilter extendFilter) {
        // extendFilter is a QFilter passed straight to the service, so callers can add conditions
        // beyond org, type and dates.
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryMultiDeclareMain(orgId, modelId, type, startDate, endDate, extendFilter));
    }

    /**
     * 根据指定条件查询多种申报主数据（带扩展参数）
     *
     * @param orgId 组织ID
     * @param modelId 模型ID
     * @param type 申报类型
     * @param startDate 查询的开始时间
     * @param endDate 查询的结束时间
     * @param extendParams 扩展参数
     * @return 返回一个Map，包含查询结果
     */
    public Map<String, Object> queryMultiDeclareMainEx(String orgId, long modelId, String type, String startDate, String endDate, Map<String, Object> extendParams) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryMultiDeclareMainEx(orgId, modelId, type, startDate, endDate, extendParams));
    }

    /**
     * 查询多种申报主数据列表
     *
     * @param orgId 组织ID
     * @param modelId 模型ID
     * @param type 申报类型
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param extendFilter 查询过滤器
     * @return 返回符合查询条件的申报信息列表
     */
    public Map<String, Object> queryMultiDeclareMainList(String orgId, long modelId, String type, String startDate, String endDate, QFilter extendFilter) {
        // Takes the same arguments as queryMultiDeclareMain, but the list variant is called on the
        // service.
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryMultiDeclareMainList(orgId, modelId, type, startDate, endDate, extendFilter));
    }


    /**
     * Takes declaration IDs as a list of Strings, so one call covers several declarations.
     */
    public Map<String, Object> queryZzsSbb(List<String> sbbIds, String type, String startDate, String endDate) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryZzsSbb(sbbIds, type, startDate, endDate));
    }

    /**
     * Adds a declareType string to the arguments that queryZzsSbb takes.
     */
    public Map<String, Object> querySbbs(List<String> sbbIds, String type, String declareType, String startDate, String endDate) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.querySbbs(sbbIds, type, declareType, startDate, endDate));
    }

    /**
     * Takes a list of types as well as a list of declarations, unlike querySbbs.
     */
    public Map<String, Object> isExistsSbbs(List<String> sbbIds, List<String> typeList, String declareType, String startDate, String endDate) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.isExistsSbbs(sbbIds, typeList, declareType, startDate, endDate));
    }

    /**
     * <p>
     * 查询申报数据
     * </p>
     *
     * @param orgId     组织id
     * @param type      类型
     * @param startDate 报税开始日期
     * @param endDate   报税结束日期
     * @param month     月份
     * @param dateRange 是否按日期范围查询
     * @param extendParams 扩展参数
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public Map<String, Object> queryYbnsr(String orgId, String type, String startDate, String endDate, int month, boolean dateRange, Map<String, Object> extendParams) {
        // month and dateRange are both forwarded; the service decides which one applies.
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsr(orgId, type, startDate, endDate, month, dateRange, extendParams));
    }

    /**
     * 根据主数据ID和类型查询申报信息。
     *
     * @param mainDataId 主数据ID，用于唯一标识主数据。
     * @param type 申报类型
     * @param extendParams 扩展参数
     * @return 返回一个Map<String, Object>，包含查询到的信息。
     */
    public Map<String, Object> queryYbnsrByMainDataIdAndType(String mainDataId, String type, Map<String, Object> extendParams) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrByMainDataIdAndType(mainDataId, type, extendParams));
    }

    /**
     * <p>
     * 按类型查询申报表数据
     * </p>
     *
     * @param orgId 组织id
     * @param type  类型
     * @param endDate 结束日期
     * @param extendParams 扩展参数
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public Map<String, Object> queryYbnsrTableByType(String orgId, String type, String endDate, Map<String, Object> extendParams) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrTableByType(orgId, type, endDate, extendParams));
    }

    public Map<String, Object> queryYbnsrTable(String sbbid, Map<String, String> tableMap) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrTable(sbbid, tableMap));
    }

    /**
     * Deletes by sbbid alone; this class checks no type or org first.
     */
    public Map<String, Object> deleteYbnsrTableById(String sbbid) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.deleteYbnsrTableById(sbbid));
    }

    /**
     * <p>
     * 按表映射删除申报表数据
     * </p>
     *
     * @param sbbid
     * @param type
     * @param entryTableNum
     * @param map
     * @param tableMap
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public Map<String, Object> deleteYbnsrTableByTableMap(String sbbid, String type, String entryTableNum, Map<String, Object> map, Map<String, String> tableMap) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.deleteYbnsrTableByTableMap(sbbid, type, entryTableNum, map, tableMap));
    }

    /**
     * <p>
     * 删除申报表数据
     * </p>
     *
     * @param sbbid
     * @param type
     * @param entryTableNum
     * @param extentParmas
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public Map<String, Object> deleteYbnsrTable(String sbbid, String type, String entryTableNum, Map<String, Object> extentParmas) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.deleteYbnsrTable(sbbid, type, entryTableNum, extentParmas));
    }

    /**
     * <p>
     * 重置申报表数据
     * </p>
     *
     * @param sbbid  单据id
     * @param type 类型
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public Map<String, Object> resetYbnsrTable(String sbbid, String type) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.resetYbnsrTable(sbbid, type));
    }

    /**
     * <p>
     * 查询税率分录
     * </p>
     *
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public Map<String, Object> querTcctTaxrateentry() {
        // Takes no arguments and forwards directly.
        return ServiceResultUtils.returnResultHandler(ybnsrService.querTcctTaxrateentry());
    }

}
