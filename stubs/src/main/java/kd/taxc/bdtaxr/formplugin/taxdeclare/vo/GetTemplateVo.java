// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the argument of a template parse.
package kd.taxc.bdtaxr.formplugin.taxdeclare.vo;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;

public class GetTemplateVo {
    private DeclareRequestModel requestModel;

    public DeclareRequestModel getRequestModel() {
        return requestModel;
    }

    public void setRequestModel(DeclareRequestModel requestModel) {
        this.requestModel = requestModel;
    }
}
