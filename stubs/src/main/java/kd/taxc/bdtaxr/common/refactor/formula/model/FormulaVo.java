// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): a formula of a template rule.
package kd.taxc.bdtaxr.common.refactor.formula.model;

public class FormulaVo {
    private String reportItem;
    private String formula;
    private String description;

    public String getReportItem() {
        return reportItem;
    }

    public void setReportItem(String reportItem) {
        this.reportItem = reportItem;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
