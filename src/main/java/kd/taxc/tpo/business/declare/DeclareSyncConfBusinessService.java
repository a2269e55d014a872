/*
 * Reads tpo_declare_sync_conf to get the sync type of a template type and the report item key
 * pairs held in its entry rows. All three mapping methods share one private query that selects the
 * two key columns of the entry rows under a filter. Swapping which column serves as the key gives
 * either the 2.0-to-3.0 map or the 3.0-to-2.0 map from the same code.
 */
package kd.taxc.tpo.business.declare;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * The sync configuration of a template type (tpo_declare_sync_conf): its sync type, its 2.0 template (template2)
 * and the rows mapping a 2.0 report item key (secondversion) to a 3.0 one (thirdversion).
 */
public class DeclareSyncConfBusinessService {

    private static final String ENTITY = "tpo_declare_sync_conf";
    private static final String SECOND = "secondversion";
    private static final String THIRD = "thirdversion";

    /**
     * Gives the sync type of the configuration row of this template type as a string, or null when
     * no row matches.
     */
    public static Object getSyncTypeBytemplateType(String templateType) {
        DynamicObject conf = QueryServiceHelper.queryOne(ENTITY, "synctype", new QFilter("templatetype", "=", templateType).toArray());
        return conf == null ? null : conf.getString("synctype");
    }

    /** 2.0 key to 3.0 key for the given 2.0 keys. */
    public static Object getReportItemsMappingBySecondVersion(List<String> secondVersionItems) {
        return mapping(new QFilter("entryentity." + SECOND, "in", secondVersionItems), secondVersionItems, SECOND, THIRD);
    }

    /** 3.0 key to 2.0 key for the given 3.0 keys. */
    public static Object getReportItemsMappingByThirdVersion(List<String> thirdVersionItems) {
        return mapping(new QFilter("entryentity." + THIRD, "in", thirdVersionItems), thirdVersionItems, THIRD, SECOND);
    }

    /** Every 2.0 key to 3.0 key pair of the configuration of this 2.0 template; empty when there is none. */
    public static Map<String, String> getReportItemsMappingByTemplate2Id(Long templateId) {
        // Passing null keys turns off the key check in mapping, so every entry row of the matching
        // configurations is kept.
        return mapping(new QFilter("template2", "=", templateId), null, SECOND, THIRD);
    }

    private static Map<String, String> mapping(QFilter filter, Collection<String> keys, String from, String to) {
        Map<String, String> result = new LinkedHashMap<>();
        // Each entry column is aliased to its bare name so the rows can be read with
        // getString(from) and getString(to).
        String select = "entryentity." + from + " as " + from + ",entryentity." + to + " as " + to;
        for (DynamicObject row : QueryServiceHelper.query(ENTITY, select, filter.toArray())) {
            String key = row.getString(from);
            // Rows with a null key are skipped, and when keys are given only the requested keys
            // are kept. A key met twice ends with the value of its last row but keeps its first
            // position.
            if (key != null && (keys == null || keys.contains(key))) {
                result.put(key, row.getString(to));
            }
        }
        return result;
    }
}
