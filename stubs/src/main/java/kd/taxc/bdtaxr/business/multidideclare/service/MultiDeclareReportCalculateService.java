// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): calculation helpers of declaration reports.
package kd.taxc.bdtaxr.business.multidideclare.service;

import java.util.HashMap;
import java.util.Map;

import kd.bos.servicehelper.DispatchServiceHelper;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;

public class MultiDeclareReportCalculateService {
    /** Puts the request's parameters (ids, period, type, business and extend parameters) into its ruleParamMap. */
    public static void initRequestModel(DeclareRequestModel requestModel) {
        if (requestModel.getRuleParamMap() == null) {
            requestModel.setRuleParamMap(new HashMap<>(16));
        }
        Map<String, Object> params = requestModel.getRuleParamMap();
        params.put("reportId", requestModel.getId());
        params.put("orgId", requestModel.getOrgId());
        params.put("skssqq", requestModel.getSkssqq());
        params.put("skssqz", requestModel.getSkssqz());
        params.put("templateType", requestModel.getTemplateType());
        params.put("modelId", requestModel.getModelId());
        params.put("templateId", requestModel.getTemplateId());
        params.put("operation", requestModel.getOperation());
        params.putAll(requestModel.getBusinessMap());
        if (requestModel.getExtendParams() != null) {
            params.putAll(requestModel.getExtendParams());
        }
    }

    /** The stored data of the request's declaration, by tpo's DeclareDataMService.queryData. */
    public static DeclareResponseModel queryDBData(DeclareRequestModel requestModel, boolean refresh, Map<String, Object> extra) {
        BaseResult<?> result = (BaseResult<?>) DispatchServiceHelper.invokeBizService("taxc", "tpo", "DeclareDataMService", "queryData", requestModel);
        return (DeclareResponseModel) result.getData();
    }
}
