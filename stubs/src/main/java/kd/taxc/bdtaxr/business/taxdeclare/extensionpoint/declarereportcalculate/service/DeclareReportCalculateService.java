// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the extension point run after a declaration report is calculated.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportcalculate.service;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.declare.model.response.DeclareResponseModel;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;

public interface DeclareReportCalculateService {
    DeclareResponseModel afterCalculate(DeclareRequestModel requestModel, DeclareResponseModel responseModel, List<DynamicRowModel> dynRows,
                                        Map<String, EntityField> types);
}
