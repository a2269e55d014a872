// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the extension point that saves business data after a declaration report is saved.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarereportsave.service;

import java.util.Map;

import kd.taxc.bdtaxr.common.dto.TaxDeclareSaveDataDto;

public interface DeclareReportSaveService {
    void saveBusinessData(TaxDeclareSaveDataDto saveDataDto, Map<String, Object> requestMap, Map<String, Object> resultMap);
}
