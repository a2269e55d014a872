// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the extension point naming the sheets of a declaration to hide.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereporthide.service;

import java.util.List;

import kd.taxc.bdtaxr.common.declare.model.request.DeclareRequestModel;

public interface DeclareReportHideService {
    List<String> hideSheets(DeclareRequestModel requestModel);
}
