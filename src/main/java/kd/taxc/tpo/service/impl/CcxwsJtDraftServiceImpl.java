/*
 * Looks up the accrual plan id for each given draft bill number in tpo_declare_main_tsd and
 * returns a map from bill number to plan id, wrapped in the common success result.
 */
package kd.taxc.tpo.service.impl;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.service.CcxwsJtDraftService;

public class CcxwsJtDraftServiceImpl implements CcxwsJtDraftService {
    @Override
    public Map<String, Object> getJtPlanByDraftNumber(List<String> draftNumberList) {
        QFilter qFilter = new QFilter("billno", "in", draftNumberList);
        DynamicObjectCollection tpoDeclareMainTsd = QueryServiceHelper.query("tpo_declare_main_tsd", "billno,accrualplan.id as accrualplanid", new QFilter[]{qFilter});
        // When two rows share a billno, the merge function keeps the plan id of the first one met,
        // so duplicate bill numbers do not throw.
        Map<String , Long> collect = tpoDeclareMainTsd.stream().collect(Collectors.toMap(k -> k.getString("billno"), v -> v.getLong("accrualplanid"), (k1,k2) -> k1));
        // Always reports success with code "200" and an empty message, even when no bill number
        // matched and the map is empty.
        return ServiceResultUtils.returnResultHandler(true,"200","",collect);
    }
}
