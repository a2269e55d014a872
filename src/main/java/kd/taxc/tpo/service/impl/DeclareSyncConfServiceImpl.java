/*
 * Exposes the sync-configuration lookups as a service. Each method passes its argument to the
 * static DeclareSyncConfBusinessService method of the same name and wraps the returned value in a
 * successful BaseResult. An exception from the business layer is not caught here, so it reaches
 * the caller instead of becoming an error result.
 */
package kd.taxc.tpo.service.impl;

import java.util.List;

import kd.taxc.bdtaxr.common.declare.model.result.BaseResult;
import kd.taxc.tpo.business.declare.DeclareSyncConfBusinessService;
import kd.taxc.tpo.service.DeclareSyncConfService;

public class DeclareSyncConfServiceImpl implements DeclareSyncConfService {
    @Override
    public BaseResult getSyncTypeBytemplateType(String templateType) {
        return BaseResult.ok(DeclareSyncConfBusinessService.getSyncTypeBytemplateType(templateType));
    }

    @Override
    public BaseResult getReportItemsMappingBySecondVersion(List<String> secondVersionReportItems){
        return BaseResult.ok(DeclareSyncConfBusinessService.getReportItemsMappingBySecondVersion(secondVersionReportItems));
    }

    @Override
    public BaseResult getReportItemsMappingByThirdVersion(List<String> thirdVersionReportItems){
        return BaseResult.ok(DeclareSyncConfBusinessService.getReportItemsMappingByThirdVersion(thirdVersionReportItems));
    }
}
