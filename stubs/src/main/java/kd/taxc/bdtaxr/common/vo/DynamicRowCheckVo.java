// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the request, check formulas by dynrowno and cell data of a dynamic-row check.
package kd.taxc.bdtaxr.common.vo;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;

public class DynamicRowCheckVo {
    private DeclareRequestModel requestModel;
    private Map<String, List<DynamicRowFormulaVo>> formulas;
    private Map<String, String> data;

    public DeclareRequestModel getRequestModel() {
        return requestModel;
    }

    public void setRequestModel(DeclareRequestModel requestModel) {
        this.requestModel = requestModel;
    }

    public Map<String, List<DynamicRowFormulaVo>> getFormulas() {
        return formulas;
    }

    public void setFormulas(Map<String, List<DynamicRowFormulaVo>> formulas) {
        this.formulas = formulas;
    }

    public Map<String, String> getData() {
        return data;
    }

    public void setData(Map<String, String> data) {
        this.data = data;
    }
}
