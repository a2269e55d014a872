/*
 * Service contract for the formulas of a declaration template: calculation, cell-type and check
 * formulas. Each getter takes the request model and the dynamic-row list, and wraps its result in
 * a BaseResult.
 */
package kd.taxc.tpo.mservice.api;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

public interface DeclareFormulaMService {
    /**
     * 获取计算公式
     * @param requestModel
     * @param dynamicRowList
     * @return
     */
    BaseResult<FormulaCollectionVo> getCalFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynamicRowList);



    /**
     * 获取单元格类型公式
     * @param requestModel
     * @param dynamicRowList
     * @return
     */
    BaseResult<Map<String, FormulaVo>> getCellTypeFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynamicRowList);

    /**
     * 获取校验公式
     * @param requestModel
     * @param dynamicRowList
     * @return
     */
    BaseResult<Map<String,List<FormulaVo>>> getCheckFormulas(DeclareRequestModel requestModel , List<DynamicRowModel> dynamicRowList);

    /**
     * Variant of getCheckFormulas that also takes a checkType string. Like getCheckFormulas, it
     * returns lists of formulas grouped under string keys.
     */
    BaseResult<Map<String,List<FormulaVo>>> getCheckFormulasByCheckType(DeclareRequestModel requestModel, String checkType, List<DynamicRowModel> dynamicRowList);
}
