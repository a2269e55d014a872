// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the handlers of the report-hide extension point.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereporthide;

import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereporthide.service.DeclareReportHideService;

public class DeclareReportHideFactory {
    /** The handler of the declaration type; none is registered here. */
    public static DeclareReportHideService createHandler(String type) {
        return null;
    }
}
