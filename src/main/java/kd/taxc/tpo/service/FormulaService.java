/*
 * Declares the formula lookups offered for old templates: calculation formulas found from a
 * declaration request, and cell-type and check formulas found from a template id. Each answer is
 * wrapped in a BaseResult. The dynamic-row list that is passed in decides which rules are repeated
 * once per row.
 */
package kd.taxc.tpo.service;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

/**
 * Formulas of an old template by id; rules of a dynamic row of the list are given once per row.
 */
public interface FormulaService {

    /** Calculation formulas of the request's template, keyed by target cell. */
    BaseResult<FormulaCollectionVo> getCalFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynamicRowList);

    /** One FormulaVo per combo or basedata report item. */
    BaseResult<Map<String, FormulaVo>> getCellTypeFormulas(Long templateId, List<DynamicRowModel> dynamicRowList);

    /** Check formulas grouped by target cell, else rule id. */
    BaseResult<Map<String, List<FormulaVo>>> getCheckFormulas(Long templateId, List<DynamicRowModel> dynamicRowList);

    BaseResult<Map<String, List<FormulaVo>>> getCheckFormulasByCheckType(Long templateId, String checkType, List<DynamicRowModel> dynamicRowList);
}
