// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): a report item marked summary.
package kd.taxc.bdtaxr.common.vo;

public class CellSummaryVo {
    private Long id;
    private String number;
    private String name;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
