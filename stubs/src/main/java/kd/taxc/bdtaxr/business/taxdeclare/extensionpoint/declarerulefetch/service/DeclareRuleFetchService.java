// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): the extension point that keeps drill-down adjustment data of a saved declaration.
package kd.taxc.bdtaxr.business.taxdeclare.extensionpoint.declarerulefetch.service;

import kd.taxc.bdtaxr.common.dto.DeclareRuleFetchDto;

public interface DeclareRuleFetchService {
    void saveRuleFetchAdjustData(DeclareRuleFetchDto dto);
}
