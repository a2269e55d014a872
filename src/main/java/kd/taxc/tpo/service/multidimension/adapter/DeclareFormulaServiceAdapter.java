/*
 * Adapts the formula service to DeclareFormulaMService. Only getCalFormulas receives the whole
 * request model. The cell-type, check and check-by-type lookups take just its template id plus the
 * dynamic rows, so other request fields have no effect on them.
 */
package kd.taxc.tpo.service.multidimension.adapter;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaCollectionVo;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.tpo.mservice.api.DeclareFormulaMService;
import kd.taxc.tpo.service.FormulaService;

public class DeclareFormulaServiceAdapter implements DeclareFormulaMService {
    /**
     * Set once by the constructor and used by every method.
     */
    private FormulaService service = null;

    public DeclareFormulaServiceAdapter(FormulaService service) {
        this.service = service;
    }

    @Override
    public BaseResult<FormulaCollectionVo> getCalFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynamicRowList) {
        // The full request and dynamic rows are forwarded unchanged.
        return service.getCalFormulas(requestModel, dynamicRowList);
    }

    @Override
    public BaseResult<Map<String, FormulaVo>> getCellTypeFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynamicRowList) {
        return service.getCellTypeFormulas(requestModel.getTemplateId(), dynamicRowList);
    }

    @Override
    public BaseResult<Map<String, List<FormulaVo>>> getCheckFormulas(DeclareRequestModel requestModel, List<DynamicRowModel> dynamicRowList) {
        return service.getCheckFormulas(requestModel.getTemplateId(), dynamicRowList);
    }

    @Override
    public BaseResult<Map<String, List<FormulaVo>>> getCheckFormulasByCheckType(DeclareRequestModel requestModel,
            String checkType, List<DynamicRowModel> dynamicRowList) {
        // The check type string is passed through with no checks, alongside the template id.
        return service.getCheckFormulasByCheckType(requestModel.getTemplateId(), checkType, dynamicRowList);
    }
}
