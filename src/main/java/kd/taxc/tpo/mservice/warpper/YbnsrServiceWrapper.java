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
     * @param declarID 申报实体数据的ID
     * @param type     申报类型
     * @param orgId    组织实体数据的ID
     * @param startData 开始日期
     * @param endData   结束日期
     * @param isCreate  是否创建
     * @param extendParams    其他需要传递的参数
     * @param templateId 模板ID
     *
     * @return 创建结果
     */
    public Map<String, Object> createYbnsrNoBillNo(String declarID, String type, String orgId, String startData,String endData,boolean isCreate,Map<String, Object> extendParams,Long templateId) {
        // Arguments reach the service in the same order with no defaulting or checks here. An
        // empty or null declarID, date string or extendParams is left to the service to handle.
        return ServiceResultUtils.returnResultHandler(ybnsrService.createYbnsrNoBillNo(declarID, type,orgId,startData,endData,isCreate,extendParams,templateId));
    }
    /**
     * 创建申报实体的新数据
     *
     * @param declarID 申报实体数据的ID
     * @param billNo   业务编号
     * @param type     申报类型
     * @param orgId    组织实体数据的ID
     * @param startData 开始日期
     * @param endData   结束日期
     * @param isCreate  是否创建
     * @param extendParams    其他需要传递的参数
     * @param templateId 模板ID
     * @return 创建结果
     */
    public Map<String, Object> createYbnsr(String declarID, String billNo,String type, String orgId, String startData,String endData,boolean isCreate,Map<String,Object> extendParams,Long templateId) {
        // Keep the argument order in step with YbnsrService.createYbnsr. Most adjacent parameters
        // are Strings, so swapping billNo, type or orgId would still compile.
        return ServiceResultUtils.returnResultHandler(ybnsrService.createYbnsr(declarID, billNo,type,orgId,startData,endData,isCreate,extendParams,templateId));
    }

    /**
     * 创建多种类型的申报表主表单据
     *
     * @param modelId 模型ID，标识申报表模型的唯一ID
     * @param declarID 申报表ID，标识具体申报表的唯一ID
     * @param billNo 单据编号，标识单据的唯一编号
     * @param type 申报表类型，标识申报表的类型
     * @param orgId 组织ID，标识申报单据所属的组织
     * @param startData 起始数据日期，标识申报数据的起始日期
     * @param endData 结束数据日期，标识申报数据的结束日期
     * @param isCreate 布尔值，标识是否创建新的申报表
     * @param extendParams 扩展参数，包含其他可能需要的参数
     * @param templateId 模板ID，标识申报表使用的模板ID
     * @param templateType 模板类型
     * @param taxationSysId 税收制度ID
     *
     * @return 返回创建结果的Map对象
     */
    public Map<String, Object> createMultiCnDeclareMain(long modelId,String declarID, String billNo, String type, String orgId, String startData, String endData, boolean isCreate, Map<String, Object> extendParams,Long templateId,String templateType,Long taxationSysId) {
        // This is the widest of three overloads; the others drop taxationSysId, then templateType.
        // Each forwards to the service overload of the same arity, so the service chooses any
        // default for a dropped argument.
        return ServiceResultUtils.returnResultHandler(ybnsrService.createMultiCnDeclareMain(modelId,declarID,billNo,type,orgId,startData,endData,isCreate,extendParams,templateId,templateType,taxationSysId));

    }
    /**
     * 创建多种类型的申报表主表单据
     *
     * @param modelId 模型ID，标识申报表模型的唯一ID
     * @param declarID 申报表ID，标识具体申报表的唯一ID
     * @param billNo 单据编号，标识单据的唯一编号
     * @param type 申报表类型，标识申报表的类型
     * @param orgId 组织ID，标识申报单据所属的组织
     * @param startData 起始数据日期，标识申报数据的起始日期
     * @param endData 结束数据日期，标识申报数据的结束日期
     * @param isCreate 布尔值，标识是否创建新的申报表
     * @param extendParams 扩展参数，包含其他可能需要的参数
     * @param templateId 模板ID，标识申报表使用的模板ID
     * @param templateType 模板类型
     *
     * @return 返回创建结果的Map对象
     */
    public Map<String, Object> createMultiCnDeclareMain(long modelId,String declarID, String billNo, String type, String orgId, String startData, String endData, boolean isCreate, Map<String, Object> extendParams,Long templateId,String templateType) {
        // Forwards without taxationSysId.
        return ServiceResultUtils.returnResultHandler(ybnsrService.createMultiCnDeclareMain(modelId,declarID,billNo,type,orgId,startData,endData,isCreate,extendParams,templateId,templateType));

    }

    /**
     * 创建多种类型的申报表主表单据
     *
     * @param modelId 模型ID，标识申报表模型的唯一ID
     * @param declarID 申报表ID，标识具体申报表的唯一ID
     * @param billNo 单据编号，标识单据的唯一编号
     * @param type 申报表类型，标识申报表的类型
     * @param orgId 组织ID，标识申报单据所属的组织
     * @param startData 起始数据日期，标识申报数据的起始日期
     * @param endData 结束数据日期，标识申报数据的结束日期
     * @param isCreate 布尔值，标识是否创建新的申报表
     * @param extendParams 扩展参数，包含其他可能需要的参数
     * @param templateId 模板ID，标识申报表使用的模板ID
     *
     * @return 返回创建结果的Map对象
     */
    public Map<String, Object> createMultiCnDeclareMain(long modelId,String declarID, String billNo, String type, String orgId, String startData, String endData, boolean isCreate, Map<String, Object> extendParams,Long templateId) {
        // Forwards without templateType or taxationSysId.
        return ServiceResultUtils.returnResultHandler(ybnsrService.createMultiCnDeclareMain(modelId,declarID,billNo,type,orgId,startData,endData,isCreate,extendParams,templateId));
    }

    /**
     * 根据orgid以及mainTable获取组织信息
     *
     * @param orgId    组织ID
     * @param mainTable 主表名
     *
     * @return 返回组织信息
     */
    public Map<String, Object> getOrgInfoById(long orgId,String mainTable) {
        // orgId is a primitive long here, unlike the String orgId of the create methods. A caller
        // holding a String must parse it first and cannot pass null.
        return ServiceResultUtils.returnResultHandler(ybnsrService.getOrgInfoById(orgId, mainTable));
    }

    /**
     * 根据组织ID获取组织信息（带扩展参数）
     *
     * @param orgId 组织的唯一标识符
     * @param mainTable 主表名
     * @param extendParams 扩展参数
     *
     * @return 返回查询到的组织信息
     */
    public Map<String, Object> getOrgInfoByIdWithEx(long orgId,String mainTable, Map<String, Object> extendParams) {
        // Same as getOrgInfoById, with extendParams forwarded unchanged.
        return ServiceResultUtils.returnResultHandler(ybnsrService.getOrgInfoByIdWithEx(orgId, mainTable, extendParams));
    }

    /**
     * 创建申报数据，并设置主数据ID。
     *
     * @param declarID 申报ID
     * @param type 申报类型
     * @param orgId 组织ID
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param isCreate 是否创建
     * @param extendParams 扩展参数
     * @param mainDataId 主数据ID
     * @param templateId 模板ID
     *
     * @return 返回一个Map对象，包含创建结果信息
     */
    public Map<String, Object> createYbnsrSetMainDataId(String declarID, String type, String orgId, String startDate, String endDate, boolean isCreate, Map<String, Object> extendParams, String mainDataId,Long templateId) {
        // mainDataId goes through as a String. templateId is a boxed Long, so the type allows null
        // to reach the service.
        return ServiceResultUtils.returnResultHandler(ybnsrService.createYbnsrSetMainDataId(declarID, type, orgId, startDate, endDate, isCreate, extendParams, mainDataId, templateId));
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
     * @param month 月数
     * @return 返回查询结果
     */
    public Map<String, Object> queryYbnsrPre(String orgId, String type, String startData, String endData, int month) {
        // month is passed through unchecked, so zero or negative values reach the service as they
        // are.
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrPre(orgId, type, startData, endData, month));
    }

    /**
     * Takes the date point as a String, whereas queryYbnsrByDatePoint takes a java.util.Date.
     */
    public Map<String, Object> queryYbnsrPreByDatePoint(String orgId, String type, String startData) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrPreByDatePoint(orgId, type, startData));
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
     * @param startData 开始日期
     * @param endData   结束日期
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public Map<String, Object> queryYbnsrPreYear(String orgId, String type, String startData, String endData) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrPreYear(orgId, type, startData, endData));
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
     * @param mainTable 主表名
     * @param orgId 组织ID
     * @param type 申报类型
     * @param startDate 查询的开始时间
     * @param endDate 查询的结束时间
     * @param extendFilter 自定义的过滤器
     * @return 查询结果
     */
    public Map<String, Object> queryMultiDeclareMain(String mainTable, long orgId, String type, String startDate, String endDate, QFilter extendFilter) {
        // extendFilter is a QFilter passed straight to the service, so callers can add conditions
        // beyond org, type and dates.
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryMultiDeclareMain(mainTable, orgId, type, startDate, endDate, extendFilter));
    }

    /**
     * 根据指定条件查询多种申报主数据（带扩展参数）
     *
     * @param mainTable 主表名
     * @param orgId 组织ID
     * @param type 申报类型
     * @param startDate 查询的开始时间
     * @param endDate 查询的结束时间
     * @param extendParams 扩展参数
     * @return 返回一个Map，包含查询结果
     */
    public Map<String, Object> queryMultiDeclareMainEx(String mainTable, long orgId, String type, String startDate, String endDate, Map<String, Object> extendParams) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryMultiDeclareMainEx(mainTable, orgId, type, startDate, endDate, extendParams));
    }

    /**
     * 查询多种申报主数据列表
     *
     * @param mainTable 主表名
     * @param orgId 组织ID
     * @param type 申报类型
     * @param startDate 开始日期
     * @param endDate 结束日期
     * @param extendFilter 查询过滤器
     * @return 返回符合查询条件的申报信息列表
     */
    public Map<String, Object> queryMultiDeclareMainList(String mainTable, long orgId, String type, String startDate, String endDate, QFilter extendFilter) {
        // Takes the same arguments as queryMultiDeclareMain, but the list variant is called on the
        // service.
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryMultiDeclareMainList(mainTable, orgId, type, startDate, endDate, extendFilter));
    }


    /**
     * Takes org IDs as a list of Strings, so one call covers several orgs.
     */
    public Map<String, Object> queryZzsSbb(List<String> orgList, String type, String startDate, String endDate) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryZzsSbb(orgList, type, startDate, endDate));
    }

    /**
     * Adds a taxLimit string to the arguments that queryZzsSbb takes.
     */
    public Map<String, Object> querySbbs(List<String> orgList, String type, String taxLimit, String startDate, String endDate) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.querySbbs(orgList, type, taxLimit, startDate, endDate));
    }

    /**
     * Takes a list of types as well as a list of orgs, unlike querySbbs.
     */
    public Map<String, Object> isExistsSbbs(List<String> orgList, List<String> typeList, String taxLimit, String startDate, String endDate) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.isExistsSbbs(orgList, typeList, taxLimit, startDate, endDate));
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
     * @param stype 申报类型
     * @param mainDataId 主数据ID，用于唯一标识主数据。
     * @param extendParams 扩展参数
     * @return 返回一个Map<String, Object>，包含查询到的信息。
     */
    public Map<String, Object> queryYbnsrByMainDataIdAndType(String stype, String mainDataId, Map<String, Object> extendParams) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrByMainDataIdAndType(stype, mainDataId, extendParams));
    }

    /**
     * <p>
     * 按类型查询申报表数据
     * </p>
     *
     * @param type  类型
     * @param sbbid 申报表id
     * @param orgId 组织id
     * @param extendParams 扩展参数
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public Map<String, Object> queryYbnsrTableByType(String type, String sbbid, String orgId, Map<String, Object> extendParams) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.queryYbnsrTableByType(type, sbbid, orgId, extendParams));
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
     * @param type
     * @param declarID
     * @param orgId
     * @param map
     * @param tableMap
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public Map<String, Object> deleteYbnsrTableByTableMap(String type, String declarID, String orgId, Map<String, Object> map, Map<String, String> tableMap) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.deleteYbnsrTableByTableMap(type, declarID, orgId, map, tableMap));
    }

    /**
     * <p>
     * 删除申报表数据
     * </p>
     *
     * @param type
     * @param declarID
     * @param orgId
     * @param extentParmas
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public Map<String, Object> deleteYbnsrTable(String type, String declarID, String orgId, Map<String, Object> extentParmas) {
        return ServiceResultUtils.returnResultHandler(ybnsrService.deleteYbnsrTable(type, declarID, orgId, extentParmas));
    }

    /**
     * <p>
     * 重置申报表数据
     * </p>
     *
     * @param declarID  单据id
     * @param strTempId 模版Id
     * @return java.util.Map<java.lang.String, java.lang.Object>
     */
    public Map<String, Object> resetYbnsrTable(String declarID, String strTempId) {
        // The template ID arrives here as a String, while the create methods take a Long
        // templateId.
        return ServiceResultUtils.returnResultHandler(ybnsrService.resetYbnsrTable(declarID, strTempId));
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
