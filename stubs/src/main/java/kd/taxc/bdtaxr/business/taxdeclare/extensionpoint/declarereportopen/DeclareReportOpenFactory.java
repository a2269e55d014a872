// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the handlers of the report-open extension point.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportopen;

import java.util.Collections;

import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportopen.service.DeclareReportOpenService;

public class DeclareReportOpenFactory {
    private static final DeclareReportOpenService DEFAULT = (templateType, declareMain, option) -> Collections.emptyMap();

    /** The handler of the template type; no type has its own here, so every type gets the default: no extra parameters. */
    public static DeclareReportOpenService createHandler(String templateType) {
        return DEFAULT;
    }
}
