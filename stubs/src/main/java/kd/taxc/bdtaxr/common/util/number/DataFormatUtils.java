// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): value formats by cell type.
package kd.taxc.bdtaxr.common.util.number;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.util.metadata.domain.EntityField;
import kd.taxc.bdtaxr.common.util.string.StringUtil;
import kd.taxc.tpo.business.multidideclare.MultiDataService;

public class DataFormatUtils {
    /** The display form of the value by the field's type (tpo's MultiDataService.showValue); null for a blank value. */
    public static String dataFormatByFieldType(String value, EntityField field) {
        return StringUtil.isBlank(value) ? null : field == null ? value : MultiDataService.showValue(field, value);
    }

    /** The values in their stored form: a combo item's text as its key, a basedata row's name as its id; others as given. */
    public static Map<String, String> batchDataToDbTypeFormat(Map<String, String> data, Map<String, EntityField> types) {
        Map<String, String> stored = new LinkedHashMap<>();
        for (Map.Entry<String, String> cell : data.entrySet()) {
            String key = cell.getKey(), value = cell.getValue();
            String[] parts = key.split("#");
            EntityField field = types == null ? null : types.getOrDefault(key, parts.length == 3 ? types.get(parts[0] + "#" + parts[2]) : null);
            String type = field == null || StringUtil.isBlank(value) ? "" : field.getDatatype();
            if ("combo".equals(type)) {
                value = MultiDataService.comboItems(field.getComboitems()).entrySet().stream().filter(e -> e.getValue().equals(cell.getValue()))
                        .map(Map.Entry::getKey).findFirst().orElse(value);
            } else if ("basedata".equals(type) && !QueryServiceHelper.exists(field.getBasedata(), new QFilter("id", "=", value).toArray())) {
                DynamicObject row = QueryServiceHelper.queryOne(field.getBasedata(), "id", new QFilter("name", "=", value).toArray());
                value = row == null ? value : row.getString("id");
            }
            stored.put(key, value);
        }
        return stored;
    }
}
