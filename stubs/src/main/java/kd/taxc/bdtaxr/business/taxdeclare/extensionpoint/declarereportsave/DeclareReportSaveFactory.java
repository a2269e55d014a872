// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the handlers of the report-save extension point.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportsave;

import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportsave.service.DeclareReportSaveService;

public class DeclareReportSaveFactory {
    /** The handler of the template type; none is registered here. */
    public static DeclareReportSaveService createHandler(String templateType) {
        return null;
    }
}
