/*
 * Serves dynamic-row requests for a declaration template. Each method reads the template id from
 * the request, and getDynamicRowList also builds a set of rule parameters, then hands them to
 * DynamicRowService or DynamicRowBizBusiness. Every method wraps the delegate's return in
 * BaseResult.ok, so a failure can only reach the caller as an exception from the delegate, never
 * as a failed result. The class has no fields, so calls share no state and may come in any order.
 */
package kd.taxc.tpo.service.multidimension.adapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.business.template.DynamicRowBizBusiness;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.template.dynamic.DynamicRowService;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.UUID;
import kd.taxc.bdtaxr.common.vo.DynamicRowCheckVo;
import kd.taxc.bdtaxr.common.vo.DynamicRowFormulaVo;
import kd.taxc.tpo.mservice.api.DynamicRowMService;

public class DynamicRowServiceAdapter implements DynamicRowMService {

    @Override
    public BaseResult<List<DynamicRowModel>> getDynRowSetList(DeclareRequestModel requestModel) {
        return BaseResult.ok(DynamicRowService.getDynRowSetList(requestModel.getTemplateId()));
    }

    @Override
    public BaseResult<List<DynamicRowModel>> getDynamicRowList(DeclareRequestModel requestModel) {
        Map<String, String> businessMap = requestModel.getBusinessMap();
        // Keys are written in a fixed order and later writes win: orgId, then extendParams, then
        // businessMap, then the typed and fixed keys below. For example, an orgId entry in
        // businessMap replaces the request's orgId, while an sbbid entry there is overwritten by
        // the request id.
        Map<String, Object> ruleParamMap = new HashMap<>();
        ruleParamMap.put("orgId", requestModel.getOrgId());
        if (requestModel.getExtendParams() != null && requestModel.getExtendParams().size() > 0) {
            ruleParamMap.putAll(requestModel.getExtendParams());
        }
        if (businessMap != null) {
            ruleParamMap.putAll(businessMap);
        }
        // Replaces the string maindataid copied from businessMap with a Long, so "12" becomes 12L.
        // A non-numeric value makes Long.valueOf throw NumberFormatException.
        if (requestModel.getBusinessValue("maindataid") != null) {
            ruleParamMap.put("maindataid", Long.valueOf(requestModel.getBusinessValue("maindataid")));
        }
        ruleParamMap.put("sbbid", requestModel.getId());// 增加申报表单id
        ruleParamMap.put("skssqq", requestModel.getSkssqq());
        ruleParamMap.put("skssqz", requestModel.getSkssqz());
        ruleParamMap.put("operation", requestModel.getOperation());
        ruleParamMap.put("modelId", requestModel.getModelId());
        ruleParamMap.put("templateId", requestModel.getTemplateId());
        // A new random value on each call, so two calls with the same request still pass different
        // cacheId values.
        ruleParamMap.put("cacheId", UUID.randomUUID());
        ruleParamMap.put("customEvent", requestModel.getCustomEvent());
        return BaseResult.ok(DynamicRowService.getDynamicRowList(requestModel.getTemplateId(), ruleParamMap));
    }

    @Override
    public BaseResult<List<DynamicRowModel>> getDynRowListData(DeclareRequestModel requestModel, Map<String, String> data) {
        return BaseResult.ok(DynamicRowService.getDynRowListData(requestModel.getTemplateId(), data));
    }

    @Override
    public BaseResult<List<String>> getDynRowNoList(DeclareRequestModel requestModel) {
        return BaseResult.ok(DynamicRowService.getDynRowNoList(requestModel.getTemplateId()));
    }

    @Override
    public BaseResult<Map<String, List<DynamicRowFormulaVo>>> getDynCheckFormulas(DeclareRequestModel requestModel, String checkType) {
        return BaseResult.ok(DynamicRowBizBusiness.getCheckFormulas(requestModel.getTemplateId(), checkType));
    }

    @Override
    public BaseResult<List<Map<String, String>>> calDynCheckFormulas(DynamicRowCheckVo checkVo) {
        return BaseResult.ok(DynamicRowBizBusiness.calCheckFormulas(checkVo));
    }
}
