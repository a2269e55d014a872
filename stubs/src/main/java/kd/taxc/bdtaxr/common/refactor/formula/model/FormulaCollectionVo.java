// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the formulas of a template.
package kd.taxc.bdtaxr.common.refactor.formula.model;

import java.util.Map;

public class FormulaCollectionVo {
    private Map<String, FormulaVo> celltypeFormulas;

    public Map<String, FormulaVo> getCelltypeFormulas() {
        return celltypeFormulas;
    }

    public void setCelltypeFormulas(Map<String, FormulaVo> celltypeFormulas) {
        this.celltypeFormulas = celltypeFormulas;
    }
}
