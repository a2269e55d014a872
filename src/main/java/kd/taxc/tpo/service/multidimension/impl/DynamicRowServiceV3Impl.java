/*
 * Serves dynamic-row data for a declaration request. Every method except calDynCheckFormulas first
 * resolves the request's template sheet ids through MultiDiServiceUtils.getTemplateSheetIds, then
 * asks DynamicRowService or DynamicRowBizBusiness for rows, row numbers, data or check formulas on
 * those sheets. getDynRowSetList also links each dynamic row to the report-item numbers that
 * belong to it. getDynamicRowList builds the parameter map passed along with the sheet ids. No
 * state is kept between calls and nothing is caught, so exceptions reach the caller.
 */
package kd.taxc.tpo.service.multidimension.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.taxc.bdtaxr.business.template.DynamicRowBizBusiness;
import kd.taxc.bdtaxr.business.tpo.TemplateTypeBusiness;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.template.dynamic.DynamicRowService;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.UUID;
import kd.taxc.bdtaxr.common.vo.DynamicRowCheckVo;
import kd.taxc.bdtaxr.common.vo.DynamicRowFormulaVo;
import kd.taxc.tpo.business.multidideclare.MultiDiServiceUtils;
import kd.taxc.tpo.business.multidideclare.MultiReportItemDao;
import kd.taxc.tpo.mservice.api.DynamicRowMService;

/**
 * @description： 动态行相关接口
 */
public class DynamicRowServiceV3Impl implements DynamicRowMService {

    @Override
    public BaseResult<List<DynamicRowModel>> getDynRowSetList(DeclareRequestModel requestModel) {
        // The rows are built first and then changed in place, so the list returned is the same one
        // fillDynamicRowModel fills.
        List<Long> sheetIds = MultiDiServiceUtils.getTemplateSheetIds(requestModel);
        List<DynamicRowModel> dynrowRowList = DynamicRowService.getDynRowSetListBySheetIds(sheetIds);
        fillDynamicRowModel(requestModel, dynrowRowList, sheetIds);
        return BaseResult.ok(dynrowRowList);
    }

    /**
     * 为每个动态行填充其所属的报表项编码
     */
    private static void fillDynamicRowModel(DeclareRequestModel requestModel, List<DynamicRowModel> dynrowRowList, List<Long> sheetIds) {
        // 非申报大数据不处理
        if(!TemplateTypeBusiness.isBigDataTemplate(requestModel.getTemplateType())) {
            return;
        }
        // Rows are keyed by row number. When two rows share a number the first one is kept, and
        // the later one never receives report items.
        Map<String, DynamicRowModel> dynListMap = dynrowRowList.stream().collect(Collectors.toMap(DynamicRowModel::getDynRowNo, v-> v ,(v1,v2)-> v1));
        // 取sheet 下所有报表项
        DynamicObject[] reportItems = MultiReportItemDao.getReportItemsBySheetIds (sheetIds);
        List<String> reportItemNumbers = Arrays.stream(reportItems).map(v -> v.getString("number")).collect(Collectors.toList());
        // key:  动态行行号 values： 单元格列表
        Map<String, List<String>> reportItemsMap = new HashMap<>(16);
        for(String cellKey : reportItemNumbers) {
            //以#分隔，不存在分隔字符，表示不是动态行
            if(cellKey.indexOf("#") < 0) {
                continue;
            }
            // The matching row's list is created once per row number and reused, and the row is
            // handed that same list each time. After the loop it therefore holds every matching
            // number: if A#1 and A#2 both match row R, R ends with [A#1, A#2]. Rows with no
            // matching cell are left untouched.
            DynamicRowModel dynamicRowModel = DynamicRowService.matchDyn(dynListMap, cellKey);
            if(dynamicRowModel != null) {
                List<String> dynReportItems = reportItemsMap.computeIfAbsent(dynamicRowModel.getDynRowNo(), v-> new ArrayList<>(10));
                dynReportItems.add(cellKey);
                dynamicRowModel.setReportItems(dynReportItems);
            }
        }
    }

    @Override
    public BaseResult<List<DynamicRowModel>> getDynamicRowList(DeclareRequestModel requestModel) {
        // Parameters are layered in order: extend params first, then the business map over them,
        // then maindataid as a Long, then the fixed request fields. Each later put overwrites an
        // earlier key of the same name.
        Map<String, String> businessMap = requestModel.getBusinessMap();
        Map<String, Object> ruleParamMap = new HashMap<>();
        ruleParamMap.put("orgId", requestModel.getOrgId());
        if (requestModel.getExtendParams() != null && requestModel.getExtendParams().size() > 0) {
            ruleParamMap.putAll(requestModel.getExtendParams());
        }
        if (businessMap != null) {
            ruleParamMap.putAll(businessMap);
        }
        // The string maindataid is replaced by its Long value, so "1001" becomes 1001L; a
        // non-numeric value makes Long.valueOf throw NumberFormatException out of this method.
        if (requestModel.getBusinessValue("maindataid") != null) {
            ruleParamMap.put("maindataid", Long.valueOf(requestModel.getBusinessValue("maindataid")));
        }
        ruleParamMap.put("sbbid", requestModel.getId());
        ruleParamMap.put("skssqq", requestModel.getSkssqq());
        ruleParamMap.put("skssqz", requestModel.getSkssqz());
        ruleParamMap.put("operation", requestModel.getOperation());
        ruleParamMap.put("modelId", requestModel.getModelId());
        ruleParamMap.put("templateId", requestModel.getTemplateId());
        // Both templateId and REALTEMPLATEID carry the same request template id.
        ruleParamMap.put("REALTEMPLATEID", requestModel.getTemplateId());
        ruleParamMap.put("templateType", requestModel.getTemplateType());
        // A fresh random cacheId is put in on every call, so two calls never share this value.
        ruleParamMap.put("cacheId", UUID.randomUUID());
        // 自定义事件参数
        ruleParamMap.put("customEvent", requestModel.getCustomEvent());
        List<Long> sheetIds = MultiDiServiceUtils.getTemplateSheetIds(requestModel);
        return BaseResult.ok(DynamicRowService.getDynamicRowListBySheetIds(sheetIds, ruleParamMap));
    }

    /**
     * <p>根据报表项返回对应的动态行List</p>
     *
     * @param data         报表项和值的Map
     */
    @Override
    public BaseResult<List<DynamicRowModel>> getDynRowListData(DeclareRequestModel requestModel, Map<String, String> data) {
        List<Long> sheetIds = MultiDiServiceUtils.getTemplateSheetIds(requestModel);
        return BaseResult.ok(DynamicRowService.getDynRowListDataBySheetIds(sheetIds, data));
    }

    /**
     * <p>获取所有动态行行号集合</p>
     *
     * @return 所有动态行行号集合
     */
    @Override
    public BaseResult<List<String>> getDynRowNoList(DeclareRequestModel requestModel) {
        List<Long> sheetIds = MultiDiServiceUtils.getTemplateSheetIds(requestModel);
        return BaseResult.ok(DynamicRowService.getDynRowNoListBySheetIds(sheetIds));
    }

    /**
     * <p>获取所有动态行公式<动态行行号,List<提取检查公式>>的Map</p>
     *
     * @param checkType    公式控制类型
     * @return 所有动态行公式<动态行行号, List<提取检查公式>>的Map
     */
    @Override
    public BaseResult<Map<String, List<DynamicRowFormulaVo>>> getDynCheckFormulas(DeclareRequestModel requestModel,
                                                                                  String checkType) {
        List<Long> sheetIds = MultiDiServiceUtils.getTemplateSheetIds(requestModel);
        return BaseResult.ok(DynamicRowBizBusiness.getCheckFormulasBySheetIds(sheetIds, checkType));
    }

    /**
     * 计算申报动态行检查公式
     */
    @Override
    public BaseResult<List<Map<String, String>>> calDynCheckFormulas(DynamicRowCheckVo checkVo) {
        // Unlike the other methods here, this does not resolve sheet ids; the whole check request
        // goes straight to DynamicRowBizBusiness.
        return BaseResult.ok(DynamicRowBizBusiness.calCheckFormulas(checkVo));
    }
}
