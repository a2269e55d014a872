// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): a check formula of a dynamic row.
package kd.taxc.bdtaxr.common.vo;

public class DynamicRowFormulaVo {
    private String dynRowNo;
    private String formula;
    private String checktype;
    private String description;

    public String getDynRowNo() {
        return dynRowNo;
    }

    public void setDynRowNo(String dynRowNo) {
        this.dynRowNo = dynRowNo;
    }

    public String getFormula() {
        return formula;
    }

    public void setFormula(String formula) {
        this.formula = formula;
    }

    public String getChecktype() {
        return checktype;
    }

    public void setChecktype(String checktype) {
        this.checktype = checktype;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
