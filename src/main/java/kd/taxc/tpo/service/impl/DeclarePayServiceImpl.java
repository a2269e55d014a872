/*
 * Serves two payment-related declaration calls. One sums the deferred-payment cells of an
 * organization's declarations through MultiDeclareMainService. The other writes electrictaxno and
 * yspzno onto declaration main records. Both answer through
 * ServiceResultUtils.returnResultHandler.
 */
package kd.taxc.tpo.service.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;
import kd.taxc.bdtaxr.common.enums.MultiTableEnum;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.business.multidideclare.MultiDeclareMainService;
import kd.taxc.tpo.service.DeclarePayService;

public class DeclarePayServiceImpl implements DeclarePayService {
    /** Content tag of the report item holding a deferred payment amount. */
    public static final String DEFER_PAY_TAG = "deferredpayment";

    @Override
    public Map<String, Object> getDeferPayAmount(Long orgId) {
        List<QFilter> filters = new ArrayList<>();
        filters.add(new QFilter("org", "=", orgId));
        // Only the org filter is passed. Which declarations and cells are summed is decided by
        // sumCellsByContentTag, using the deferredpayment tag.
        return ServiceResultUtils.returnResultHandler(MultiDeclareMainService.sumCellsByContentTag(filters, DEFER_PAY_TAG));
    }

    /** Each map names a declaration by "id"; the ids written are returned. */
    @Override
    public Map<String, Object> setElectrictaxnoAndYspzno(List<Map<String, Object>> val) {
        // The list is sized to the input, but the result is shorter whenever an id loads no
        // record.
        List<Object> updated = new ArrayList<>(val.size());
        for (Map<String, Object> item : val) {
            // Each record is loaded from the TSCOO1 declare main table by the map's id. Ids that
            // load nothing are skipped and left out of the result.
            DynamicObject main = BusinessDataServiceHelper.loadSingle(item.get("id"), MultiTableEnum.TSCOO1.getDeclareMainTable());
            if (main != null) {
                main.set("electrictaxno", item.get("electrictaxno"));
                main.set("yspzno", item.get("yspzno"));
                SaveServiceHelper.save(new DynamicObject[]{main});
                updated.add(main.getPkValue());
            }
        }
        return ServiceResultUtils.returnResultHandler(updated);
    }
}
