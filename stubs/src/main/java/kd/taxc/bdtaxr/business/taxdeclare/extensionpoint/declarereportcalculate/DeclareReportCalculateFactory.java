// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the handlers of the report-calculate extension point.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportcalculate;

import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportcalculate.service.DeclareReportCalculateService;

public class DeclareReportCalculateFactory {
    /** The handler of the template type; none is registered here. */
    public static DeclareReportCalculateService createHandler(String templateType) {
        return null;
    }
}
