/*
 * Service contract for the dynamic rows of a declaration form. It covers their settings, the row
 * list, row data built from a data map, row numbers, and the check formulas for dynamic rows with
 * their evaluation. Every method returns its answer wrapped in a BaseResult.
 */
package kd.taxc.tpo.mservice.api;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.vo.DynamicRowCheckVo;
import kd.taxc.bdtaxr.common.vo.DynamicRowFormulaVo;

public interface DynamicRowMService {



    /**
     * 获取动态行设置列表
     * @param requestModel
     * @return
     */
    BaseResult<List<DynamicRowModel>> getDynRowSetList(DeclareRequestModel requestModel);

    /**
     * 获取动态行列表
     * @param requestModel
     * @return
     */
    BaseResult<List<DynamicRowModel>> getDynamicRowList(DeclareRequestModel requestModel);

    /**
     * 获取动态行数据
     * @param requestModel
     * @param dataMap
     * @return
     */
    BaseResult<List<DynamicRowModel>> getDynRowListData(DeclareRequestModel requestModel, Map<String, String> dataMap);

    /**
     * Needs only the request model, with no data map unlike getDynRowListData, and returns plain
     * strings instead of DynamicRowModel objects.
     */
    BaseResult<List<String>> getDynRowNoList(DeclareRequestModel requestModel);

    /**
     * 获取动态行校验公式
     * @param requestModel
     * @param checkType
     * @return
     */
    BaseResult<Map<String, List<DynamicRowFormulaVo>>> getDynCheckFormulas(DeclareRequestModel requestModel, String checkType);

    /**
     * 计算动态行校验公式
     * @param checkVo
     * @return
     */
    BaseResult<List<Map<String, String>>> calDynCheckFormulas(DynamicRowCheckVo checkVo);


}
