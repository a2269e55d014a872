// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the type of a cell with the sheet holding it.
package kd.taxc.bdtaxr.business.domain;

import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;

public class MultiEntityField extends EntityField {
    private String sheet;

    public String getSheet() {
        return sheet;
    }

    public void setSheet(String sheet) {
        this.sheet = sheet;
    }
}
