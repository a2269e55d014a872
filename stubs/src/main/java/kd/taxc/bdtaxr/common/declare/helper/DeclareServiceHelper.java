// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): reading model 2 (old) declarations.
package kd.taxc.bdtaxr.common.declare.helper;

import java.util.Collections;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.refactor.template.dynamic.DynamicRowService;

public class DeclareServiceHelper {
    /**
     * The cells <sub-table>#<seq>#<field> of the tcvat_nsrxx declaration (the request's id) in the sub-tables named by
     * the sheets of the request's template, with the template's dynamic rows holding them.
     */
    public static DeclareResponseModel queryData(DeclareRequestModel requestModel) {
        Map<String, String> data = DynamicRowService.declareData(Collections.singletonMap("sbbid", requestModel.getId()),
                new QFilter("template", "=", requestModel.getTemplateId()));
        DeclareResponseModel response = new DeclareResponseModel();
        response.setData(data);
        response.setDynRowList(DynamicRowService.getDynRowListData(requestModel.getTemplateId(), data));
        return response;
    }
}
