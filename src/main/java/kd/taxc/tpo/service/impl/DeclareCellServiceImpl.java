/*
 * Serves declaration cell lookups and text-to-value conversion. Each method creates a new
 * OldDeclareCellServiceImpl, calls the method of the same name on it, and wraps the returned map
 * in the common ServiceResultUtils result map.
 */
package kd.taxc.tpo.service.impl;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.dto.DeclareCellConvertParamsDto;
import kd.taxc.bdtaxr.common.dto.DeclareCellDataParamsDto;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.service.DeclareCellService;
import kd.taxc.tpo.service.OldDeclareCellService;

/**
 * 申报获取申报表格子数据接口
 */
public class DeclareCellServiceImpl implements DeclareCellService {

    /**
     * Reassigned at the start of every method before use, so no method relies on another having
     * run first to set it.
     */
    private OldDeclareCellService oldDeclareCellService;

    @Override
    public Map<String, Object> getDeclareCellValue(DeclareCellDataParamsDto params) {
        oldDeclareCellService = new OldDeclareCellServiceImpl();
        Map<String, Object> result = oldDeclareCellService.getDeclareCellValue(params);
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> getDeclareCellValueStr(DeclareCellDataParamsDto params) {
        oldDeclareCellService = new OldDeclareCellServiceImpl();
        // Same delegation as getDeclareCellValue, except that the old service returns string
        // values, and those string values are what get wrapped.
        Map<String, String> result = oldDeclareCellService.getDeclareCellValueStr(params);
        return ServiceResultUtils.returnResultHandler(result);
    }

    @Override
    public Map<String, Object> convertDeclareCellTextToVal(Long sbbId, List<DeclareCellConvertParamsDto> cellParams) {
        oldDeclareCellService = new OldDeclareCellServiceImpl();
        // The declaration id and the list of cell parameters are handed over unchanged, and the
        // converted map is wrapped as it is returned.
        Map<String, Object> result = oldDeclareCellService.convertDeclareCellTextToVal(sbbId, cellParams);
        return ServiceResultUtils.returnResultHandler(result);
    }
}
