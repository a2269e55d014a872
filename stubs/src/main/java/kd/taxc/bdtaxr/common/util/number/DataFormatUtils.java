// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): value formats by cell type.
package kd.taxc.bdtaxr.common.util.number;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.util.string.StringUtil;
import kd.taxc.tpo.business.multidideclare.MultiDataService;

public class DataFormatUtils {
    /** The display form of the value by the field's type (tpo's MultiDataService.showValue); null for a blank value. */
    public static String dataFormatByFieldType(String value, EntityField field) {
        return StringUtil.isBlank(value) ? null : field == null ? value : MultiDataService.showValue(field, value);
    }

    /** The values in their stored form (tpo's MultiDataService.storedValue); a text that fits no item or row as given. */
    public static Map<String, String> batchDataToDbTypeFormat(Map<String, String> data, Map<String, EntityField> types) {
        Map<String, String> stored = new LinkedHashMap<>();
        for (Map.Entry<String, String> cell : data.entrySet()) {
            String value = MultiDataService.storedValue(MultiDataService.byKey(types, cell.getKey()), cell.getValue());
            stored.put(cell.getKey(), value == null ? cell.getValue() : value);
        }
        return stored;
    }
}
