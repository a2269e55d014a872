/*
 * Chooses, per call, where formula lookups go: DeclareFormulaServiceV3Impl when
 * MultiDiServiceUtils.isNewTempalte accepts the request's template type, otherwise a
 * DeclareFormulaServiceAdapter wrapping a new FormulaServiceImpl. All four lookups read the type
 * from requestModel, so requestModel must be non-null, and each returns the delegate's BaseResult
 * as is.
 */
package kd.taxc.tpo.mservice.api.impl;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.tpo.business.multidideclare.MultiDiServiceUtils;
import kd.taxc.tpo.mservice.api.DeclareFormulaMService;
import kd.taxc.tpo.service.impl.FormulaServiceImpl;
import kd.taxc.tpo.service.multidimension.adapter.DeclareFormulaServiceAdapter;
import kd.taxc.tpo.service.multidimension.impl.DeclareFormulaServiceV3Impl;

public class DeclareFormulaMServiceImpl implements DeclareFormulaMService {
    /**
     * No delegate is cached; each lookup constructs its own. For the same request, the results of
     * getCalFormulas and getCheckFormulas therefore come from separate instances.
     */
    public DeclareFormulaMService getService(String templateType) {
        return MultiDiServiceUtils.isNewTempalte(templateType) ? new DeclareFormulaServiceV3Impl() : new DeclareFormulaServiceAdapter(new FormulaServiceImpl());
    }

    @Override
    public BaseResult<FormulaCollectionVo> getCalFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynList) {
        return this.getService(requestModel.getTemplateType()).getCalFormulas(requestModel, dynList);
    }

    @Override
    public BaseResult<Map<String, FormulaVo>> getCellTypeFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynList) {
        return this.getService(requestModel.getTemplateType()).getCellTypeFormulas(requestModel, dynList);
    }

    @Override
    public BaseResult<Map<String, List<FormulaVo>>> getCheckFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynList) {
        return this.getService(requestModel.getTemplateType()).getCheckFormulas(requestModel, dynList);
    }

    @Override
    public BaseResult<Map<String, List<FormulaVo>>> getCheckFormulasByCheckType(DeclareRequestModel requestModel, String checkType, List<DynamicRowModel> dynList) {
        // checkType is only forwarded and plays no part in picking the implementation.
        return this.getService(requestModel.getTemplateType()).getCheckFormulasByCheckType(requestModel, checkType, dynList);
    }
}
