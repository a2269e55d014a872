// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): a formula of a template rule (calculation, check or
// style), or a cell type (cellType combo or basedata, formula its combo items or base-data entity).
package kd.taxc.bdtaxr.common.refactor.formula.model;

public class FormulaVo {
    private String reportItem;
    private String formula;
    private String description;
    private String checkType;
    private String style;
    private String cellType;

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

    public String getCheckType() {
        return checkType;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }
}
