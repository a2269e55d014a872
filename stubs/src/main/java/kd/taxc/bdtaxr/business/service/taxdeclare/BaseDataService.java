// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): base-data references of declaration cells.
package kd.taxc.bdtaxr.business.service.taxdeclare;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

public interface BaseDataService {
    /** Adds <cell>_name, the referenced row's name, for each basedata cell of the data and of the dynamic rows' rows. */
    void queryBaseDataRefProps(Map<String, String> data, List<DynamicRowModel> dynRows, DeclareRequestModel requestModel);
}
