// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): base-data references of declaration cells.
package kd.taxc.bdtaxr.business.service.taxdeclare;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;
import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

public interface BaseDataService {
    /** Adds <cell>_name, the referenced row's name, for each basedata cell of the data and of the dynamic rows' rows. */
    void queryBaseDataRefProps(Map<String, String> data, List<DynamicRowModel> dynRows, DeclareRequestModel requestModel);

    /** Adds to showData <cell>_name, the referenced row's name, for each basedata cell (by its cell-type formula) of data. */
    void queryBaseDataMulti(Map<String, String> showData, Map<String, String> data, List<DynamicRowModel> dynRows, DeclareRequestModel requestModel,
                            Map<String, FormulaVo> cellTypeFormulas);
}
