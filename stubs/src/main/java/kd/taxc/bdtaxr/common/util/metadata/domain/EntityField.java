// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the type of a cell (datatype, scale, basedata entity, combo items).
package kd.taxc.bdtaxr.common.util.metadata.domain;

public class EntityField {
    private String number;
    private String name;
    private String datatype;
    private int scale;
    private String basedata;
    private String comboitems;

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

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public int getScale() {
        return scale;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getBasedata() {
        return basedata;
    }

    public void setBasedata(String basedata) {
        this.basedata = basedata;
    }

    public String getComboitems() {
        return comboitems;
    }

    public void setComboitems(String comboitems) {
        this.comboitems = comboitems;
    }
}
