// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the handlers of the rule-fetch (drill-down adjustment) extension point.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarerulefetch;

import kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarerulefetch.service.DeclareRuleFetchService;

public class DeclareRuleFetchServiceFactory {
    private static final DeclareRuleFetchService DEFAULT = dto -> { };

    /** The handler of the template type; no type has its own here, so every type gets the default: no adjustments kept. */
    public static DeclareRuleFetchService createHandler(String templateType) {
        return DEFAULT;
    }
}
