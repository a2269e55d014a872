/*
 * Routes dynamic-row operations to DynamicRowServiceV3Impl when MultiDiServiceUtils.isNewTempalte
 * accepts the template type, and otherwise to a DynamicRowServiceAdapter. Each method reads the
 * type from its request model, builds a delegate through getService and returns the delegate's
 * BaseResult unchanged. No state is kept between calls.
 */
package kd.taxc.tpo.mservice.api.impl;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.vo.DynamicRowCheckVo;
import kd.taxc.bdtaxr.common.vo.DynamicRowFormulaVo;
import kd.taxc.tpo.business.multidideclare.MultiDiServiceUtils;
import kd.taxc.tpo.mservice.api.DynamicRowMService;
import kd.taxc.tpo.service.multidimension.adapter.DynamicRowServiceAdapter;
import kd.taxc.tpo.service.multidimension.impl.DynamicRowServiceV3Impl;

public class DynamicRowMServiceImpl implements DynamicRowMService {
    /**
     * Unlike the sibling routers, the adapter is built with no argument, so this class hands it no
     * legacy implementation.
     */
    public DynamicRowMService getService(String templateType) {
        return MultiDiServiceUtils.isNewTempalte(templateType) ? new DynamicRowServiceV3Impl() : new DynamicRowServiceAdapter();
    }

    @Override
    public BaseResult<List<DynamicRowModel>> getDynRowSetList(DeclareRequestModel requestModel) {
        return this.getService(requestModel.getTemplateType()).getDynRowSetList(requestModel);
    }

    @Override
    public BaseResult<List<DynamicRowModel>> getDynamicRowList(DeclareRequestModel requestModel) {
        return this.getService(requestModel.getTemplateType()).getDynamicRowList(requestModel);
    }

    @Override
    public BaseResult<List<DynamicRowModel>> getDynRowListData(DeclareRequestModel requestModel, Map<String, String> currentData) {
        return this.getService(requestModel.getTemplateType()).getDynRowListData(requestModel, currentData);
    }

    @Override
    public BaseResult<List<String>> getDynRowNoList(DeclareRequestModel requestModel) {
        return this.getService(requestModel.getTemplateType()).getDynRowNoList(requestModel);
    }

    @Override
    public BaseResult<Map<String, List<DynamicRowFormulaVo>>> getDynCheckFormulas(DeclareRequestModel requestModel, String checkTypeStr) {
        // checkTypeStr is only forwarded and does not affect routing.
        return this.getService(requestModel.getTemplateType()).getDynCheckFormulas(requestModel, checkTypeStr);
    }

    @Override
    public BaseResult<List<Map<String, String>>> calDynCheckFormulas(DynamicRowCheckVo dynamicRowCheckVo) {
        // The type is read from the request model nested in dynamicRowCheckVo, so both must be
        // non-null. The vo itself is passed on as given.
        return this.getService(dynamicRowCheckVo.getRequestModel().getTemplateType()).calDynCheckFormulas(dynamicRowCheckVo);
    }
}
