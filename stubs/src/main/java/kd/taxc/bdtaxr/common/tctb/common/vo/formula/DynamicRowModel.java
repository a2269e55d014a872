// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): a dynamic row setting with its rows (one map of cell key to value per row).
package kd.taxc.bdtaxr.common.tctb.common.vo.formula;

import java.util.List;
import java.util.Map;

public class DynamicRowModel {
    private String dynRowNo;
    private String modeltype;
    private String identitycolumn;
    private List<Map<String, String>> rowList;
    private List<String> reportItems;

    public String getDynRowNo() {
        return dynRowNo;
    }

    public void setDynRowNo(String dynRowNo) {
        this.dynRowNo = dynRowNo;
    }

    public String getModeltype() {
        return modeltype;
    }

    public void setModeltype(String modeltype) {
        this.modeltype = modeltype;
    }

    public String getIdentitycolumn() {
        return identitycolumn;
    }

    public void setIdentitycolumn(String identitycolumn) {
        this.identitycolumn = identitycolumn;
    }

    public List<Map<String, String>> getRowList() {
        return rowList;
    }

    public void setRowList(List<Map<String, String>> rowList) {
        this.rowList = rowList;
    }

    public List<String> getReportItems() {
        return reportItems;
    }

    public void setReportItems(List<String> reportItems) {
        this.reportItems = reportItems;
    }
}
