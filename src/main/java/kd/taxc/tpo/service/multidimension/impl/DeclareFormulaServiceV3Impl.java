/*
 * Supplies formulas for a declaration template by passing the request and its dynamic rows to
 * MultiFormulaService and wrapping each result in BaseResult.ok. The four results are calculation
 * formulas, per-cell type formulas, check formulas, and check formulas for a given check type.
 * Their types match the formula arguments taken by calculateData, checkData and calCheckFormulas
 * in DeclareDataServiceV3Impl. No state is kept, so the methods can be called in any order.
 */
package kd.taxc.tpo.service.multidimension.impl;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.tpo.business.multidideclare.MultiFormulaService;
import kd.taxc.tpo.mservice.api.DeclareFormulaMService;

public class DeclareFormulaServiceV3Impl implements DeclareFormulaMService {
    @Override
    public BaseResult<FormulaCollectionVo> getCalFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynamicRowList) {
        FormulaCollectionVo formulaCollectionVo = MultiFormulaService.getCalFormulasByNewTemplate(requestModel, dynamicRowList);
        return BaseResult.ok(formulaCollectionVo);
    }

    @Override
    public BaseResult<Map<String, FormulaVo>> getCellTypeFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynamicRowList) {
        Map<String, FormulaVo> result = MultiFormulaService.getCellTypeFormulasByNewTempalte(requestModel,dynamicRowList);
        return BaseResult.ok(result);
    }

    @Override
    public BaseResult<Map<String, List<FormulaVo>>> getCheckFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynamicRowList) {
        Map<String, List<FormulaVo>> result = MultiFormulaService.getCheckFormulasByNewTempalte(requestModel,dynamicRowList);
        return BaseResult.ok(result);
    }

    @Override
    public BaseResult<Map<String, List<FormulaVo>>> getCheckFormulasByCheckType(DeclareRequestModel requestModel, String checkType, List<DynamicRowModel> dynamicRowList) {
        // checkType is passed through as given. This is the only method here that takes a
        // checkType.
        Map<String, List<FormulaVo>> result = MultiFormulaService.getCheckFormulasByNewTemplateAndCheckType(requestModel,checkType,dynamicRowList);
        return BaseResult.ok(result);
    }
}
