// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the sheets of a template (id, number, name, seq each).
package kd.taxc.bdtaxr.common.refactor.formula.model;

import java.util.List;
import java.util.Map;

public class SheetCollectionVo {
    private List<Map<String, Object>> sheets;

    public List<Map<String, Object>> getSheets() {
        return sheets;
    }

    public void setSheets(List<Map<String, Object>> sheets) {
        this.sheets = sheets;
    }
}
