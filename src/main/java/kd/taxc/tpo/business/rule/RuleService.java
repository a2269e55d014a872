/*
 * Copies preset fetch, check or style rules to each listed organization. It checks for an existing
 * copy for each org and rule pair before building a new one, then saves all the new copies in one
 * call. The result message reports how many copies were added and how many were already present.
 */
package kd.taxc.tpo.business.rule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.SaveServiceHelper;

/**
 * Downloads preset rules to organizations: each org gets its own copy of a preset rule, marked with the preset
 * rule it came from (presetrule), so a second download adds nothing.
 */
public class RuleService {

    /**
     * These are the only entities a download may target. Any other type returns a message before
     * any query runs.
     */
    private static final List<String> RULE_ENTITIES = Arrays.asList("tpo_rule_fetch", "tpo_rule_check", "tpo_rule_style");

    public static String downloadRule(List<Long> ruleList, List<Long> orgs, String ruleType) {
        return downloadRule(ruleList, orgs, ruleType, null);
    }

    /** ruleType is fetch, check or style (or the rule entity's name); a tax type keeps only the rules of that type. */
    public static String downloadRule(List<Long> ruleList, List<Long> orgs, String ruleType, String taxType) {
        // Both a short type and a full entity name are accepted: check and tpo_rule_check both
        // resolve to tpo_rule_check. A null type becomes tpo_rule_null, which is rejected.
        String entity = ruleType != null && ruleType.startsWith("tpo_rule_") ? ruleType : "tpo_rule_" + ruleType;
        if (!RULE_ENTITIES.contains(entity)) {
            return ResManager.loadKDString("未知的规则类型：", "RuleService_0", "taxc-tpo-mservice") + ruleType;
        }
        QFilter filter = new QFilter("id", "in", ruleList);
        if (StringUtils.isNotBlank(taxType)) {
            filter.and("taxtype", "=", taxType);
        }
        DynamicObject[] rules = BusinessDataServiceHelper.load(entity, "*", filter.toArray());
        List<DynamicObject> copies = new ArrayList<>();
        // Counts the org and rule pairs skipped because that org already holds a copy of that
        // rule.
        int present = 0;
        for (Long org : orgs) {
            for (DynamicObject rule : rules) {
                // The check runs one query per pair. Example: 3 orgs and 4 rules make 12 queries.
                if (QueryServiceHelper.exists(entity, new QFilter[]{new QFilter("org", "=", org),
                        new QFilter("presetrule", "=", rule.getPkValue())})) {
                    present++;
                    continue;
                }
                DynamicObject copy = BusinessDataServiceHelper.newDynamicObject(entity);
                rule.getValues().forEach(copy::set);
                // The copied id is cleared so that the copy is saved as a separate record from the
                // preset rule whose values it took.
                copy.set("id", null);
                copy.set("org", ref("bos_org", org));
                // This link back to the source rule is what the existence check matches on in
                // later downloads.
                copy.set("presetrule", ref(entity, rule.getPkValue()));
                copies.add(copy);
            }
        }
        // The save happens once, after both loops. The array is empty when every pair already
        // exists.
        SaveServiceHelper.save(copies.toArray(new DynamicObject[0]));
        return String.format(ResManager.loadKDString("预置规则下载完成：新增%1$s条，已存在%2$s条。", "RuleService_1",
                "taxc-tpo-mservice"), copies.size(), present);
    }

    private static DynamicObject ref(String entity, Object id) {
        DynamicObject ref = BusinessDataServiceHelper.newDynamicObject(entity);
        ref.set("id", id);
        return ref;
    }
}
