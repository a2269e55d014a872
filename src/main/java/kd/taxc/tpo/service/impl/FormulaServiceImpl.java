/*
 * Serves a template's calculation, cell-type and check formulas. Each method turns the template id
 * into that template's sheet ids through MultiTemplateBusiness, passes them with the caller's
 * dynamic rows to MultiFormulaService, and wraps the answer in BaseResult.ok. No state is kept
 * between calls, so the methods may be called in any order.
 */
package kd.taxc.tpo.service.impl;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.tpo.business.multidideclare.MultiFormulaService;
import kd.taxc.tpo.business.multidideclare.MultiTemplateBusiness;
import kd.taxc.tpo.service.FormulaService;

public class FormulaServiceImpl implements FormulaService {

    @Override
    public BaseResult<FormulaCollectionVo> getCalFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynamicRowList) {
        // Only the template id of the request model is read here; the rest of the request plays no
        // part in choosing formulas.
        return BaseResult.ok(MultiFormulaService.getCalFormulas(sheetIds(requestModel.getTemplateId()), dynamicRowList));
    }

    @Override
    public BaseResult<Map<String, FormulaVo>> getCellTypeFormulas(Long templateId, List<DynamicRowModel> dynamicRowList) {
        return BaseResult.ok(MultiFormulaService.getCellTypeFormulas(sheetIds(templateId), dynamicRowList));
    }

    @Override
    public BaseResult<Map<String, List<FormulaVo>>> getCheckFormulas(Long templateId, List<DynamicRowModel> dynamicRowList) {
        // Passes a null check type on to the check-type overload, so both entry points share one
        // query path.
        return getCheckFormulasByCheckType(templateId, null, dynamicRowList);
    }

    @Override
    public BaseResult<Map<String, List<FormulaVo>>> getCheckFormulasByCheckType(Long templateId, String checkType, List<DynamicRowModel> dynamicRowList) {
        return BaseResult.ok(MultiFormulaService.getCheckFormulas(sheetIds(templateId), checkType, dynamicRowList));
    }

    /**
     * Shared by all four methods, so every formula kind is read from the same sheet list of the
     * template.
     */
    private static List<Long> sheetIds(Long templateId) {
        return MultiTemplateBusiness.queryTemplateSheetIdsById(templateId, null, null, null);
    }
}
