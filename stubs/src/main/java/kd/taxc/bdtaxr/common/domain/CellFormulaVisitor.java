// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): cell-type formulas given lazily, for the dynamic rows at hand.
package kd.taxc.bdtaxr.common.domain;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.refactor.formula.model.FormulaVo;
import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

public interface CellFormulaVisitor {
    Map<String, FormulaVo> getAllFormula(List<DynamicRowModel> dynRows);
}
