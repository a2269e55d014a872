// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): template type codes.
package kd.taxc.bdtaxr.common.constant;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

public class TemplateTypeConstant {
    /** Types of the other taxes and fees declarations (tcnfep), whose 2.0 data are read under their 3.0 keys. */
    public static final List<String> TCNFEP_TYPES = List.of("qtsf_tysbb", "qtsf_fsstysbb");

    /** Declaration type code to its name (tpo_template_type). */
    public static Map<String, String> getNsrtypemap() {
        Map<String, String> names = new HashMap<>();
        QueryServiceHelper.query("tpo_template_type", "id,name", new QFilter[0]).forEach(type -> names.put(type.getString("id"), type.getString("name")));
        return names;
    }
}
