// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): renaming 2.0 report item keys to 3.0 ones.
package kd.taxc.bdtaxr.business.multidideclare.service;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.tctb.common.vo.formula.DynamicRowModel;

public class ReportItemsMappingService {
    /**
     * The 2.0 to 3.0 key mapping, plus for each cell <dynrowno>#<index>#<field> of a given dynamic row whose item
     * <dynrowno>#<field> maps to <dynrowno3>#<column>: that cell to <dynrowno3>#<index>#<column>. The two version
     * labels are not read.
     */
    public static Map<String, String> getReportItemsMappingByDynRow(Map<String, String> mappings, List<DynamicRowModel> dynRows,
                                                                    String fromVersion, String toVersion) {
        Map<String, String> result = new LinkedHashMap<>(mappings);
        for (DynamicRowModel dyn : dynRows == null ? List.<DynamicRowModel>of() : dynRows) {
            for (Map<String, String> row : dyn.getRowList() == null ? List.<Map<String, String>>of() : dyn.getRowList()) {
                for (String key : row.keySet()) {
                    String[] cell = key.split("#");
                    String[] item = cell.length == 3 ? mappings.getOrDefault(cell[0] + "#" + cell[2], "").split("#") : new String[0];
                    if (item.length == 2) {
                        result.put(key, item[0] + "#" + cell[1] + "#" + item[1]);
                    }
                }
            }
        }
        return result;
    }

    /** The 3.0 dynamic row number that the first mapped cell of the 2.0 dynamic row maps into, else the 2.0 one. */
    public static String getThirdDynRowNoBySecondVerion(String dynRowNo, Map<String, String> mapping) {
        return mapping.entrySet().stream().filter(e -> e.getKey().startsWith(dynRowNo + "#"))
                .map(e -> e.getValue().split("#")[0]).findFirst().orElse(dynRowNo);
    }

    /** The data with each key the mapping names renamed; other keys kept. */
    public static Map<String, String> changeMapKeyByMapping(Map<String, String> data, Map<String, String> mapping) {
        Map<String, String> result = new LinkedHashMap<>();
        data.forEach((key, value) -> result.put(mapping.getOrDefault(key, key), value));
        return result;
    }
}
