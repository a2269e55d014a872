// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): a drilled cell: its value, its calculation formula and the cells that formula reads with their values.
package kd.taxc.bdtaxr.common.vo;

import java.util.Map;

public class DrillDownToken {
    public final String cellKey;
    public final String value;
    public final String formula;
    public final Map<String, String> cells;

    public DrillDownToken(String cellKey, String value, String formula, Map<String, String> cells) {
        this.cellKey = cellKey;
        this.value = value;
        this.formula = formula;
        this.cells = cells;
    }
}
