/*
 * Adds up the annual return cells tagged as taxable income and those tagged as tax payable, over
 * an org's declarations whose period lies inside the given range. Each sum comes from
 * MultiDeclareMainService.sumCellsByContentTag, and both are wrapped through ServiceResultUtils.
 */
package kd.taxc.tpo.service.impl;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.orm.query.QFilter;
import kd.taxc.bdtaxr.common.utils.ServiceResultUtils;
import kd.taxc.tpo.business.multidideclare.MultiDeclareMainService;
import kd.taxc.tpo.service.TccitDeclareDataService;

public class TccitDeclareDataServiceImpl implements TccitDeclareDataService {
    /** Content tags of the annual return's taxable income and tax payable cells. */
    public static final String TAXABLE_INCOME_TAG = "taxableincome";
    public static final String TAX_PAYABLE_TAG = "taxpayable";

    @Override
    public Map<String, Object> getTaxAndProfitAmount(Long orgId, Date startDate, Date endDate) {
        Map<String, Object> result = new LinkedHashMap<>(2);
        for (String tag : new String[]{TAXABLE_INCOME_TAG, TAX_PAYABLE_TAG}) {
            // A fresh filter list is built for each tag, so the two sums share no filters. The
            // range is inclusive: a period must start on or after startDate and end on or before
            // endDate.
            List<QFilter> filters = new ArrayList<>();
            filters.add(new QFilter("org", "=", orgId));
            filters.add(new QFilter("skssqq", ">=", startDate));
            filters.add(new QFilter("skssqz", "<=", endDate));
            result.put(tag, MultiDeclareMainService.sumCellsByContentTag(filters, tag));
        }
        return ServiceResultUtils.returnResultHandler(result);
    }
}
