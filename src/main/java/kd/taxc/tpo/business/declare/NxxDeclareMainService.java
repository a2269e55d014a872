/*
 * Looks up 2.0 declaration main rows in tcvat_nsrxx by filters, by ids or by a query DTO, and maps
 * their ids to model versions. Each method is a single load call through
 * BusinessDataServiceHelper, and the methods share no state.
 */
package kd.taxc.tpo.business.declare;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.taxc.bdtaxr.common.dto.DeclareMainTableQueryDto;
import kd.taxc.tpo.business.multidideclare.MultiDeclareMainService;

/**
 * 2.0 申报主表（tcvat_nsrxx）的查询
 */
public class NxxDeclareMainService {
    public static final String NSRXX = "tcvat_nsrxx";

    public static Long queryDeclareMainId(List<QFilter> filters) {
        // All filters apply together; the result is null when no row matches.
        DynamicObject main = BusinessDataServiceHelper.loadSingle(NSRXX, "id", filters.toArray(new QFilter[0]));
        return main == null ? null : main.getLong("id");
    }

    public static DynamicObject[] queryDeclareMainByIds(List<Long> ids) {
        return BusinessDataServiceHelper.load(NSRXX, "id", new QFilter[]{new QFilter("id", "in", ids)});
    }

    public static DynamicObject queryDeclareMainById(Long id) {
        return BusinessDataServiceHelper.loadSingle(id, NSRXX);
    }

    /**
     * An id with no loaded row is absent from the map rather than mapped to null.
     */
    public static Map<Long, String> getModelVersionByIds(List<Long> ids) {
        Map<Long, String> versions = new HashMap<>(ids.size());
        for (DynamicObject main : queryDeclareMainByIds(ids)) {
            versions.put(main.getLong("id"), main.getString("modelversion"));
        }
        return versions;
    }

    public static DynamicObject[] queryDeclareMainTable(DeclareMainTableQueryDto queryDto) {
        // The field name "type" is passed because, as the REFERENCES table of MultiBaseDataService
        // shows, tcvat_nsrxx keeps its template type in that field.
        return BusinessDataServiceHelper.load(NSRXX, "id", MultiDeclareMainService.toFilters(queryDto, "type"));
    }
}
