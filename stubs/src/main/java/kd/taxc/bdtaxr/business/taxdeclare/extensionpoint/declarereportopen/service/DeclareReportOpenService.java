// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the extension point run when a declaration report opens.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportopen.service;

import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public interface DeclareReportOpenService {
    /** Extra request parameters (extendParams) of the declaration; null or empty for none. */
    Map<String, Object> getExtendParams(String templateType, DynamicObject declareMain, boolean option);
}
