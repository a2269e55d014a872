// Stands in for the sibling base-tax module (kd.taxc.bdtaxr): declaration main tables.
package kd.taxc.bdtaxr.common.db.table.tctb;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.tpo.business.multidideclare.MultiDataService;

public class YbnsrService {
    /** The declaration (not the tax bureau's copy) of the org, type and period, the extend parameters as field = value conditions; or null. */
    public static DynamicObject queryMultiDeclareMain(String mainTable, long orgId, String templateType, String skssqq, String skssqz,
                                                      Map<String, Object> extendParams) {
        List<QFilter> filters = new ArrayList<>(List.of(new QFilter("org", "=", orgId), new QFilter("templatetype", "=", templateType),
                new QFilter("skssqq", "=", skssqq), new QFilter("skssqz", "=", skssqz), new QFilter("source", "!=", MultiDataService.BUREAU)));
        if (extendParams != null) {
            extendParams.forEach((field, value) -> filters.add(new QFilter(field, "=", value)));
        }
        return BusinessDataServiceHelper.loadSingle(mainTable, "id", filters.toArray(new QFilter[0]));
    }
}
