// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the formulas of a template: calculation formulas by
// target cell, and cell types.
package kd.taxc.bdtaxr.common.refactor.formula.model;

import java.util.Map;

public class FormulaCollectionVo {
    private Map<String, FormulaVo> calFormulas;
    private Map<String, FormulaVo> celltypeFormulas;

    public Map<String, FormulaVo> getCalFormulas() {
        return calFormulas;
    }

    public void setCalFormulas(Map<String, FormulaVo> calFormulas) {
        this.calFormulas = calFormulas;
    }

    public Map<String, FormulaVo> getCelltypeFormulas() {
        return celltypeFormulas;
    }

    public void setCelltypeFormulas(Map<String, FormulaVo> celltypeFormulas) {
        this.celltypeFormulas = celltypeFormulas;
    }
}
