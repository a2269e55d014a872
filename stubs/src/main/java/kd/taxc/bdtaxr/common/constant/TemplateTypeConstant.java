// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): template type codes.
package kd.taxc.bdtaxr.common.constant;

import java.util.List;

public class TemplateTypeConstant {
    /** Types of the other taxes and fees declarations (tcnfep), whose 2.0 data are read under their 3.0 keys. */
    public static final List<String> TCNFEP_TYPES = List.of("qtsf_tysbb", "qtsf_fsstysbb");
}
