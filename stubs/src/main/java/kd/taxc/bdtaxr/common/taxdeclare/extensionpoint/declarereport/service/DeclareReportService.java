// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the declare-report extension point (no member is used here).
package kd.taxc.bdtaxr.common.taxdeclare.extensionpoint.declarereport.service;

public interface DeclareReportService {
}
