// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the members of a cell key.
package kd.taxc.bdtaxr.common.vo;

public class DeclareCellKeyVo {
    private String rowMember;
    private int index;

    public String getRowMember() {
        return rowMember;
    }

    public void setRowMember(String rowMember) {
        this.rowMember = rowMember;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
