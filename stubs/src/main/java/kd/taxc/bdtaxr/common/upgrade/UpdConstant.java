// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): model 2 (tcvat_nsrxx) field to model 3 main table field.
package kd.taxc.bdtaxr.common.upgrade;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpdConstant {
    public static final Map<String, String> NSRXX_FIELD_MAP;

    static {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("billno", "billno");
        map.put("org", "org");
        map.put("type", "templatetype");
        map.put("templateid", "templateid");
        map.put("skssqq", "skssqq");
        map.put("skssqz", "skssqz");
        map.put("declaretype", "declaretype");
        NSRXX_FIELD_MAP = Collections.unmodifiableMap(map);
    }
}
