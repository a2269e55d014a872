// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the main and detail entities of a declare model.
package kd.taxc.bdtaxr.common.dto;

public class DeclareTable {
    private final String mainTable;
    private final String detailTable;

    public DeclareTable(String mainTable, String detailTable) {
        this.mainTable = mainTable;
        this.detailTable = detailTable;
    }

    public String getMainTable() {
        return mainTable;
    }

    public String getDetailTable() {
        return detailTable;
    }
}
