/*
 * Exposes the base-data reference checks and the model-id lookup of MultiBaseDataService as a
 * service. Each method passes its arguments straight through and wraps whatever comes back in the
 * common ServiceResultUtils result map, with no checks of its own.
 */
package kd.taxc.tpo.service.impl;

import java.util.List;
import java.util.Map;

import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.business.multidideclare.MultiBaseDataService;
import kd.taxc.tpo.service.DeclareBaseDataService;

/**
 * 申报服务基础数据接口实现
 */
public class DeclareBaseDataServiceImpl implements DeclareBaseDataService {

    @Override
    public Map<String, Object> checkReferenceBatch(Map<String, List<Long>> paramMap) {
        Map<String, Boolean> result = MultiBaseDataService.checkReferenceBatch(paramMap);
        return ServiceResultUtils.returnResultHandler(result);
    }

    /**
     * Yields a single Boolean for the whole id list.
     */
    @Override
    public Map<String, Object> checkReference(String entityName, List<Long> ids) {
        Boolean result = MultiBaseDataService.checkReference(entityName, ids);
        return ServiceResultUtils.returnResultHandler(result);
    }

    /**
     * Unlike checkReference, the result is a map keyed by Long, so the caller gets a separate
     * Boolean per key rather than one answer for the list.
     */
    @Override
    public Map<String, Object> checkSingleReference(String entityName, List<Long> ids) {
        Map<Long, Boolean> result = MultiBaseDataService.checkSingleReference(entityName, ids);
        return ServiceResultUtils.returnResultHandler(result);
    }

    /**
     * The Long model id from MultiBaseDataService is wrapped exactly as returned.
     */
    @Override
    public Map<String, Object> queryModelIdByNumber(String number) {
        Long result = MultiBaseDataService.queryModelIdByNumber(number);
        return ServiceResultUtils.returnResultHandler(result);
    }
}
